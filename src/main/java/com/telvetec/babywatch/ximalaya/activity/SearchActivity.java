/*
 * Searches albums by the typed keyword and lists them; tapping a result opens that album's detail
 * screen. The button runs search, which hides the keyboard, stops a blank keyword with a toast,
 * shows a wait dialog and asks XiMaLaYaProxy for results with mHandler as the reply target. The
 * handler closes the dialog and fills the list through initListView, which binds item taps to the
 * same list the adapter shows.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.ximalaya.XiMaLaYaProxy;
import com.telvetec.babywatch.ximalaya.adapter.AlbumAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * 专辑搜索：按关键字搜索专辑（第一页，不限分类），点击结果进入专辑详情
 */
public class SearchActivity extends ScrollerBaseUIActivity {

    private EditText etSearch;
    private ListView lvAlbum;

    /**
     * Starts the screen with no extras, so each visit begins with an empty box and an empty list.
     */
    public static void enterSearchActivit(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("搜索专辑");
        backListener();
        View contentView = mInflater.inflate(R.layout.activity_search, null);
        addMainView(contentView);
        etSearch = (EditText) contentView.findViewById(R.id.et_search);
        lvAlbum = (ListView) contentView.findViewById(R.id.lv_album);
        Button btnSearch = (Button) contentView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    private void search() {
        hideSoftInputMethod();
        // trim makes a keyword of only spaces count as empty, so "   " gets the toast and no
        // request is sent.
        String keyword = etSearch.getText().toString().trim();
        //判空
        if (TextUtils.isEmpty(keyword)) {
            BamToast.show("请输入搜索关键字");
            return;
        }
        // 和专辑列表一样：失败时没有消息回来，等待框留到用户取消
        creatWaitDialog(getString(R.string.loading)).show();
        // The null argument is passed as is; the handler below acts only on a reply whose what is
        // TAG_SEARCH_ALBUMS.
        XiMaLaYaProxy.getSearchedAlbums(mHandler, null, keyword);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog is closed for every message, before what is checked, so a reply with
            // any other tag also dismisses it.
            hideWaitDialog();
            switch (msg.what) {
                case XiMaLaYaProxy.TAG_SEARCH_ALBUMS:
                    List<Album> albums = (List<Album>) msg.obj;
                    initListView(albums);
                    break;
            }
        }
    };

    /**
     * Each search sets a new adapter and listener over the old ones; the listener reads from the
     * same albums list the adapter shows, so position maps straight to the tapped album.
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
