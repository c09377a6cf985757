/*
 * Shows the audio tab: a banner carousel, a row of selected tags and a grid of albums.
 * XiMaLaYaProxy loads all three asynchronously and delivers them as messages to mHandler, which
 * fills the views and ends the pull-to-refresh spinner. initView, reached through fragmentView,
 * inflates the layout into mViewStub, wires the views and sends the first three requests, and
 * onRefresh repeats them when the network is up. A mini play bar mirrors MyApp's current track and
 * rotates its cover while SwitchPlayStateEvent reports playback. Banners of type 2 or 3 fetch an
 * album or track first, and mHandler opens the matching screen when the reply arrives.
 */
package com.telvetec.babywatch.tab;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.adapter.TagAdapter;
import com.telvetec.babywatch.base.TabBaseFragment;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.SwitchPlayStateEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.utils.GlideUtils;
import com.telvetec.babywatch.utils.NetUtils;
import com.telvetec.babywatch.utils.PicassoUtils;
import com.telvetec.babywatch.view.horizontallistview.HorizontalListView;
import com.telvetec.babywatch.ximalaya.XiMaLaYaProxy;
import com.telvetec.babywatch.ximalaya.activity.AlbumDetailActivity;
import com.telvetec.babywatch.ximalaya.activity.AlbumListActivity;
import com.telvetec.babywatch.ximalaya.activity.PlayActivity;
import com.telvetec.babywatch.ximalaya.activity.SearchActivity;
import com.telvetec.babywatch.ximalaya.adapter.RecomendAlbumAdapter;
import com.stx.xhb.xbanner.XBanner;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 底部tab切换页面，二级页面
 */
public class TabGrowUpFragment extends TabBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onViewCreated; every activity launch, adapter and animation load here uses it as
     * its context.
     */
    public Activity mActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ScrollView mScrollView;

    private XBanner banner; // 顶部广告条
    private GridView gv; // gridview

    private CircleImageView playBg;

    private CircleImageView ivPlay;
    private View playBar;
    private HorizontalListView hlvTags;

    @Override
    public void fragmentView() {
        // getView() is non-null only after onCreateView has returned, and initView also calls it
        // directly for its lookups.
        initView(getView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
    }

    protected void initView(final View view) {
        // The layout resource must be set before inflate(), and a ViewStub can be inflated only
        // once, so initView must run only once for each view.
        mViewStub.setLayoutResource(R.layout.layout_child_tabs);
        mViewStub.inflate();
        titlebar.setTitle(getString(R.string.tab_grow_up));
        // These lookups find nothing until layout_child_tabs has been inflated just above.
        playBg = (CircleImageView) getView().findViewById(R.id.play_bg);
        ivPlay = (CircleImageView) getView().findViewById(R.id.iv_play);
        playBar = getView().findViewById(R.id.play_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh);
        mScrollView = (ScrollView) getView().findViewById(R.id.scrollview);
        // 设置下拉进度的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // 设置下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 解决refreshlayout和scrollview的冲突
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Lets the pull gesture start refreshing only when the scroll view is at its top.
                // For example, scrollY 120 returns true, so pulling scrolls the content instead of
                // refreshing.
                return mScrollView.getScrollY() > 0;
            }
        });

        playBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Track track = MyApp.getCurPlayTrack();
                LogUtils.i("TabChildFragment.track.ivPlay = " + track);
                if (track == null) { // 无播放曲目时进入专辑列表
                    AlbumListActivity.enterAlbumListActivity(mActivity, "", "", "");
                } else { // 进入播放页面
                    PlayActivity.enterTracksActivity(mActivity);
                }
            }
        });

        //设置搜索
        setSearchView();

        //更多
        getView().findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumListActivity.enterAlbumListActivity(mActivity, "", "", "");
            }
        });

        banner = (XBanner) view.findViewById(R.id.banner);
        // All three requests report back through mHandler as messages TAG_GET_CATEGORY_BANNERLIST,
        // TAG_TAGS and TAG_ALBUMS. They use the same arguments as onRefresh, so change both
        // together.
        XiMaLaYaProxy.getCategoryBannerList(mHandler);
        // 获取标签
        XiMaLaYaProxy.getTags(mHandler, "6", "0");
        XiMaLaYaProxy.getAlbumList(mHandler, "6", "", "18");
        // Shows the bar only if MyApp already has a track, with the play icon visible and no
        // rotation.
        resetPlayState(false);
    }

    /**
     * Each of the three list replies clears the refreshing state separately, so the spinner stops
     * when the first reply arrives, not the last.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            List<Album> list;
            switch (msg.what) {
                case XiMaLaYaProxy.TAG_GET_CATEGORY_BANNERLIST: // banner轮播
                    // The casts are unchecked: msg.obj must hold a list of the element type that
                    // matches msg.what.
                    List<Banner> banners = (List<Banner>) msg.obj;
                    initBanner(banners);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case XiMaLaYaProxy.TAG_TAGS: // 标签列表
                    List<Tag> tags = (List<Tag>) msg.obj;
                    initTags(getView(), tags);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case XiMaLaYaProxy.TAG_ALBUMS: // 专辑列表
                    List<Album> albums = (List<Album>) msg.obj;
                    initGridView(getView(), albums);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case XiMaLaYaProxy.TAG_GET_BATCH: // 专辑详情
                    list = (List<Album>) msg.obj;
                    // Only the first album is used; an empty list throws IndexOutOfBoundsException
                    // here, and the same holds for tracks below.
                    Album album = list.get(0);
                    AlbumDetailActivity.enterAlbumDetailActivity(mActivity, album);
                    break;
                case XiMaLaYaProxy.TAG_GET_BATCH_TRACKS: // 播放曲目
                    List<Track> tracks = (List<Track>) msg.obj;
                    // The fetched track becomes MyApp's current track before PlayActivity opens.
                    MyApp.setCurPlayTrack(tracks.get(0));
                    PlayActivity.enterTracksActivity(mActivity);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once; online, it stays until the first reply reaches
        // mHandler.
        if (NetUtils.isNetConnected(mContext)) {
            XiMaLaYaProxy.getCategoryBannerList(mHandler);
            XiMaLaYaProxy.getTags(mHandler, "6", "0");
            XiMaLaYaProxy.getAlbumList(mHandler, "6", "", "18");
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // banner stays null until initView assigns it, so this check guards a resume that comes
        // before the view is set up.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel that onResume started; onPause leaves it running.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * For example, with no track the bar is GONE; with a track that is playing, the cover shows,
     * the play icon hides and rotation starts; with a paused track, the play icon sits over the
     * cover and the end animation runs.
     */
    private void resetPlayState(boolean isPlaying) {
        Track track = MyApp.getCurPlayTrack();
        LogUtils.i("TabChildFragment.track.resetPlayState = " + track);
        playBar.setVisibility(track == null ? View.GONE : View.VISIBLE);
        if (track == null) { // 无播放曲目
            ivPlay.setVisibility(View.VISIBLE);
            playBg.setImageResource(R.color.transparent);
        } else { // 显示当前曲目封面
            PicassoUtils.showImage(mContext, track.getCoverUrlSmall(), playBg);
            ivPlay.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
        }

        if (isPlaying) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    private void startAnim() {
        // Each call loads a new Animation, and startAnimation replaces whatever animation playBg
        // is running.
        Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_play_track);
        playBg.startAnimation(operatingAnim);
    }

    private void stopAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_location_end);
        playBg.startAnimation(operatingAnim);
    }

    /**
     * 设置搜索
     **/
    private void setSearchView() {
        // Adds a search icon to the right of the title bar that opens SearchActivity.
        ImageView ivRight = new ImageView(mContext);
        ivRight.setImageResource(R.mipmap.ic_search01);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        titlebar.setRightLayoutListener(ivRight, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.enterSearchActivit(mActivity);
            }
        });
    }

    /**
     * 设置顶部广告位
     **/
    private void initBanner(List<Banner> banners) {
        final List<Banner> banners1 = handlerBanners(banners);
        // handlerBanners never returns null, so only the size test matters: when no usable banner
        // is left, one empty Banner is added so the carousel still has an item.
        if (banners1 != null && banners1.size() < 1) {
            banners1.add(new Banner());
        }
        banner.setData(banners1, null);
        //XBanner适配数据
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Banner banner1 = (Banner) model;
                GlideUtils.showImage(mActivity, banner1.getBannerUrl(), R.mipmap.defalut_banner, (ImageView) view);

            }
        });
        //XBanner Item点击监听
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The position indexes banners1, the same list passed to setData, so clicks line
                // up with what is shown, including the placeholder.
                Banner banner1 = banners1.get(position);
                LogUtils.i("bannerItem = " + banner1.toString());
                switch (banner1.getBannerContentType()) {
                    case 1: // 进入专辑列表页
                        AlbumListActivity.enterAlbumListActivity(mActivity, banner1.getBannerShortTitle(),
                                "bannerUid", banner1.getBannerUid() + "");
                        break;
                    case 2:// 进入专辑详情页
                        // The fetched album returns to mHandler as message TAG_GET_BATCH.
                        XiMaLaYaProxy.getBatch(mHandler, banner1.getAlbumId() + "");
                        break;
                    case 3: // 进入播放页
                        // The fetched track returns to mHandler as message TAG_GET_BATCH_TRACKS.
                        XiMaLaYaProxy.getBatchTracks(mHandler, banner1.getTrackId() + "");
                        break;
                    case 9: // 进入栏目对应的专辑列表页
                        AlbumListActivity.enterAlbumListActivity(mActivity, banner1.getBannerShortTitle(),
                                "columnId", banner1.getColumnId() + "");
                        break;
                    default:
                        break;
                }

            }
        });
    }

    // 只保留可处理的广告类型：1、2、3、9
    private List<Banner> handlerBanners(List<Banner> banners) {
        // Keeps only content types 1, 2, 3 and 9, in their original order; for example, types [1,
        // 5, 9] keep the first and third banners.
        List<Banner> banners1 = new ArrayList<>();

        for (Banner banner : banners) {
            switch (banner.getBannerContentType()) {
                case 1: // 进入专辑列表页
                case 2:// 进入专辑详情页
                case 3: // 进入播放页
                case 9: // 进入栏目对应的专辑列表页
                    banners1.add(banner);
                    break;
                default:
                    break;
            }
        }
        return banners1;
    }

    /**
     * Gridview 显示专辑
     **/
    private void initGridView(View view, final List<Album> albums) {
        // Every albums reply sets a new adapter, so a refresh replaces the whole grid, and the
        // click listener uses that reply's list.
        gv = (GridView) view.findViewById(R.id.gv);
        gv.setAdapter(new RecomendAlbumAdapter(mActivity, albums));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = albums.get(position);
                AlbumDetailActivity.enterAlbumDetailActivity(mActivity, album);
            }
        });
    }

    // 只保留指定名称的标签，顺序与返回顺序一致
    private void initTags(View view, List<Tag> tags) {
        final List<Tag> newTags = new ArrayList<>();
        for (Tag tag : tags) {
            // A switch on a String compares with equals and throws NullPointerException for a null
            // name. Tags with any other name are dropped, so a reply of ten tags with three
            // matching names shows three.
            switch (tag.getTagName()) {
                case "爱听故事":
                case "儿歌大全":
                case "国学历史":
                case "英文磨耳朵":
                case "家教":
                case "科普涨知识":
                    newTags.add(tag);
                    break;
            }
        }
        hlvTags = (HorizontalListView) view.findViewById(R.id.hlv_tags);
        hlvTags.setAdapter(new TagAdapter(mActivity, newTags));
        hlvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag name goes to the album list as its first argument, with the other two
                // empty.
                AlbumListActivity.enterAlbumListActivity(mActivity, newTags.get(position).getTagName(), "", "");
            }
        });
    }

    @Override
    public void errorViewListener() {

    }

    @Override
    public void onMessageEvent(Object event) {
        // Only SwitchPlayStateEvent changes the play bar; the three watch-user events all refresh
        // the baby info through the inherited setBabyInfo.
        if (event instanceof SwitchPlayStateEvent) {
            SwitchPlayStateEvent event1 = (SwitchPlayStateEvent) event;
            resetPlayState(event1.isPlaying());
        } else if (event instanceof GetWatchUserEvent) {
            setBabyInfo();
        } else if (event instanceof UnBindEvent) {
            setBabyInfo();
        } else if (event instanceof UpdateWatchUserEvent) {
            setBabyInfo();
        }
    }


}
