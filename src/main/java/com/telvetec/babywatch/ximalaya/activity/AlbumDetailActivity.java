/*
 * Shows one album passed in as a Parcelable extra: a header with cover, title, announcer and play
 * count, and two tabs that switch between the album intro and its track list. onCreate builds the
 * views, fills the header from the album, shows a wait dialog and asks XiMaLaYaProxy for the
 * album's tracks. The reply reaches mHandler, which hides the dialog and fills the list. Tapping a
 * track opens PlayActivity and stores that track as the app-wide current track.
 */
package com.telvetec.babywatch.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.GlideUtils;
import com.telvetec.babywatch.ximalaya.XiMaLaYaProxy;
import com.telvetec.babywatch.ximalaya.adapter.TrackAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 专辑详情
 */
public class AlbumDetailActivity extends ScrollerBaseUIActivity implements View.OnClickListener {

    private TextView detail;
    private TextView tvTracks;
    private ImageView detailUnderline;
    private ImageView tracksUnderline;
    private CircleImageView coverUrlMiddle;
    private TextView albumTitle;
    private TextView announer;
    private TextView albumPlayCount;
    private RelativeLayout llTrackIntro;
    private TextView tvTrackIntro;
    private ListView lvTrack;

    /**
     * Set once in onCreate from the "album" extra and dereferenced there directly, so the activity
     * must be started with that extra, as enterAlbumDetailActivity does.
     */
    private Album album;
    /**
     * Filled by the track reply. The item listener reads it by list position, so it must stay the
     * same list that backs the adapter.
     */
    private List<Track> tracks;

    /**
     * The key "album" must match the one read in onCreate, and the Album goes through the Intent
     * as a Parcelable.
     */
    public static void enterAlbumDetailActivity(Activity activity, Album album) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra("album", album);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backListener();
        View contentView = mInflater.inflate(R.layout.activity_track, null);
        addMainView(contentView);
        mTitleBar.setTitle("专辑详情");
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView(contentView);
        //  拿到上一页传过来的数据
        album = getIntent().getParcelableExtra("album");
        LogUtils.i("AlbumDetailActivity.album = " + album.toString());
        setData();
        // The dialog stays up until mHandler receives any message, because it hides the dialog
        // before checking the message code.
        creatWaitDialog(getString(R.string.loading)).show();
        // The numeric id is turned into a string by concatenation, so 12345 becomes "12345". The
        // reply is expected back through the mHandler passed in.
        XiMaLaYaProxy.getTracks(mHandler, album.getId() + "");
    }

    private void initView(View view) {
        coverUrlMiddle = (CircleImageView) view.findViewById(R.id.cover_url_middle);
        albumTitle = (TextView) view.findViewById(R.id.album_title);
        announer = (TextView) view.findViewById(R.id.announer);
        albumPlayCount = (TextView) view.findViewById(R.id.album_play_count);
        detail = (TextView) view.findViewById(R.id.detail);
        detail.setOnClickListener(this);
        tvTracks = (TextView) view.findViewById(R.id.tracks);
        tvTracks.setOnClickListener(this);
        // The tracks tab starts selected, the same state that onClick sets for R.id.tracks.
        tvTracks.setSelected(true);
        detailUnderline = (ImageView) view.findViewById(R.id.detail_underline);
        tracksUnderline = (ImageView) view.findViewById(R.id.tracks_underline);
        llTrackIntro = (RelativeLayout) view.findViewById(R.id.ll_track_intro);
        tvTrackIntro = (TextView) view.findViewById(R.id.tv_track_intro);
        lvTrack = (ListView) view.findViewById(R.id.lv_track);
    }

    private void setData() {
        GlideUtils.showImage(mBaseActivity, album.getCoverUrlMiddle(), coverUrlMiddle);
        albumTitle.setText(album.getAlbumTitle());
        tvTrackIntro.setText(album.getAlbumIntro());
        Announcer announcer = album.getAnnouncer();
        // A missing announcer shows the label with an empty name instead of failing.
        announer.setText("主播 : " + (announcer == null ? "" : announcer.getNickname()));
        // The play count is shown raw, so 1200 gives "播放 : 1200次".
        albumPlayCount.setText("播放 : " + album.getPlayCount() + "次");
    }

    /**
     * 从请求回来的数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideWaitDialog();
            switch (msg.what) {
                case XiMaLaYaProxy.TAG_TRACKS:
                    // Unchecked cast: for this code the proxy is expected to put a List<Track> in
                    // obj.
                    tracks = (List<Track>) msg.obj;
                    // The tab label carries the count, so 25 tracks give "节目(25)".
                    tvTracks.setText("节目(" + tracks.size() + ")");
                    lvTrack.setAdapter(new TrackAdapter(mBaseActivity, tracks));
                    lvTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Track track = tracks.get(position);
                            // startActivity returns before PlayActivity runs its lifecycle, so
                            // setting the current track right after it still happens before
                            // PlayActivity.onResume reads it.
                            PlayActivity.enterTracksActivity(mBaseActivity);
                            MyApp.setCurPlayTrack(track);
                        }
                    });
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Selected state and underline move together when switching tabs. Underlines use INVISIBLE
        // so the tab row keeps its layout, while the intro and the list use GONE so only one of
        // them takes up the content area.
        switch (v.getId()) {

            case R.id.detail:
                detail.setSelected(true);
                tvTracks.setSelected(false);
                detailUnderline.setVisibility(View.VISIBLE);
                tracksUnderline.setVisibility(View.INVISIBLE);
                llTrackIntro.setVisibility(View.VISIBLE);
                lvTrack.setVisibility(View.GONE);
                break;
            case R.id.tracks:

                detail.setSelected(false);
                tvTracks.setSelected(true);
                detailUnderline.setVisibility(View.INVISIBLE);
                tracksUnderline.setVisibility(View.VISIBLE);
                llTrackIntro.setVisibility(View.GONE);
                lvTrack.setVisibility(View.VISIBLE);
                break;
        }
    }
}
