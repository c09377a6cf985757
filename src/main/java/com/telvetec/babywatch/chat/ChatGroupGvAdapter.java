/*
 * Grid adapter showing discussion-group members. Each cell shows an avatar loaded through Picasso,
 * a shortened nickname and, for type 1 entries, a watch tag. The list is held by reference and can
 * be swapped with setChatGroups.
 */
package com.telvetec.babywatch.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.chat.ChatGroup;
import com.telvetec.babywatch.utils.LongNameShowUtils;
import com.telvetec.babywatch.utils.PicassoUtils;

import java.util.List;

/**
 * 讨论组gridview
 */

class ChatGroupGvAdapter extends BaseAdapter {
    private List<ChatGroup> chatGroups;
    private Context mContext;

    /**
     * Only replaces the reference. The grid shows the new list once notifyDataSetChanged is
     * called.
     */
    void setChatGroups(List<ChatGroup> chatGroups) {
        this.chatGroups = chatGroups;
    }

    ChatGroupGvAdapter(Context context, List<ChatGroup> chatGroups) {
        mContext = context;
        this.chatGroups = chatGroups;
    }

    @Override
    public int getCount() {
        // Expects a non-null list. Positions map directly to list indexes, which also serve as
        // item ids.
        return chatGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return chatGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given. Otherwise it inflates a new one without a
        // parent.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_chat_group_item, null);
        }
        ChatGroup chatGroup = chatGroups.get(position);
        ImageView imageView = convertView.findViewById(R.id.riv_avatar);
        TextView textView = convertView.findViewById(R.id.tv_watch_nickname1);
        ImageView ivWatchTag = convertView.findViewById(R.id.iv_watch_tag);
        // 显示
        int type = chatGroup.getType();
        // Type 1 uses baby01 as the avatar placeholder and shows the watch tag. Every other type
        // uses customheads01 with the tag hidden.
        int placeholerId = R.mipmap.customheads01;
        if (type == 1) {
            placeholerId = R.mipmap.baby01;
        }
        PicassoUtils.showImage(mContext, chatGroup.getAvatar(), placeholerId, imageView);
        textView.setText(LongNameShowUtils.showName(mContext, chatGroup.getNickname()));
        // 标识
        ivWatchTag.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Tags the cell with its ChatGroup so code holding only the view can recover the item.
        convertView.setTag(this.chatGroups.get(position));
        return convertView;
    }
}
