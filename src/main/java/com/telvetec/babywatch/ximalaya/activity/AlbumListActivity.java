/*
 * Lists albums from one of three requests, chosen by the extras, and opens AlbumDetailActivity for
 * a tapped album. onCreate sets the title, shows a wait dialog and starts exactly one proxy
 * request. mHandler hides the dialog on any reply and, for the album codes it handles, builds the
 * list through initListView.
 */
package com.telvetec.babywatch.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.ximalaya.XiMaLaYaProxy;
import com.telvetec.babywatch.ximalaya.adapter.AlbumAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AlbumListActivity extends ScrollerBaseUIActivity {

    private ListView lvAlbum;

    /**
     * source picks the request in onCreate: "bannerUid" and "columnId" use aid, and any other
     * value, including null, falls back to a tag-based list using tagName.
     */
    public static void enterAlbumListActivity(Activity activity, String tagName, String source, String aid) {
        Intent intent = new Intent(activity, AlbumListActivity.class);
        intent.putExtra("tagName", tagName);
        intent.putExtra("source", source);
        intent.putExtra("aid", aid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backListener();
        View contentView = mInflater.inflate(R.layout.activity_album_list, null);
        addMainView(contentView);
        Intent intent = getIntent();
        String tagName = intent.getStringExtra("tagName");
        String source = intent.getStringExtra("source");
        String aid = intent.getStringExtra("aid");
        // isEmpty covers both a missing extra (null) and an empty string, and each gives the
        // default title.
        if (TextUtils.isEmpty(tagName)) {
            mTitleBar.setTitle("今日推荐");
        } else {
            mTitleBar.setTitle(tagName);
        }
        lvAlbum = (ListView) contentView.findViewById(R.id.lv_album);
        creatWaitDialog(getString(R.string.loading)).show();
        if ("bannerUid".equals(source)) {
            XiMaLaYaProxy.getAlbumsByAnnouncer(mHandler, aid);
        } else if ("columnId".equals(source)) {
            XiMaLaYaProxy.getComlumnDetail(mHandler, aid);
        } else {
            // This is the fallback request. tagName may be null here when the activity was opened
            // without one.
            XiMaLaYaProxy.getAlbumList(mHandler, "6", tagName, "20");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideWaitDialog();
            switch (msg.what) {
                // Codes 2, 9 and 13 all carry a List<Album> and render the same way.
                case XiMaLaYaProxy.TAG_ALBUMS:
                case XiMaLaYaProxy.TAG_GET_ALBUMS_BY_ANNOUNCER:
                    List<Album> albums = (List<Album>) msg.obj;
                    initListView(albums);
                    break;
                // Column detail replies are rendered the same way, through initListView.
                case XiMaLaYaProxy.TAG_GET_COMLUMN_DETAIL:
                    List<Album> columnAlbums = (List<Album>) msg.obj;
                    initListView(columnAlbums);
                    break;
            }
        }
    };

    /**
     * Replaces the adapter and the listener on each call. The listener captures this albums list,
     * so a tapped position maps onto the list that backs the adapter.
     */
    private void initListView(List<Album> albums) {
        lvAlbum.setAdapter(new AlbumAdapter(mBaseActivity, albums));
        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = albums.get(position);
                AlbumDetailActivity.enterAlbumDetailActivity(mBaseActivity, album);
            }
        });
    }
}
