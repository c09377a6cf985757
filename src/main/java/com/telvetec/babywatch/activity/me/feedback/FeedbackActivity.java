/*
 * Runs a feedback screen where the user picks one of six categories, types a message and submits
 * it. All six radio buttons share one check listener, which keeps the current choice in
 * mComButton. Submitting maps that button to a type number, checks the trimmed text and passes
 * both to ApiHelper.advice; the result comes back later as an AdviceEvent in onMessageEvent.
 * Leaving by the title-bar button or the back key goes through isExitAcivity, which asks for
 * confirmation only when text has been typed. On resume, or on a tap in the text box, matchView
 * may schedule a delayed scroll that moves the text box to the top of the scroll view.
 */
package com.telvetec.babywatch.activity.me.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.AdviceEvent;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.view.dialog.EditDialog;

public class FeedbackActivity extends ScrollerBaseUIActivity {

    /**
     * The category the user has checked; it is null until the first check, is set and replaced
     * only by MyOnCheckedChangeListener, and is read by feedbackSubmit.
     */
    public CompoundButton mComButton;
    RadioButton type_1;
    RadioButton type_2;
    RadioButton type_3;
    RadioButton type_4;
    RadioButton type_5;
    RadioButton type_6;

    public ScrollView mScroll;
    public EditText mEdit;
    /**
     * Measured height of the base class's subview, taken at the end of onCreate; matchView
     * compares the current height against it to decide whether to scroll.
     */
    private int mHeight;
    private Handler mHandler;
    private InputMethodManager mInputMethodManger;
    Button feedbackSubmit;
    public LinearLayout scrollSubView;

    /**
     * One listener instance serves all six buttons, so it can uncheck whichever button was checked
     * before.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new MyOnCheckedChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(R.string.feedback);
        addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExitAcivity();
            }
        });

        mInputMethodManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHandler = new Handler();

        View view = mInflater.inflate(R.layout.activity_feedback, null);
        type_1 = (RadioButton) view.findViewById(R.id.type_1);
        type_2 = (RadioButton) view.findViewById(R.id.type_2);
        type_3 = (RadioButton) view.findViewById(R.id.type_3);
        type_4 = (RadioButton) view.findViewById(R.id.type_4);
        type_5 = (RadioButton) view.findViewById(R.id.type_5);
        type_6 = (RadioButton) view.findViewById(R.id.type_6);
        // Only the third category's label is formatted, with the watch string filling its
        // placeholder.
        type_3.setText(getString(R.string.feedback_type_3, getString(R.string.watch)));
        type_1.setOnCheckedChangeListener(checkChangeListener);
        type_2.setOnCheckedChangeListener(checkChangeListener);
        type_3.setOnCheckedChangeListener(checkChangeListener);
        type_4.setOnCheckedChangeListener(checkChangeListener);
        type_5.setOnCheckedChangeListener(checkChangeListener);
        type_6.setOnCheckedChangeListener(checkChangeListener);

        mScroll = (ScrollView) view.findViewById(R.id.scroll);
        scrollSubView = (LinearLayout) view.findViewById(R.id.scroll_sub_view);
        mEdit = (EditText) view.findViewById(R.id.content);
        addMainView(view);
        mEdit.setOnClickListener(new feedbackActivityEditOnClickListener(this));
        feedbackSubmit = (Button) view.findViewById(R.id.btn_feedback_submit);
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                feedbackSubmit();
            }
        });
        mHeight = subview.getMeasuredHeight();
    }

    public void feedbackSubmit() {
        if (mComButton == null) {
            BamToast.show(R.string.feedback_type_error);
            return;
        }
        // Example: a checked type_4 gives 4, while type_6 or any other id falls through to default
        // and gives 6.
        int type;
        switch (mComButton.getId()) {
            case R.id.type_1:
                type = 1;
                break;
            case R.id.type_2:
                type = 2;
                break;
            case R.id.type_3:
                type = 3;
                break;
            case R.id.type_4:
                type = 4;
                break;
            case R.id.type_5:
                type = 5;
                break;
            default:
                type = 6;
                break;
        }
        // Trimming makes whitespace-only text count as empty, so "  " is rejected and " hi " is
        // sent as "hi".
        String content = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            BamToast.show(R.string.feedback_content_error);
            return;
        }
        // This only starts the request; the wait dialog stays up until onMessageEvent or onDestroy
        // hides it.
        ApiHelper.advice(content, type, creatWaitDialog(getString(R.string.please_opteraing)));
    }

    private void isExitAcivity() {
        String content = mEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            createDialg();
        } else {
            colseSelf();
        }
    }

    /**
     * Calls the base class's back handling directly, skipping this class's onBackPressed override,
     * which would route back to isExitAcivity and show the prompt again.
     */
    public void colseSelf() {
        super.onBackPressed();
    }


    private void createDialg() {
        EditDialog dialog = new EditDialog(this);
        dialog.setTitle(getString(R.string.prompt));
        dialog.setBodyText(R.string.feedback_cancel);

        dialog.setMiddleButton(R.string.cancel, new editDialogCancelClickListener(this, dialog), R.style.button_default);
        dialog.setRightButton(R.string.ok, new editDialogOKClickListener(this, dialog), R.style.button_default);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        isExitAcivity();
    }


    public void addBackButton(View.OnClickListener listener) {
        ImageView v = new ImageView(this);
        v.setScaleType(ImageView.ScaleType.CENTER);
        v.setImageResource(R.mipmap.back01);
        mTitleBar.setLeftLayoutListener(v, listener);

    }


    protected void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard still tied to the text box's window as the screen is destroyed.
        mInputMethodManger.hideSoftInputFromWindow(mEdit.getApplicationWindowToken(), 0);
        hideWaitDialog();
    }

    protected void onResume() {
        super.onResume();
        matchView();
    }

    public void matchView() {
        // Does nothing while the subview's measured height equals the value from onCreate;
        // otherwise it waits 100 ms and then scrolls the text box into view.
        int h = subview.getMeasuredHeight();
        if (h == mHeight) {
            return;
        }
        mHandler.postDelayed(new PostScrollRunnable(this), 100);
    }

    @Override
    public void onMessageEvent(Object object) {
        if (object instanceof AdviceEvent) {
            hideWaitDialog();
            AdviceEvent event = (AdviceEvent) object;
            if (event.isSuccess()) {
                BamToast.show(getString(R.string.submit_success_thank_your_feedback));
                // Clearing the text first means isExitAcivity sees empty content, so onBackPressed
                // closes the screen without the discard prompt.
                mEdit.setText("");
                onBackPressed();
            } else {
                // On failure the event object is cast to String and shown as the message.
                BamToast.show((String) event.getObj());
            }
        }
    }
}
