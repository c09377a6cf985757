/*
 * Binds a list of albums to rows that show the cover, title, intro and one line of announcer and
 * play count. getView reuses recycled rows through a ViewHolder kept in the row's tag, so
 * findViewById runs once per inflated row.
 */
package com.telvetec.babywatch.ximalaya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.PicassoUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.util.List;

/**
 * 专辑列表：封面、标题、简介、主播与播放次数
 */
public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<Album> albums;

    public AlbumAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never calls getView or getItem for it.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, not album ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and tagged; a recycled row already carries its holder, and
        // every view is set again below, so no earlier album's values remain.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_album, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Album album = albums.get(position);
        // The cover comes from the middle-size URL, with defalut_img shown as the placeholder.
        PicassoUtils.showImage(context, album.getCoverUrlMiddle(), R.mipmap.defalut_img, holder.ivCover);
        holder.tvTitle.setText(album.getAlbumTitle());
        holder.tvIntro.setText(album.getAlbumIntro());
        Announcer announcer = album.getAnnouncer();
        // 没有主播信息时主播名留空
        String nickname = announcer == null ? "" : announcer.getNickname();
        // Example: nickname "abc" and 1200 plays give "主播 : abc    播放 : 1200次"; with no announcer
        // the name part is empty.
        holder.tvInfo.setText("主播 : " + nickname + "    播放 : " + album.getPlayCount() + "次");
        return convertView;
    }

    private class ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvIntro;
        TextView tvInfo;

        ViewHolder(View view) {
            ivCover = view.findViewById(R.id.iv_album_cover);
            tvTitle = view.findViewById(R.id.tv_album_title);
            tvIntro = view.findViewById(R.id.tv_album_intro);
            tvInfo = view.findViewById(R.id.tv_album_info);
        }
    }
}
