/*
 * Lists Fence entries with their name, address and an optional radius line. The FenceListActivity
 * is used as the Context for inflating rows and for formatting the radius string. Rows are
 * recycled through a ViewHolder kept in the view tag, and setFences swaps the list without
 * notifying.
 */
package com.telvetec.babywatch.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.home.safezone.FenceListActivity;
import com.telvetec.babywatch.api.module.watch.Fence;

import java.util.List;

/**
 * 功能：电子围栏列表adapter
 */
public class FenceAdapter extends BaseAdapter {

    private FenceListActivity fenceListActivity;
    private List<Fence> fences;

    public FenceAdapter(List<Fence> fences, FenceListActivity fenceListActivity) {
        this.fences = fences;
        this.fenceListActivity = fenceListActivity;
    }

    public void setFences(List<Fence> fences) {
        this.fences = fences;
    }

    @Override
    public int getCount() {
        // The list must not be null here; the null check in getItem does not guard this count.
        return fences.size();
    }

    @Override
    public Object getItem(int position) {
        return fences != null ? fences.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(fenceListActivity, R.layout.layout_fence_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Fence fence = fences.get(position);
        holder.tvFenceName.setText(fence.getName());
        holder.tvFenceLocation.setText(fence.getAddress());
        int distance = fence.getDistance();
        // A distance of -1 hides the radius but keeps its space (INVISIBLE). Any other value, such
        // as 500, is formatted into R.string.fence_radius. Visibility is set in both branches so
        // that recycled rows are reset.
        if (distance == -1) {
            holder.tvRadius.setVisibility(View.INVISIBLE);
        } else {
            holder.tvRadius.setVisibility(View.VISIBLE);
            holder.tvRadius.setText(fenceListActivity.getString(R.string.fence_radius, distance));
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * Keeps the row view next to its children.
         */
        public final View root;
        TextView tvFenceName;
        TextView tvFenceLocation;
        TextView tvRadius;

        ViewHolder(View root) {
            tvFenceName = root.findViewById(R.id.tv_fence_name);
            tvFenceLocation = root.findViewById(R.id.tv_fence_location);
            tvRadius = root.findViewById(R.id.tv_radius);
            this.root = root;
        }
    }
}
