/*
 * Shows a list of Tag objects as rows inflated from item_tag, each displaying the tag name. Rows
 * handed back by the list are reused, and only the name text is rewritten for the new position.
 */
package com.telvetec.babywatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.List;

/**
 * 成长页横向标签列表，每项显示标签名。
 */
public class TagAdapter extends BaseAdapter {

    private Context context;
    private List<Tag> tags;

    public TagAdapter(Context context, List<Tag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tag, null);
        }
        // This runs on every call, including for reused rows, because the text must follow the
        // position and not the row's earlier tag.
        TextView tvTagName = convertView.findViewById(R.id.tv_tag_name);
        tvTagName.setText(tags.get(position).getTagName());
        return convertView;
    }
}
