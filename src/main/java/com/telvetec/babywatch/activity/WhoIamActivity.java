/*
 * Lets the user pick what they are to the child from a grid of names and icons, or type a custom
 * name in a dialog, then submit it with the title bar's right button. The caller's simple class
 * name, stored by enterWhoIamActivity, decides what submit does. For ContactActivity the name goes
 * back as an activity result; for BabyInfoActivity and HomeActivity it is sent to the server. An
 * UpdateWatchUserEvent closes the screen on success. mNickName is the state shared by the grid,
 * the dialog and commitNickName.
 */
package com.telvetec.babywatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.menu.BabyInfoActivity;
import com.telvetec.babywatch.activity.menu.ContactActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.view.dialog.EditDialog;

/**
 * 宝宝关系
 */
public class WhoIamActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.gv_whoiam)
    GridView gvWhoiam;

    /**
     * Extra key for the chosen name in the result sent back to ContactActivity, which arrives with
     * result code RESULTCODE_CALL_NAME (98).
     */
    public static String EXTRA_NAME = "callname";
    public static int RESULTCODE_CALL_NAME = 98;
    public static int REQUESTCODE_CALL_NAME = 88;

    /**
     * Extra key under which the caller's simple class name travels; tag holds the value read from
     * it.
     */
    private static String TAG = "tag";
    private String tag;

    public static String WATCH_USERID = "watchuserid";

    /**
     * Both overloads start with request code 88. The second adds the tag to an Intent the caller
     * built, so extras such as WATCH_USERID can travel with it.
     */
    public static void enterWhoIamActivity(Activity activity) {
        Intent intent = new Intent(activity, WhoIamActivity.class);
        intent.putExtra(TAG, activity.getClass().getSimpleName());
        activity.startActivityForResult(intent, REQUESTCODE_CALL_NAME);
    }

    public static void enterWhoIamActivity(Activity activity, Intent intent) {
        intent.putExtra(TAG, activity.getClass().getSimpleName());
        activity.startActivityForResult(intent, REQUESTCODE_CALL_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.what_am_i_a_child));
        backListener();
        View rootView = mInflater.inflate(R.layout.activity_who_iam, null);
        addMainView(rootView);
        ButterKnife.bind(this, rootView);

        // Only the enterWhoIamActivity overloads put this extra; commitNickName compares it
        // against three class names.
        tag = getIntent().getStringExtra(TAG);
        initData();
        initTitlebarRightView();
        initView();
    }

    private String[] relativeNames;
    private int[] relativeResIds;

    private void initData() {
        relativeNames = getResources().getStringArray(R.array.nicknames);
        // One icon per entry of the nicknames array, matched by index. getView reads both arrays
        // at the same position, so the array must not have more than these ten entries.
        relativeResIds = new int[]{
                R.mipmap.dad,
                R.mipmap.mom,
                R.mipmap.grandpa,
                R.mipmap.grandma,
                R.mipmap.grandpa01,
                R.mipmap.grandma01,
                R.mipmap.brother,
                R.mipmap.sister,
                R.mipmap.teacher,
                R.mipmap.customheads01
        };

        // Starts with no choice, so pressing next before picking shows the prompt.
        mNickName = null;
    }

    private void initTitlebarRightView() {
        View mView = LayoutInflater.from(mBaseActivity).inflate(R.layout.layout_next, null);
        mTitleBar.setRightLayoutListener(mView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitNickName();
            }
        });
    }

    String mNickName;

    private void commitNickName() {
        // An empty or null name stops here with a prompt; a tag matching none of the three class
        // names does nothing.
        if (TextUtils.isEmpty(mNickName)) {
            BamToast.show(getString(R.string.please_enter_your_nickname));
        } else if (tag.equals(ContactActivity.class.getSimpleName())) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_NAME, mNickName);
            setResult(RESULTCODE_CALL_NAME, intent);
            onBackPressed();
        } else if (tag.equals(BabyInfoActivity.class.getSimpleName())) {
            ApiHelper.setRelationshipWithBaby(mNickName, creatWaitDialog(getString(R.string.submiting)));
        } else if (tag.equals(HomeActivity.class.getSimpleName())) {
            // -1 is the default when WATCH_USERID is absent. The stored bind relationship for that
            // watch user supplies the two ids sent with the name.
            int watch_user_id = getIntent().getIntExtra(WATCH_USERID, -1);
            BindRelationship relationship = LitepalHelper.getBindRelationshipByWatchUserId(watch_user_id);
            ApiHelper.setRelationshipWithBaby(mNickName, creatWaitDialog(getString(R.string.submiting)),
                    relationship.getUser_id(), relationship.getWatche_user_id());
        }


    }

    protected void initView() {
        gvWhoiam.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return relativeNames.length;
            }

            @Override
            public Object getItem(int position) {
                return relativeNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = View.inflate(WhoIamActivity.this.mBaseActivity, R.layout.item_whoiam, null);
                TextView tvName = (TextView) mView.findViewById(R.id.tv_whoiam);
                ImageView ivAvatar = (ImageView) mView.findViewById(R.id.iv_avatar);
                tvName.setText((String) getItem(position));
                ivAvatar.setImageResource(relativeResIds[position]);
                return mView;
            }
        });
        gvWhoiam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildCount covers only the cells currently laid out, so the check mark is
                // cleared on those before the tapped cell's mark is shown.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).findViewById(R.id.iv_select).setVisibility(View.GONE);
                }

                view.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);

                // The last grid entry opens the custom-name dialog. With ten names, position 9
                // opens it and positions 0–8 take their name directly.
                if (position == relativeNames.length - 1) {
                    createDialg();
                } else {
                    mNickName = relativeNames[position];
                    hideSoftInputMethod();
                }

            }
        });
    }

    private void createDialg() {
        // Cleared so a cancelled dialog leaves no earlier grid choice to submit.
        mNickName = null;
        final EditDialog editDialog = new EditDialog(mBaseActivity);
        editDialog.setTitle(getString(R.string.who_iam_nick_title));
        LayoutInflater mInflater = LayoutInflater.from(mBaseActivity);
        View mDialogBody = mInflater.inflate(R.layout.layout_who_iam_dialog, null);
        editDialog.setContentView(mDialogBody);
        editDialog.setMiddleButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.dismiss();
            }
        }, R.style.button_default);
        editDialog.setRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etWhoiam = (EditText) editDialog.dialog_body.findViewById(R.id.et_whoiam);
                // Confirming submits at once; an empty entry makes commitNickName show its prompt.
                WhoIamActivity.this.mNickName = etWhoiam.getText().toString();
                editDialog.dismiss();
                commitNickName();
            }
        }, R.style.button_default);
        editDialog.show();
    }

    @Override
    public void onMessageEvent(Object data) {
        if (data instanceof UpdateWatchUserEvent) {
            UpdateWatchUserEvent event = (UpdateWatchUserEvent) data;
            // Success closes the screen; failure shows the event's object as the message.
            if (event.isSuccess()) {
                finish();
            } else {
                BamToast.show((String) event.getObj());
            }

        }
    }
}
