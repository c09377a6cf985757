/*
 * Lets a user pick a date and shows that day's track records in a list. selectDate builds a
 * yyyyMMdd string from a DatePicker dialog and passes it, together with a wait dialog, to
 * ApiHelper.watcheUserTrackDailyList. onMessageEvent later receives a TrackDetailEvent, hides the
 * wait dialog, and either fills the ListView through a new TrackAdapter or shows the error text in
 * a toast. The bound views stay null until onCreate has run setContentView and ButterKnife.bind.
 */
package com.telvetec.babywatch.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.TrackDetail;
import com.telvetec.babywatch.eventbus.TrackDetailEvent;
import com.telvetec.babywatch.utils.NumUtil;

import java.util.List;

/**
 *@描述 接口调用页面
 */

public class ApiDebugTrackDetailListActivity extends BaseActivity {

    @BindView(R.id.btn_select_date)
    Button btnSelectDate;
    @BindView(R.id.lv_track_list)
    ListView lvTrackList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_debug_track_detail);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // that was just set.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_select_date)
    void selectDate() {
        // The request is sent only from the positive button; cancel closes the dialog without
        // changing the button label or the list.
        AlertDialog.Builder alertas = new AlertDialog.Builder(this);
        final DatePicker datePicker = new DatePicker(this);
        alertas.setView(datePicker);//设置日期选择控件
        alertas.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {              //获取DatePicker里选中的日期
                String year = String.valueOf(datePicker.getYear());
                // DatePicker months start at 0, hence the +1. Month index 2 becomes 3 and is then
                // padded to "03", so selectDate has eight characters when the year has four.
                String month = NumUtil.get2StrLenNum(datePicker.getMonth() + 1);//Android日期控件选择后，得到的int 转String,要补码，前面补"0"字符串
                String day = NumUtil.get2StrLenNum(datePicker.getDayOfMonth());//Android日期控件选择后，得到的int 转String,要补码，前面补"0"字符串
                LogUtils.i(year + "年" + month + "月" + day + "日"); //显示日期
                // Year, month and day are joined with no separators, giving the yyyyMMdd form that
                // is shown on the button and sent in the request.
                String selectDate = year + month + day;
                btnSelectDate.setText(getString(R.string.select_date) + "(" + selectDate + ")");
                // The wait dialog created here stays visible until onMessageEvent receives a
                // TrackDetailEvent and calls hideWaitDialog.
                ApiHelper.watcheUserTrackDailyList(creatWaitDialog(getString(R.string.submiting)), selectDate);
            }
        });
        alertas.setNegativeButton(R.string.cancel, null);
        alertas.show();
    }

    @Override
    public void onMessageEvent(Object event) {
        // Other event types are ignored, and the wait dialog is not hidden for them.
        if (event instanceof TrackDetailEvent) {
            hideWaitDialog();
            TrackDetailEvent trackDetailEvent = (TrackDetailEvent) event;
            if (trackDetailEvent.isSuccess()) {
                // getObj carries a different type depending on the outcome: a List of TrackDetail
                // on success and an error String on failure. Any other type fails the cast at
                // runtime.
                List<TrackDetail> dailyInfo = (List<TrackDetail>) trackDetailEvent.getObj();
                // Each response gets a new adapter, so the list shows only the records from the
                // latest request.
                lvTrackList.setAdapter(new TrackAdapter(dailyInfo));
            } else {
                String errorMsg = (String) trackDetailEvent.getObj();
                ToastUtils.showShort(errorMsg);
            }
        }
    }

    /**
     * Read-only adapter over the list it is given; each item id is simply its position.
     */
    class TrackAdapter extends BaseAdapter {

        /**
         * Holds the text views of one row so that a reused row needs no further findViewById
         * calls.
         */
        class ViewHolder {
            View root;
            TextView id;
            TextView type;
            TextView lng;
            TextView location;
            TextView address;
            TextView created_at;

            public ViewHolder(View view) {
                this.root = view;
                id = view.findViewById(R.id.id);
                type = view.findViewById(R.id.type);
                lng = view.findViewById(R.id.lng);
                location = view.findViewById(R.id.location);
                address = view.findViewById(R.id.address);
                created_at = view.findViewById(R.id.created_at);
            }
        }

        private List<TrackDetail> trackDetails;

        TrackAdapter(List<TrackDetail> trackDetails) {
            this.trackDetails = trackDetails;
        }

        @Override
        public int getCount() {
            return trackDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return trackDetails.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        //优化listview,第二个参数convertView，这个参数的含义是重用。因为有的时候ListView的Item项很多，手机屏幕有限，同一时刻可能只显示了几项，当拉动ListView时，有些项就会滚出屏幕，这些项就看不见了，但又不是完全消失了，因此系统会缓存这些项，后面要加载将要显示的数据到ListView中时，就可以看作这些缓存的项就作是原始的View的布局而不用去再次加载了。
        @Override
        public View getView(int i, View itemView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (itemView == null) {
                itemView = View.inflate(ApiDebugTrackDetailListActivity.this, R.layout.item_track_detail, null);
                viewHolder = new ViewHolder(itemView);
                // The holder is stored in the view's tag, and the else branch reads it back when
                // the ListView passes in a recycled row.
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }
            TrackDetail trackDetail = trackDetails.get(i);
            viewHolder.id.setText("轨迹 ID: " + trackDetail.getId() + "          手表 ID: " + trackDetail.getWatche_user_id());
            viewHolder.type.setText("定位类型: " + trackDetail.getType() + "         定位模式: " + trackDetail.getLocation_mode());
            // The lng view shows both longitude and latitude.
            viewHolder.lng.setText("经度: " + trackDetail.getLng() + "     纬度: " + trackDetail.getLat());
            viewHolder.location.setText("基站信息: " + trackDetail.getLocation());
            viewHolder.address.setText(trackDetail.getAddress());
            viewHolder.created_at.setText("位置更新时间: " + trackDetail.getCreated_at());
            return itemView;
        }
    }
}
