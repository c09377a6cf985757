/*
 * Binds a track list to numbered rows showing a small cover, the title and duration text, reusing
 * recycled rows through a ViewHolder kept in the row's tag.
 */
package com.telvetec.babywatch.ximalaya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.NumUtil;
import com.telvetec.babywatch.utils.PicassoUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 专辑详情的节目列表：序号、封面、标题、时长
 */
public class TrackAdapter extends BaseAdapter {

    private Context context;
    private List<Track> tracks;

    public TrackAdapter(Context context, List<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested for it.
        return tracks != null ? tracks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and tagged only when none is recycled; all four views are set again
        // below, so a reused row keeps nothing from its earlier track.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_track, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Track track = tracks.get(position);
        // Numbers are 1-based and follow list order, not any track field: position 0 shows "1" and
        // position 9 shows "10".
        holder.tvIndex.setText(String.valueOf(position + 1));
        // Uses the small cover URL, with defalut_img as the placeholder.
        PicassoUtils.showImage(context, track.getCoverUrlSmall(), R.mipmap.defalut_img, holder.ivCover);
        holder.tvName.setText(track.getTrackTitle());
        // getDuration is passed to NumUtil.secToTime unchanged, so the text is whatever that
        // formatter makes of the raw value.
        holder.tvTime.setText(NumUtil.secToTime(track.getDuration()));
        return convertView;
    }

    private class ViewHolder {
        TextView tvIndex;
        ImageView ivCover;
        TextView tvName;
        TextView tvTime;

        ViewHolder(View view) {
            tvIndex = view.findViewById(R.id.tv_track_index);
            ivCover = view.findViewById(R.id.iv_track_cover);
            tvName = view.findViewById(R.id.tv_track_name);
            tvTime = view.findViewById(R.id.tv_track_time);
        }
    }
}
