/*
 * Connects ChatActivity's fields and click handlers to the views of its layout and disconnects
 * them again. The constructor looks up each required view under a root, stores it in the matching
 * activity field and attaches a debouncing click listener that calls the activity's handler
 * method. The views that carry listeners are kept in this object so that unbind can detach them.
 * unbind clears every field and listener and works once; a second call throws.
 */
package com.telvetec.babywatch.activity.interaction;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ChatActivity target;

  /**
   * This field and the view fields below are kept only so unbind can remove their click listeners.
   */
  private View viewSwitchInputMethod;

  private View viewExpression;

  private View viewExtraFun;

  private View viewSend;

  private View viewAddMoreExpression;

  private View viewExpressionCategory1;

  private View viewExpressionCategory2;

  private View viewExpressionCategory3;

  private View viewRemoteTakePhoto;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ivChatBg = Utils.findRequiredViewAsType(source, R.id.iv_chat_bg, "field 'ivChatBg'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvChatMsgs = Utils.findRequiredViewAsType(source, R.id.rv_chat_msgs, "field 'rvChatMsgs'", RecyclerView.class);
    // Looked up and cast in two steps because the same view is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_switch_input_method, "field 'ivSwitchInputMethod' and method 'ivSwitchInputMethod'");
    target.ivSwitchInputMethod = Utils.castView(view, R.id.iv_switch_input_method, "field 'ivSwitchInputMethod'", ImageView.class);
    viewSwitchInputMethod = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSwitchInputMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expression, "field 'ivExpression' and method 'expression'");
    target.ivExpression = Utils.castView(view, R.id.iv_expression, "field 'ivExpression'", ImageView.class);
    viewExpression = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expression();
      }
    });
    target.gvExpression = Utils.findRequiredViewAsType(source, R.id.gv_expression, "field 'gvExpression'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_extra_fun, "field 'ivExtraFun' and method 'extraFun'");
    target.ivExtraFun = Utils.castView(view, R.id.iv_extra_fun, "field 'ivExtraFun'", ImageView.class);
    viewExtraFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.extraFun();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendText'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendText();
      }
    });
    target.etChatMsg = Utils.findRequiredViewAsType(source, R.id.et_chat_msg, "field 'etChatMsg'", EditText.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.llExtraFun = Utils.findRequiredViewAsType(source, R.id.ll_extra_fun, "field 'llExtraFun'", RelativeLayout.class);
    target.llExpression = Utils.findRequiredViewAsType(source, R.id.ll_expression, "field 'llExpression'", LinearLayout.class);
    // Bound as a plain View, so no cast is needed.
    target.recordingContainer = Utils.findRequiredView(source, R.id.recording_container, "field 'recordingContainer'");
    target.audioProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'audioProgressBar'", ProgressBar.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.recordTimer = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTimer'", TextView.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    // The three category rows are bound to fields here and bound again below as click targets;
    // both refer to the same views.
    target.rlExpressionCategory1 = Utils.findRequiredViewAsType(source, R.id.rl_expression_category1, "field 'rlExpressionCategory1'", RelativeLayout.class);
    target.rlExpressionCategory2 = Utils.findRequiredViewAsType(source, R.id.rl_expression_category2, "field 'rlExpressionCategory2'", RelativeLayout.class);
    target.rlExpressionCategory3 = Utils.findRequiredViewAsType(source, R.id.rl_expression_category3, "field 'rlExpressionCategory3'", RelativeLayout.class);
    // This view gets a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.iv_add_more_expression, "method 'addMoreExpression'");
    viewAddMoreExpression = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMoreExpression();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expression_category1, "method 'expressionCategory1'");
    viewExpressionCategory1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expressionCategory1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expression_category2, "method 'expressionCategory2'");
    viewExpressionCategory2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expressionCategory2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expression_category3, "method 'expressionCategory3'");
    viewExpressionCategory3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expressionCategory3();
      }
    });
    // Also click-only; the activity receives no reference to this view.
    view = Utils.findRequiredView(source, R.id.rl_remote_take_photo, "method 'remoteTakePhoto'");
    viewRemoteTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remoteTakePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the guard above.
    this.target = null;

    // Releasing the view fields keeps the activity from holding views after unbinding.
    target.ivChatBg = null;
    target.swipeRefresh = null;
    target.rvChatMsgs = null;
    target.ivSwitchInputMethod = null;
    target.ivExpression = null;
    target.gvExpression = null;
    target.ivExtraFun = null;
    target.btnSend = null;
    target.etChatMsg = null;
    target.tvVoice = null;
    target.llExtraFun = null;
    target.llExpression = null;
    target.recordingContainer = null;
    target.audioProgressBar = null;
    target.recordingHint = null;
    target.recordTimer = null;
    target.micImage = null;
    target.rlExpressionCategory1 = null;
    target.rlExpressionCategory2 = null;
    target.rlExpressionCategory3 = null;

    // The anonymous listeners capture target, so detaching them breaks the link from the views
    // back to the activity.
    viewSwitchInputMethod.setOnClickListener(null);
    viewSwitchInputMethod = null;
    viewExpression.setOnClickListener(null);
    viewExpression = null;
    viewExtraFun.setOnClickListener(null);
    viewExtraFun = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewAddMoreExpression.setOnClickListener(null);
    viewAddMoreExpression = null;
    viewExpressionCategory1.setOnClickListener(null);
    viewExpressionCategory1 = null;
    viewExpressionCategory2.setOnClickListener(null);
    viewExpressionCategory2 = null;
    viewExpressionCategory3.setOnClickListener(null);
    viewExpressionCategory3 = null;
    viewRemoteTakePhoto.setOnClickListener(null);
    viewRemoteTakePhoto = null;
  }
}
