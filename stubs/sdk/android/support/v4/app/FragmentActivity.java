// Stand-in for the Android support library's FragmentActivity (not served by a registry here):
// Glide 3.7.0 names it in its overloads of Glide.with; the app uses androidx and never makes one.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
