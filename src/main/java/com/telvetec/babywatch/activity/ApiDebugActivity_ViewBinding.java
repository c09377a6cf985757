/*
 * Connects ApiDebugActivity to its layout. The constructor looks up two views and stores them in
 * the activity's fields. It then finds fourteen buttons, keeps each in its own field and attaches
 * a click listener that calls the matching activity method. unbind reverses this: it clears the
 * activity fields, detaches every listener and drops the button references, and it may be called
 * only once per instance.
 */
package com.telvetec.babywatch.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

/**
 * Implements Unbinder, so whoever creates this object keeps it and calls unbind when the
 * activity's views go away.
 */
public class ApiDebugActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind; that null is how a second unbind call is
     * detected.
     */
    private ApiDebugActivity target;

    /**
     * Each btnNNView is kept only so unbind can remove the listener set on it; the activity itself
     * has no field for these buttons.
     */
    private View btn01View;
    private View btn02View;
    private View btn03View;
    private View btn04View;
    private View btn05View;
    private View btn06View;
    private View btn07View;
    private View btn08View;
    private View btn09View;
    private View btn10View;
    private View btn11View;
    private View btn12View;
    private View btn13View;
    private View btn14View;

    public ApiDebugActivity_ViewBinding(ApiDebugActivity target) {
        // Binding against the window's decor view searches the whole activity layout, so
        // setContentView must already have run when this constructor is called.
        this(target, target.getWindow().getDecorView());
    }

    public ApiDebugActivity_ViewBinding(final ApiDebugActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class; the quoted text names the target in that error message.
        target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
        target.evFilter = Utils.findRequiredViewAsType(source, R.id.ev_filter, "field 'evFilter'", EditText.class);
        btn01View = Utils.findRequiredView(source, R.id.btn01, "method 'btn01'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the
        // activity method once rather than twice.
        btn01View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn01();
            }
        });
        btn02View = Utils.findRequiredView(source, R.id.btn02, "method 'btn02'");
        btn02View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn02();
            }
        });
        btn03View = Utils.findRequiredView(source, R.id.btn03, "method 'btn03'");
        btn03View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn03();
            }
        });
        btn04View = Utils.findRequiredView(source, R.id.btn04, "method 'btn04'");
        btn04View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn04();
            }
        });
        btn05View = Utils.findRequiredView(source, R.id.btn05, "method 'btn05'");
        btn05View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn05();
            }
        });
        btn06View = Utils.findRequiredView(source, R.id.btn06, "method 'btn06'");
        btn06View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn06();
            }
        });
        btn07View = Utils.findRequiredView(source, R.id.btn07, "method 'btn07'");
        btn07View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn07();
            }
        });
        btn08View = Utils.findRequiredView(source, R.id.btn08, "method 'btn08'");
        btn08View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn08();
            }
        });
        // The id btn09 is wired to the activity method btn9, as the description string records;
        // renaming either side means changing this block as well.
        btn09View = Utils.findRequiredView(source, R.id.btn09, "method 'btn9'");
        btn09View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn9();
            }
        });
        btn10View = Utils.findRequiredView(source, R.id.btn10, "method 'btn10'");
        btn10View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn10();
            }
        });
        btn11View = Utils.findRequiredView(source, R.id.btn11, "method 'btn11'");
        btn11View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn11();
            }
        });
        btn12View = Utils.findRequiredView(source, R.id.btn12, "method 'btn12'");
        btn12View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn12();
            }
        });
        btn13View = Utils.findRequiredView(source, R.id.btn13, "method 'btn13'");
        btn13View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn13();
            }
        });
        btn14View = Utils.findRequiredView(source, R.id.btn14, "method 'btn14'");
        btn14View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn14();
            }
        });
    }

    @Override
    public void unbind() {
        ApiDebugActivity target = this.target;
        // Guards against a second unbind; because of this check, the button fields below are still
        // set when their listeners are removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that any later unbind call fails at the check above.
        this.target = null;

        target.info = null;
        target.evFilter = null;

        // Detaching each listener drops the anonymous class that captures target, so the views no
        // longer keep the activity reachable.
        btn01View.setOnClickListener(null);
        btn01View = null;
        btn02View.setOnClickListener(null);
        btn02View = null;
        btn03View.setOnClickListener(null);
        btn03View = null;
        btn04View.setOnClickListener(null);
        btn04View = null;
        btn05View.setOnClickListener(null);
        btn05View = null;
        btn06View.setOnClickListener(null);
        btn06View = null;
        btn07View.setOnClickListener(null);
        btn07View = null;
        btn08View.setOnClickListener(null);
        btn08View = null;
        btn09View.setOnClickListener(null);
        btn09View = null;
        btn10View.setOnClickListener(null);
        btn10View = null;
        btn11View.setOnClickListener(null);
        btn11View = null;
        btn12View.setOnClickListener(null);
        btn12View = null;
        btn13View.setOnClickListener(null);
        btn13View = null;
        btn14View.setOnClickListener(null);
        btn14View = null;
    }
}
