/*
 * Wraps the audio content SDK's CommonRequest calls as static helpers. Each request method fills a
 * string parameter map and starts an asynchronous request with an IDataCallBack. On success it
 * takes the list out of the response and posts it to the caller's Handler as a Message: what is
 * one of the TAG_ constants and obj is that list. Errors are only logged, so the Handler gets
 * nothing for a failed request, and getUpdateBatch and getRelativeAlbums take no Handler at all.
 * init, setHttpConfig and both setUseHttps methods act on the shared instance returned by
 * CommonRequest.getInstanse(), not on any state of this class.
 */
package com.telvetec.babywatch.ximalaya;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.UpdateBatch;
import com.ximalaya.ting.android.opensdk.model.album.UpdateBatchList;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;
import com.ximalaya.ting.android.opensdk.model.banner.CategoryBannerList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailAlbum;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every member is static, so callers use it without constructing it.
 */
public class XiMaLaYaProxy {

    /**
     * Message.what codes that a Handler switches on to tell which list arrived in msg.obj. The
     * values 0 to 13 must stay distinct because several requests deliver the same element type:
     * TAG_ALBUMS, TAG_GET_BATCH, TAG_SEARCH_ALBUMS, TAG_GET_ALBUMS_BY_ANNOUNCER and
     * TAG_GET_COMLUMN_DETAIL all carry a List<Album>.
     */
    public static final int TAG_GETCATEGORIES = 0;
    public static final int TAG_TAGS = 1;
    public static final int TAG_ALBUMS = 2;
    public static final int TAG_TRACKS = 3;
    public static final int TAG_HOT_TRACKS = 4;
    public static final int TAG_SEARCH_ALBUMS = 5;
    public static final int TAG_GET_CATEGORY_RECOMMEND_ALBUMS = 6;
    public static final int TAG_GET_CATEGORY_BANNERLIST = 7;
    public static final int TAG_GET_LAST_PLAYTRACKS = 8;
    public static final int TAG_GET_ALBUMS_BY_ANNOUNCER = 9;
    public static final int TAG_GET_TRACKS_BY_ALBUMID = 10;
    public static final int TAG_GET_BATCH = 11;
    public static final int TAG_GET_BATCH_TRACKS = 12;
    public static final int TAG_GET_COMLUMN_DETAIL = 13;

    /**
     * Handed to the SDK in init together with the context.
     */
    private static final String appSecret = "YOUR_APP_SECRET";


    public static void init(Context context){
        // Configures the shared CommonRequest instance with the given context and appSecret.
        CommonRequest.getInstanse().init(context,appSecret);
    }



    //demo 使用代理 配置http请求可以使用代理的形式
    public static void setHttpConfig(){
        // Builds a new Config that routes requests through a fixed proxy host and port, sets both
        // timeouts to 3000, and then installs it on the shared instance.
        Config config = new Config();
        config.useProxy = true;
        config.proxyHost = "192.168.3.1";
        config.proxyPort = 1080;
        config.connectionTimeOut = 3000;
        config.readTimeOut = 3000;
        CommonRequest.getInstanse().setHttpConfig(config);
    }


    /**
     * demo 是否采用https形式请求
     */
    public static void setUseHttps(boolean isUseHttps) {
        CommonRequest.getInstanse().setUseHttps(isUseHttps);
    }

    /**
     * demo 将该地址加入不支持https的请求列表
     */
    public static void setUseHttps() {
        // Unlike the boolean overload, this takes no argument and writes one fixed request address
        // straight into the shared instance's mNoSupportHttps collection.
        CommonRequest.getInstanse().mNoSupportHttps.add("http://www.baidu.com/request");
    }

    //获取专辑一级标签（即专辑的分类）
    public static void getCategories(Handler handler) {
        // This request needs no parameters, so the map is sent empty.
        Map<String, String> map = new HashMap<String, String>();
        CommonRequest.getCategories(map, new IDataCallBack<CategoryList>() {

            @Override
            public void onSuccess(CategoryList categoryList) {
                LogUtils.i("getCategories onSuccess");
                List<Category> categories = categoryList.getCategories();
                // obtainMessage stores the list as obj, and the message is handled on the
                // Handler's own thread rather than the callback's. A null handler fails only here,
                // after the request has already gone out.
                handler.obtainMessage(TAG_GETCATEGORIES, categories).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                // Only logs, so a Handler waiting for TAG_GETCATEGORIES receives nothing when the
                // request fails.
                LogUtils.i("getCategories onError code  = " + code + ",message = " + message);
            }
        });

    }

    //获取专辑的二级标签
    public static void getTags(Handler handler, String categoryId, String calcDimension) {
        Map<String, String> tagsMap = new HashMap<String, String>();
        tagsMap.put("category_id", categoryId);//已知专辑分类的id
        // calcDimension is sent under the key type, not calc_dimension as in getAlbumList.
        tagsMap.put("type", calcDimension);
        CommonRequest.getTags(tagsMap, new IDataCallBack<TagList>() {
            //返回T 有json字符串转化过来的对象
            @Override
            public void onSuccess(TagList tagList) {
                LogUtils.i("getTags onSuccess");
                List<Tag> tags = tagList.getTagList();
                handler.obtainMessage(TAG_TAGS, tags).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getTags onError code  = " + code + ",message = " + message);
            }
        });
    }

    //获取某个分类下某个标签的所有专辑的列表
    public static void getAlbumList(Handler handler, String categoryId, String tags, String displayCount) {
        Map<String, String> albumsMap = new HashMap<String, String>();
        albumsMap.put("category_id", categoryId);//已知专辑分类的id
        // TextUtils.isEmpty is true for both null and "", so either value leaves tag_name out of
        // the request.
        if (!TextUtils.isEmpty(tags)) {
            albumsMap.put("tag_name", tags);//已知标签名
        }
        // Always 1, whatever the caller passes; callers cannot choose the ranking dimension.
        albumsMap.put("calc_dimension", "1");//排行榜的维度
        // displayCount is sent as text exactly as given, and a null value goes into the map as
        // null.
        albumsMap.put("display_count", displayCount);//每页的个数
        CommonRequest.getAlbumList(albumsMap, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                LogUtils.i("getAlbumList onSuccess");
                List<Album> albums = albumList.getAlbums();
                handler.obtainMessage(TAG_ALBUMS, albums).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getAlbumList onError code  = " + code + ",message = " + message);

            }
        });
    }

    //获取某个专辑下的音频track列表
    public static void getTracks(Handler handler, String albumId) {
        Map<String, String> tracksMap = new HashMap<String, String>();
        tracksMap.put("album_id", albumId); //已知专辑的id
        tracksMap.put("sort", "asc"); //排序规则
        // Asks only for the first page; other pages need a different page value, as
        // getTracksByAlbumId does.
        tracksMap.put("page", "1"); //显示第几页
        CommonRequest.getTracks(tracksMap, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList object) {
                LogUtils.i("getTracks onSuccess");
                List<Track> tracks = object.getTracks();
                handler.obtainMessage(TAG_TRACKS, tracks).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getAlbumList onError code  = " + code + ",message = " + message);
            }
        });
    }

    //根据多个Ids获取专辑
    public static void getBatch(Handler handler, String ids) {
        Map<String, String> batchMap = new HashMap<String, String>();
        // The ids string is sent unchanged, so the caller must join several ids into one string.
        batchMap.put("ids", ids);
        CommonRequest.getBatch(batchMap, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList object) {
                LogUtils.i("getBatch onSuccess");
                List<Album> albums = object.getAlbums();
                handler.obtainMessage(TAG_GET_BATCH, albums).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getBatch onError code  = " + code + ",message = " + message);
            }
        });

    }

    //获取热门声音列表
    public static void getHotTracks(Handler handler, String categoryId, String tagName) {
        Map<String, String> hotTracksMap = new HashMap<String, String>();
        hotTracksMap.put("category_id", categoryId);
        // Only null is tested here, so an empty tagName is still sent, unlike getAlbumList, which
        // also drops an empty tag.
        if (tagName != null) {
            hotTracksMap.put("tag_name", tagName);
        }
        hotTracksMap.put("page", "1");
        CommonRequest.getHotTracks(hotTracksMap, new IDataCallBack<TrackHotList>() {
            @Override
            public void onSuccess(TrackHotList object) {
                LogUtils.i("getHotTracks onSuccess");
                List<Track> tracks = object.getTracks();
                handler.obtainMessage(TAG_HOT_TRACKS, tracks).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getHotTracks onError code  = " + code + ",message = " + message);
            }
        });

    }

    //批量获取专辑的最新声音信息 就是专辑的最新曲目是什么
    public static void getUpdateBatch(String ids) {
        // Takes no Handler, so the results never leave this method; each entry is only logged.
        Map<String, String> updateBatchMap = new HashMap<String, String>();
        updateBatchMap.put("ids", ids);
        CommonRequest.getUpdateBatch(updateBatchMap, new IDataCallBack<UpdateBatchList>() {
            @Override
            public void onSuccess(UpdateBatchList object) {
                LogUtils.i("getUpdateBatch onSuccess");
                List<UpdateBatch> updateBatchList = object.getList();
                // An empty list logs just the onSuccess line above.
                for (UpdateBatch updateBatch : updateBatchList) {
                    LogUtils.i("updateBatch = " + updateBatch.toString());
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getUpdateBatch onError code  = " + code + ",message = " + message);
            }
        });
    }

    //相关专辑获取
    public static void getRelativeAlbums(String albumId) {
        Map<String, String> relativeAlbumsMap = new HashMap<String, String>();
        // Uses the key albumId, in camel case, where the other requests use album_id.
        relativeAlbumsMap.put("albumId", albumId);
        CommonRequest.getRelativeAlbums(relativeAlbumsMap, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(RelativeAlbums object) {
                LogUtils.i("getUpdateBatch onSuccess");
                // The related album list is read here but is neither stored nor posted.
                object.getRelativeAlbumList();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getRelativeAlbums onError code  = " + code + ",message = " + message);
            }
        });

    }

    //根据关键词进行专辑搜索
    public static void getSearchedAlbums(Handler handler, String catrgoryId, String searchWord) {
        Map<String, String> searchAlbumsMap = new HashMap<String, String>();
        // The search word is always sent, even when null or empty; only the category is optional.
        searchAlbumsMap.put("q", searchWord);
        // A null category leaves category_id out of the request.
        if (catrgoryId != null) {
            searchAlbumsMap.put("category_id", catrgoryId);
        }
        searchAlbumsMap.put("page", "1");
        CommonRequest.getSearchedAlbums(searchAlbumsMap, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList object) {
                LogUtils.i("getSearchedAlbums onSuccess");
                List<Album> list = object.getAlbums();
                handler.obtainMessage(TAG_SEARCH_ALBUMS, list).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getSearchedAlbums onError code  = " + code + ",message = " + message);
            }
        });

    }

    //获取分类的轮播广告
    public static void getCategoryBannerList(Handler handler) {
        Map<String, String> categoryBannerListMap = new HashMap<String, String>();
        //固定获取category_id为6的分类的轮播图
        categoryBannerListMap.put("channel", "");
        categoryBannerListMap.put("app_version", "");
        // Every banner parameter is fixed, so the caller supplies only the Handler.
        categoryBannerListMap.put("image_scale", "2");
        categoryBannerListMap.put("content_type", "album");
        categoryBannerListMap.put("category_id", "6");
        CommonRequest.getCategoryBannerList(categoryBannerListMap, new IDataCallBack<CategoryBannerList>() {
            @Override
            public void onSuccess(CategoryBannerList object) {
                LogUtils.i("getCategoryBannerList onSuccess");
                List<Banner> bannerList = object.getBannerList();
                handler.obtainMessage(TAG_GET_CATEGORY_BANNERLIST, bannerList).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getCategoryBannerList onError code  = " + code + ",message = " + message);
            }
        });
    }

    //从历史记录中获取用户最后播放的声音
    public static void getLastPlayTracks(Handler handler,Long albumId,Long trackId) {
        Map<String,String> mapLastPlays = new HashMap<String, String>();
        // Concatenating with "" turns a Long into text without unboxing it: 123 becomes "123", and
        // a null id becomes the text null instead of throwing.
        mapLastPlays.put("album_id",""+albumId);
        mapLastPlays.put("track_id",""+trackId);
        CommonRequest.getLastPlayTracks(mapLastPlays, new IDataCallBack<LastPlayTrackList>() {
            @Override
            public void onSuccess(LastPlayTrackList object) {
                List<Track> trackseList = object.getTracks();
                // Logs each track before the whole list is posted, so logging costs grow with the
                // list length.
                for( Track track:trackseList){
                    LogUtils.i("getLastPlayTracks onSuccess " + track.toString());

                }
                // Posted after the loop, so the Handler receives the same list object that was
                // just logged.
                handler.obtainMessage(TAG_GET_LAST_PLAYTRACKS, trackseList).sendToTarget();

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getLastPlayTracks onError code  = " + code + ",message = " + message);

            }
        });

    }

    //获取某个主播下的专辑列表
    public static void getAlbumsByAnnouncer(Handler handler,String announcerId) {
        Map<String,String> mapAnnouncer = new HashMap<String, String>();
        // The announcer id goes under the key aid.
        mapAnnouncer.put("aid",announcerId);
        CommonRequest.getAlbumsByAnnouncer(mapAnnouncer, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList object) {
                LogUtils.i("getAlbumsByAnnouncer onSuccess");
                List<Album> albuList = object.getAlbums();
                handler.obtainMessage(TAG_GET_ALBUMS_BY_ANNOUNCER, albuList).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getAlbumsByAnnouncer onError code  = " + code + ",message = " + message);
            }
        });

    }

    //获取某个专辑的某个页的所有track
    public static void getTracksByAlbumId(Handler handler,String albumId) {
        Map<String,String> mapAlbum = new HashMap<String, String>();
        mapAlbum.put("album_id",albumId);
        mapAlbum.put("sort","asc");
        // Same endpoint as getTracks, but it asks for page 20 instead of page 1 and posts under
        // TAG_GET_TRACKS_BY_ALBUMID so the Handler can tell the two results apart.
        mapAlbum .put("page","20");
        CommonRequest.getTracks(mapAlbum, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList object) {
                LogUtils.i("getTracksByAlbumId onSuccess");
                List<Track> tracksList = object.getTracks();
                handler.obtainMessage(TAG_GET_TRACKS_BY_ALBUMID,tracksList).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getTracksByAlbumId onError code  = " + code + ",message = " + message);
            }
        });
    }


    //根据多个id，批量获取音频的标题、描述、封面、声音类型、创建时间等 。注: 多个id之间 用逗号隔开
    public static void getBatchTracks(Handler handler, String ids) {
        Map<String,String> batchMapAlbum = new HashMap<String, String>();
        batchMapAlbum.put("ids",ids);
        CommonRequest.getBatchTracks(batchMapAlbum, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList object) {
                LogUtils.i("getBatchTracks onSuccess");
                // The tracks arrive in whatever order the response gives; nothing here matches
                // them back to the order of ids.
                List<Track> tracksListBact = object.getTracks();
                handler.obtainMessage(TAG_GET_BATCH_TRACKS,tracksListBact).sendToTarget();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getBatchTracks onError code  = " + code + ",message = " + message);
            }
        });
    }

    /**
     * Fetches a column by id and forwards its albums only when the column's content is albums.
     */
    public static void getComlumnDetail(Handler handler, String columnId) {
        Map<String,String> mapComlumn = new HashMap<String, String>();
        mapComlumn.put("id",columnId);
        CommonRequest.getComlumnDetail(mapComlumn, new IDataCallBack<ColumnDetail>() {
            @Override
            public void onSuccess(ColumnDetail object) {
                LogUtils.i("getComlumnDetail onSuccess");
                // getColumnContentType() == 1 表示专辑列表
                if(object.getColumnContentType() == 1) {
                    // The cast assumes a type-1 response is a ColumnDetailAlbum; if it is not, a
                    // ClassCastException is thrown inside the callback.
                    List<Album> albumList = ((ColumnDetailAlbum) object).getAlbumList();
                    handler.obtainMessage(TAG_GET_COMLUMN_DETAIL,albumList).sendToTarget();

                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.i("getComlumnDetail onError code  = " + code + ",message = " + message);
            }
        });
    }
}
