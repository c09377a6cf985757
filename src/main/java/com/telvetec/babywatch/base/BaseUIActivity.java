/*
 * Base activity that builds a common screen from layout_base. onCreate inflates the layout and
 * looks up the title bar, main and sub containers, shadow, drag view and loading bar, and
 * subclasses then fill them through addMainView, addSubView, setTitle and the listener helpers.
 * Each instance registers with EventBus and AppManager in onCreate and unregisters in onDestroy.
 * The _isVisible flag is true between onResume and onPause and gates the shared wait dialog, while
 * onBackPressed picks a downward or rightward exit animation from isPushTodown.
 */
package com.telvetec.babywatch.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telvetec.babywatch.AppManager;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.base.lisetener.AoListener;
import com.telvetec.babywatch.utils.BitmapUtils;
import com.telvetec.babywatch.utils.GlideUtils;
import com.telvetec.babywatch.view.BoundDragView;
import com.telvetec.babywatch.view.TabLoadingProgressView;
import com.telvetec.babywatch.view.TitleBarView;
import com.telvetec.babywatch.view.dialog.DialogControl;
import com.telvetec.babywatch.view.dialog.DialogHelper;
import com.telvetec.babywatch.view.dialog.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：activity基类 包含titlebar
 */

public class BaseUIActivity extends AppCompatActivity implements DialogControl, VisibilityControl {
    protected LinearLayout mainview;
    protected LinearLayout subview;
    protected LinearLayout bar_shadow;
    protected BoundDragView mBoundDraView;//全代地图上的拖拽view
    /**
     * True only from onResume until onPause, unless setVisible overrides it; showWaitDialog and
     * hideWaitDialog do nothing while it is false.
     */
    private boolean _isVisible;
    /**
     * Reset to false in each onCreate; a subclass sets it true afterwards so onBackPressed uses
     * the push_down exit animation instead of push_right.
     */
    public boolean isPushTodown;//是否是上下进入
    public LayoutInflater mInflater;
    protected TabLoadingProgressView mprogress; //加载
    protected TitleBarView mTitleBar; //标题栏
    /**
     * Holds this activity so the helpers can pass it as the Context for views, inflaters and
     * intents.
     */
    protected BaseUIActivity mBaseActivity;
    private List<ImageView> imaList=new ArrayList<ImageView>();
    /**
     * 等待框
     */
    private WaitDialog _waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPushTodown = false;
        mBaseActivity = this;
        // The layout must be set before the findViewById calls below. If a layout from an
        // overridden getLayoutId lacks these ids, the fields stay null, and setTitle, addMainView
        // or showLoading then throw NullPointerException.
        setContentView(getLayoutId());
        // Registration works because onMessageEvent carries @Subscribe, since EventBus rejects a
        // registered class with no subscriber methods. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        mInflater = LayoutInflater.from(mBaseActivity);
        mTitleBar = (TitleBarView) findViewById(R.id.layout_titlebar);
        mainview = (LinearLayout) findViewById(R.id.layout_mainview);
        subview = (LinearLayout) findViewById(R.id.layout_subview);
        bar_shadow=(LinearLayout)findViewById(R.id.title_bar_shadow);
        mBoundDraView=(BoundDragView)findViewById(R.id.drag);
        // The drag view is optional in a layout, so it is shown only when it is found.
        if(mBoundDraView!=null) mBoundDraView.setVisibility(View.VISIBLE);
        mprogress = (TabLoadingProgressView) findViewById(R.id.loading_bar);
        // While this screen is in front, the volume keys adjust media volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);//改变是音量键控制多媒体音量

    }

    protected void postClick() {
    }

    /**
     * Subclasses may return another layout, which must still hold the ids looked up in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.layout_base;
    }

    /**
     * 描述：设置标题.
     *
     * @param titleId 标题id
     */
    public void setTitle(int titleId) {
        mTitleBar.setTitle(titleId);
    }

    /**
     * 描述：设置标题
     *
     * @param string 标题字符串
     */
    public void setTitle(String string) {
        mTitleBar.setTitle(string);
    }

    /**
     * 描述：添加返回按钮.
     *
     */
    public void addBackListener(View.OnClickListener onClickListener) {
        ImageView view=new ImageView(mBaseActivity);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(R.mipmap.back01);
        mTitleBar.setLeftLayoutListener(view, onClickListener);
    }

    /**
     * 描述：添加右侧加号添加
     *
     */
    public void addListener(View.OnClickListener onClickListener) {
        ImageView view=new ImageView(mBaseActivity);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(R.mipmap.ic_add);
        mTitleBar.setRightLayoutListener(view, onClickListener);
    }

    /**
     * 描述：添加中间view布局.
     *
     */
    public void addMainView(View view) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With match-parent size and weight 1, the added view takes the space left in mainview
        // beside its other children.
        param.weight = 1;
        mainview.addView(view, param);

    }

    /**
     * 添加子view
     */
    public void addSubView(View view) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        subview.addView(view, param);
    }

    /**
     * 是否显示阴影区域
     */
    public void setBarshadow(boolean sh){
        if(sh){
            bar_shadow.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden shadow also gives up its layout space.
            bar_shadow.setVisibility(View.GONE);
        }
    }

    /**
     * 添加默认的返回监听事件
     */
    public void backListener() {
        // Uses the same back icon as addBackListener, with an AoListener built on this activity as
        // the click handler.
        addBackListener(new AoListener(BaseUIActivity.this));
    }


    /**
     * 描述：销毁界面.
     */
    public void destoryActivity() {
        finish();
    }

    /**
     * 描述：销毁界面静态方法.
     *
     * @param activity the activity
     */
    public static void destoryActivity(Activity activity) {

    }

    /**
     * Catch-all subscriber on the main thread. It keeps the class valid for EventBus registration,
     * and subclasses can override it to react to posted events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o){

    }

    /**
     * 描述：显示loading.
     *
     */
    protected void showLoading() {
        mprogress.showLoading(getString(R.string.mj_loading));
    }

    /**
     * 描述：隐藏loading.
     *
     */
    protected void hideProgress() {
        mprogress.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {//物理键盘按下返回键
        // Both branches finish the activity, and only the exit animation differs. An enter
        // animation of 0 means the screen underneath appears with no animation of its own.
        if (isPushTodown) {//上下进入
            destoryActivity();
            overridePendingTransition(0, R.anim.push_down);
        } else {//左右进入
            destoryActivity();
            overridePendingTransition(0, R.anim.push_right);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops holding the destroyed activity.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
    }

    public static Bitmap getBitmap(Context context,boolean is,String imageurl){
        // Inflates the marker head layout with no parent, loads imageurl into its round head view
        // through GlideUtils, then renders the whole view into a Bitmap.
        View item=LayoutInflater.from(context).inflate(R.layout.item_marker_custom_head,null);
        CircleImageView headimaView=(CircleImageView)item.findViewById(R.id.item_headicon);
        GlideUtils.showImage(context, imageurl,headimaView );
        return BitmapUtils.getBitmap(item);
    }

    public static Bitmap getBitmapBygetLayout(Context context,boolean is,String imageurl,int id){
        // Works like getBitmap but inflates the layout given by id, which must contain a view with
        // id item_headicon.
        View item=LayoutInflater.from(context).inflate(id,null);
        CircleImageView headimaView=(CircleImageView)item.findViewById(R.id.item_headicon);
        GlideUtils.showImage(context, imageurl,headimaView );
        return BitmapUtils.getBitmap(item);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputMethod() {
        // peekDecorView returns null before the window has a decor view, and the token is null
        // while the view is not attached, so both are checked before calling the input manager.
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInputMethod(View et) {
        // Focus comes first so the soft keyboard attaches to this view; SHOW_FORCED keeps the
        // keyboard up until it is hidden explicitly.
        et.requestFocus();
        InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public WaitDialog showWaitDialog() {
        // Goes from the default string resource to its text and then to the String overload, which
        // does the work.
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public WaitDialog showWaitDialog(String text) {
        // While the activity is not visible, no dialog is shown and null is returned, so callers
        // must handle null.
        if (_isVisible) {
            // The dialog is created once and reused, and each call sets the message before
            // showing. For example, a second call with other text replaces the first text in the
            // same open dialog.
            if (_waitDialog == null) {
                _waitDialog = DialogHelper.getWaitDialog(this, text);
            }
            if (_waitDialog != null ) {
                _waitDialog.setMessage(text);
                _waitDialog.show();
            }
            return _waitDialog;
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        // Dismisses the dialog and clears the reference, so the next showWaitDialog builds a new
        // one. If dismiss throws, the error is only printed and the reference stays set.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isVisible() {
        return _isVisible;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Lets callers override the lifecycle flag, but the next onResume or onPause sets it
        // again.
        _isVisible = isVisible;
    }

    @Override
    protected void onPause() {
        // hide the dialog while still marked visible, otherwise hideWaitDialog() skips it
        hideWaitDialog();
        _isVisible = false;
        super.onPause();
        // Analytics session call, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Set on entry, so wait dialogs requested by subclass onResume code after its super call
        // are shown.
        _isVisible = true;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void enterHome() {
        // Opens HomeActivity and finishes this screen, so Back does not return to it.
        Intent intent = new Intent(mBaseActivity, HomeActivity.class);
        mBaseActivity.startActivity(intent);
        finish();
    }

    protected void enterActivity(Class c) {
        // Unlike enterHome, this keeps the current activity on the back stack.
        Intent intent = new Intent(mBaseActivity, c);
        mBaseActivity.startActivity(intent);
    }

}
