/*
 * Binds TabMeFragment's views for ButterKnife. The constructor looks up each required view in
 * source, assigns the five display fields and attaches a debouncing click listener to nine
 * clickable views, which forward to the fragment's click methods. References to those views are
 * kept so that unbind can detach the listeners and clear every field. A second unbind throws.
 */
package com.telvetec.babywatch.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabMeFragment_ViewBinding implements Unbinder {
    /**
     * target is non-null from construction until unbind, and null marks the bindings as cleared.
     */
    private TabMeFragment target;

    /**
     * These views are held only so unbind can remove their listeners.
     */
    private View viewBtnLogout;
    private View viewTvAlertVoice;
    private View viewTvFeedback;
    private View viewTvClearCache;
    private View viewTvCommonProblem;
    private View viewTvSystemMsg;
    private View viewTvVersionUpgrade;
    private View viewTvAbout;
    private View viewLlUserinfo;

    public TabMeFragment_ViewBinding(final TabMeFragment target, View source) {
        this.target = target;

        // A lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field in that error.
        target.appNumber = Utils.findRequiredViewAsType(source, R.id.tv_appnumber, "field 'appNumber'", TextView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_thisappnickname, "field 'mNickname'", TextView.class);
        target.mParenthead = Utils.findRequiredViewAsType(source, R.id.iv_parenthead, "field 'mParenthead'", CircleImageView.class);
        target.mIsAdmin = Utils.findRequiredViewAsType(source, R.id.iv_isadmin,"field 'mIsAdmin'",ImageView.class);
        target.tvSysmsgCount = Utils.findRequiredViewAsType(source, R.id.tv_sysmsg_count,"field 'tvSysmsgCount'",TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_userinfo, "method 'userInfo'");
        viewLlUserinfo = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables clicks from a
        // post to the main thread, so a fast double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each anonymous listener captures the fragment through the final constructor
                // parameter, which is why unbind removes them.
                target.userInfo();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_alert_voice, "method 'voiceAlert'");
        viewTvAlertVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voiceAlert();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'feedback'");
        viewTvFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback();
            }
        });

        // This click shows the confirmation dialog; the cache is not cleared until the user
        // confirms there.
        view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'clearCache'");
        viewTvClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });

        // This view calls commonProblem(), which opens the FAQ screen.
        view = Utils.findRequiredView(source, R.id.tv_common_problem, "method 'commonProblem'");
        viewTvCommonProblem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commonProblem();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_system_msg, "method 'systemMsg'");
        viewTvSystemMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.systemMsg();
            }
        });

        view = Utils.findRequiredView(source,R.id.tv_version_upgrade,"method 'versionUpgrade'");
        viewTvVersionUpgrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.versionUpgrade();
            }
        });

        view = Utils.findRequiredView(source,R.id.tv_about,"method 'about'");
        viewTvAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });

        // The logout click only opens the confirmation dialog.
        view = Utils.findRequiredView(source,R.id.btn_logout,"method 'logout'");
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    public void unbind() {
        TabMeFragment tabMeFragment = this.target;
        // Calling unbind twice throws here, because target is already null.
        if(tabMeFragment == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the guard above catches any later call.
        this.target = null;

        tabMeFragment.appNumber = null;
        tabMeFragment.mNickname = null;
        tabMeFragment.mParenthead = null;
        tabMeFragment.mIsAdmin = null;
        tabMeFragment.tvSysmsgCount = null;

        // Removing the listeners drops the views' references to the fragment held by the captured
        // listeners.
        viewLlUserinfo.setOnClickListener(null);
        viewLlUserinfo = null;
        viewTvAlertVoice.setOnClickListener(null);
        viewTvAlertVoice = null;
        viewTvFeedback.setOnClickListener(null);
        viewTvFeedback = null;
        viewTvClearCache.setOnClickListener(null);
        viewTvClearCache = null;
        viewTvCommonProblem.setOnClickListener(null);
        viewTvCommonProblem = null;
        viewTvVersionUpgrade.setOnClickListener(null);
        viewTvVersionUpgrade = null;
        viewTvSystemMsg.setOnClickListener(null);
        viewTvSystemMsg = null;
        viewTvAbout.setOnClickListener(null);
        viewTvAbout = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;

    }
}
