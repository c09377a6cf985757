/*
 * Shows a list of binding-relationship approval requests and lets the user approve or refuse the
 * pending ones. onCreate asks the server for the list through ApiHelper while a wait dialog is
 * shown. The answer arrives later as an ApproveListGetEvent in onMessageEvent, which reads the
 * stored records back through LitepalHelper and hands them to the adapter. Each row's button
 * listener sends the decision and requests the list again, so the same event path redraws the
 * rows.
 */
package com.telvetec.babywatch.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.BindRelationshipApprove;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.ApproveListGetEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SystemMsgActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.lv_system_msgs)
    ListView lvSystemMsgs;

    /**
     * Created in onCreate right after the list request is sent; onMessageEvent calls setData on
     * it, so it must exist before the response event is handled.
     */
    private MyAdapter myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.system_msg));
        backListener();
        View mView = mInflater.inflate(R.layout.activity_system_msg, null);
        addMainView(mView);
        ButterKnife.bind(this, mView);
        ApiHelper.getApproveList(creatWaitDialog(getString(R.string.synchronous_data_ing)));
        myAdapter = new MyAdapter(this);
        lvSystemMsgs.setAdapter(myAdapter);
    }

    @Override
    public void onMessageEvent(Object obj) {
        // Other event types reach this method too and are ignored here.
        if (obj instanceof ApproveListGetEvent) {
            hideWaitDialog();
            ApproveListGetEvent event = (ApproveListGetEvent) obj;
            if (event.isSuccess()) {
                // On success the rows come from the local store, not from the event object.
                myAdapter.setData(LitepalHelper.getBindRelationshipApproves());
            } else {
                // On failure the event's object is expected to hold the error message as a String.
                BamToast.show((String) event.getObj());
            }
        }
    }

    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<BindRelationshipApprove> data;

        MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replacing the list and notifying redraws every row; a null list shows zero rows, because
         * getCount checks for null.
         */
        public void setData(List<BindRelationshipApprove> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; a recycled view carries its
            // ViewHolder in its tag, so the findViewById lookups run once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_system_msg, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BindRelationshipApprove bindRelationshipApprove = data.get(position);
            int status = bindRelationshipApprove.getStatus();
            String avatar = bindRelationshipApprove.getAvatar();
            String call_name = bindRelationshipApprove.getCall_name();
            String mobile = bindRelationshipApprove.getMobile();
            String care_name = bindRelationshipApprove.getCare_name();
            String care_mobile = bindRelationshipApprove.getCare_mobile();

            PicassoUtils.showImage(getApplicationContext(), avatar, holder.iv);
            // A null or empty call_name falls back to the mobile number; the cared-for name on the
            // next line falls back to care_mobile the same way.
            holder.tvWho.setText(TextUtils.isEmpty(call_name) ? mobile : call_name);
            holder.tvBaby.setText(getString(R.string.asking_for_attention, TextUtils.isEmpty(care_name) ? care_mobile : care_name));
            // Only status 0 shows the approve and refuse buttons; the state text shows the agreed
            // string for status 1 and the rejected string for any other value.
            holder.llApprove.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            holder.tvState.setText(status == 1 ? getString(R.string.have_agreed) : getString(R.string.rejected));

            // A new listener per bind ties both buttons to this row's record, so a recycled view
            // never acts on the record it showed before.
            MyOnClickListener myOnClickListener = new MyOnClickListener(bindRelationshipApprove);
            holder.btnOK.setOnClickListener(myOnClickListener);
            holder.btnRefuse.setOnClickListener(myOnClickListener);

            return convertView;
        }

        // 同意、拒绝按钮的监听器
        class MyOnClickListener implements View.OnClickListener {

            private BindRelationshipApprove bindRelationshipApprove;

            MyOnClickListener(BindRelationshipApprove bindRelationshipApprove) {
                this.bindRelationshipApprove = bindRelationshipApprove;
            }

            @Override
            public void onClick(View v) {
                // The server receives the request's bid with 1 for approve or -1 for refuse.
                int bid = bindRelationshipApprove.getBid();
                switch (v.getId()) {
                    case R.id.btn_ok:
                        ApiHelper.bindApprove(bid, 1);
                        break;
                    case R.id.btn_refuse:
                        ApiHelper.bindApprove(bid, -1);
                        break;
                    default:
                        break;
                }
                // The list is requested again after every click, even one that matches neither
                // button, and the new ApproveListGetEvent redraws the rows.
                ApiHelper.getApproveList(creatWaitDialog(getString(R.string.synchronous_data_ing)));
            }
        }

        /**
         * Holds the row's child views so they are looked up once per inflated row.
         */
        private class ViewHolder {

            CircleImageView iv;
            TextView tvWho;
            TextView tvBaby;
            TextView tvState;
            LinearLayout llApprove;
            Button btnOK;
            Button btnRefuse;

            ViewHolder(View mView) {
                iv = (CircleImageView) mView.findViewById(R.id.iv);
                tvWho = (TextView) mView.findViewById(R.id.tv_who);
                tvBaby = (TextView) mView.findViewById(R.id.tv_baby);
                tvState = (TextView) mView.findViewById(R.id.tv_state);
                llApprove = (LinearLayout) mView.findViewById(R.id.ll_approve);
                btnOK = (Button) mView.findViewById(R.id.btn_ok);
                btnRefuse = (Button) mView.findViewById(R.id.btn_refuse);
            }
        }

    }

}
