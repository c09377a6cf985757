/*
 * Shows the locally stored chat conversation list. The list reloads on resume and on
 * unread-message changes, and a pull-to-refresh fetches it from the server. A banner reports
 * whether the network or the MQTT server connection is down, and opens a help screen when tapped.
 * ButterKnife binds the list, refresh layout and banner after the layout is inflated into the view
 * stub, and unbinds them in onDestroyView.
 */
package com.telvetec.babywatch.tab;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.NetworkUnavailabeActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.base.TabBaseFragment;
import com.telvetec.babywatch.bean.ChatConversationViewBinder;
import com.telvetec.babywatch.eventbus.ConversationEvent;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.NetworkConnectStateEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.eventbus.UnReadMsgChangeEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TabInteractionFragment extends TabBaseFragment {
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.refresh) SwipeRefreshLayout mRefresh;
    @BindView(R.id.tv_not_network) TextView tvNotNetwork;
    private Unbinder mUnbinder;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Only setNetworkState writes this field: 0 when both connections are up, 1 when the network
     * is up but the server is not, 2 when the network is down. notNetwork reads it.
     */
    private int networkState = 0;// 0 正常
    // 1 服务器未连接到
    // 2 网络未连接

    @Override public void fragmentView() {
        initView(getView());
    }

    /**
     * Order matters here. The stub is inflated before binding so the bound views exist, and the
     * adapter is created before loadData, which does nothing while the adapter is null. A refresh
     * gesture asks the server for the list; the spinner and the wait dialog are cleared when the
     * ConversationEvent arrives.
     */
    protected void initView(final View view) {
        mViewStub.setLayoutResource(R.layout.layout_interaction_tabs);
        mViewStub.inflate();
        titlebar.setTitle(getString(R.string.interaction));
        mUnbinder = ButterKnife.bind(this, view);
        mRefresh.setColorSchemeResources(R.color.main_color);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                ApiHelper.getChatList(createWaitDialog(getString(R.string.getting_conversation_list)));
            }
        });
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(ChatConversation.class, new ChatConversationViewBinder(mContext));
        loadData();
        recyclerView.setAdapter(multiTypeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        setNetworkState();
    }

    /**
     * Both failure states open the same screen; in state 0 the tap does nothing.
     */
    @OnClick(R.id.tv_not_network) void notNetwork() {
        switch (networkState) {
            case 0:
                break;
            case 1:
                enterActivity(NetworkUnavailabeActivity.class);
                break;
            case 2:
                enterActivity(NetworkUnavailabeActivity.class);
                break;
        }
    }

    /**
     * The network check comes first, so with no network the server flag is not consulted and state
     * 2 wins.
     */
    private void setNetworkState() {

        boolean isNetConnected = NetworkUtils.isConnected();
        MyApp app = (MyApp) MyApp.getInstance().getApplicationContext();
        boolean isServerConnected = app.isMqttConnect();
        if (isNetConnected) {
            if (!isServerConnected) {
                tvNotNetwork.setVisibility(View.VISIBLE);
                tvNotNetwork.setText(R.string.server_connect_fail);
                networkState = 1;
            } else {
                tvNotNetwork.setVisibility(View.GONE);
                networkState = 0;
            }
        } else {
            tvNotNetwork.setVisibility(View.VISIBLE);
            tvNotNetwork.setText(R.string.not_network);
            networkState = 2;
        }
    }

    @Override public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Rebuilds the whole list from local storage on each call and redraws every row. The call is
     * skipped while the adapter is still null.
     */
    private void loadData() {
        if (multiTypeAdapter != null) {
            Items items = new Items();
            List<ChatConversation> chatConversations = LitepalHelper.getAllChatConversations();
            items.addAll(chatConversations);
            multiTypeAdapter.setItems(items);
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the bindings made in initView; mUnbinder stays null if initView never ran.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override public void errorViewListener() {
        
    }

    /**
     * A failed conversation fetch keeps the current list and shows the event's message. Network
     * state events are ignored until the banner view has been bound.
     */
    @Override public void onMessageEvent(Object eventType) {
        if (eventType instanceof GetWatchUserEvent || eventType instanceof UnBindEvent || eventType instanceof UpdateWatchUserEvent) {
            setBabyInfo();
        } else if (eventType instanceof ConversationEvent) {
            if (mRefresh != null) mRefresh.setRefreshing(false);
            hideWaitDialog();
            ConversationEvent event = (ConversationEvent) eventType;
            if (event.isSuccess()) {
                loadData();
            } else {
                BamToast.show((String) event.getObj());
            }
        } else if (eventType instanceof UnReadMsgChangeEvent) {
            loadData();
        }else if(eventType instanceof NetworkConnectStateEvent && tvNotNetwork != null){
            setNetworkState();
        }
    }
}
