// Stand-in for xUtils3 (org.xutils.x): holds the Application (x.Ext.init) and hands out the
// HttpManager that downloads through OkHttp.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application sApp;
    private static HttpManager sHttp;

    private x() {
    }

    public static Application app() {
        if (sApp == null) {
            throw new IllegalStateException("x.Ext.init(Application) has not been called");
        }
        return sApp;
    }

    public static synchronized HttpManager http() {
        if (sHttp == null) {
            sHttp = new HttpManager();
        }
        return sHttp;
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            sApp = app;
        }
    }
}
