/*
 * Shows Expression items as an image and a name, reusing rows through a ViewHolder stored in the
 * row tag. Each image is loaded by GlideUtils from the URL that GifUrlHandler.getPngSize100
 * derives from the emoji URL, with R.color.white passed along. setExpressisons replaces the list
 * without notifying, so the caller must refresh the adapter.
 */
package com.telvetec.babywatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.chat.Expression;
import com.telvetec.babywatch.gif.GifUrlHandler;
import com.telvetec.babywatch.utils.GlideUtils;

import java.util.List;

public class ExpressionAdapter extends BaseAdapter {

    private List<Expression> expressisons;
    private Context context;

    public ExpressionAdapter(Context context, List<Expression> expressisons) {
        this.expressisons = expressisons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return expressisons != null ? expressisons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Expression itself and, unlike getCount, has no null check, so the list must
        // be set before this is called.
        return expressisons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_expression_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Expression expression = expressisons.get(position);
        // The raw emoji URL is not loaded directly; it is first passed through getPngSize100.
        GlideUtils.showImage(context, GifUrlHandler.getPngSize100(expression.getEmoji_url()), R.color.white, holder.ivExpression);
        holder.tvName.setText(expression.getName());

        return convertView;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards for the grid to update.
     */
    public void setExpressisons(List<Expression> expressisons) {
        this.expressisons = expressisons;
    }

    private class ViewHolder {
        ImageView ivExpression;
        TextView tvName;

        ViewHolder(View view) {
            ivExpression = view.findViewById(R.id.iv_expression);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
