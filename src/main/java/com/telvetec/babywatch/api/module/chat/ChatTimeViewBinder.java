/*
 * Renders a ChatTime entry in a MultiType RecyclerView list as one text row: onCreateViewHolder
 * inflates item_chat_time, the ViewHolder finds its date-time TextView, and onBindViewHolder
 * copies the item's date-time string into it each time a row is bound.
 */
package com.telvetec.babywatch.api.module.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvetec.babywatch.R;

import me.drakeet.multitype.ItemViewBinder;

// 时间
public class ChatTimeViewBinder extends ItemViewBinder<ChatTime, ChatTimeViewBinder.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chat_time, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ChatTime item) {

        holder.tvDateTime.setText(item.getDateTime());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDateTime;
        ViewHolder(View view) {
            super(view);
            // The view lookup runs once per holder, so binding a recycled row again only calls
            // setText.
            tvDateTime = (TextView) view.findViewById(R.id.tv_date_time);
        }
    }
}
