/*
 * Opens a route navigation screen to an SOS location when a chat message is clicked. genNaviLatLng
 * parses the message content as JSON into a SosModel with Gson and builds a NaviLatLng from its
 * lat and lng, and onClick passes that point to SimpleNaviRouteActivity.
 */
package com.telvetec.babywatch.api.module.chat.listener;

import android.content.Context;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.Gson;
import com.telvetec.babywatch.activity.home.navi.SimpleNaviRouteActivity;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.chat.model.SosModel;

public class SOSClickListener implements View.OnClickListener {

    private Context context;
    private ChatMsg chatMsg;

    public SOSClickListener(Context context, ChatMsg chatMsg) {
        this.context = context;
        this.chatMsg = chatMsg;
    }

    @Override
    public void onClick(View v) {

        SimpleNaviRouteActivity.enterSimpleNaviRouteActivity(context, genNaviLatLng());

    }

    private NaviLatLng genNaviLatLng() {
        Gson gson = new Gson();
        // The content is parsed again on every click; Gson returns null for null or empty input,
        // and in that case the next line's getLat call throws.
        SosModel sosModel = gson.fromJson(chatMsg.getContent(), SosModel.class);

        return new NaviLatLng(sosModel.getLat(), sosModel.getLng());
    }
}
