// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest):
// answers the content requests from the catalogue file next to this package (see Catalogue), with
// the request's parameters: filters (category_id, tag_name, aid, album_id, track_id, ids, id,
// albumId), keyword search (q, in title, intro and tags), order (calc_dimension, sort) and paging
// (page from 1, count or display_count, 20 by default). Like the SDK it answers later, on the main
// thread. A missing or malformed required parameter answers onError(400, ...); an unknown id, or a
// batch request that finds nothing, answers onError(404, ...); an empty filter result is an empty list.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every request here is worked out in memory from the bundled catalogue, which is read on the
 * first request and then kept for the life of the process, whereas the SDK asks its servers. Each
 * public request method only hands a filter to answer, which runs it later on the main thread
 * against that catalogue and turns a RequestException into onError. Edits to the catalogue file
 * show only after a restart. Nothing here opens a connection, so HTTP settings, https and the app
 * secret change no result.
 */
public final class CommonRequest {

    private static final int DEFAULT_COUNT = 20;
    private static final int BAD_PARAM = 400;
    private static final int NOT_FOUND = 404;

    private static CommonRequest sInstance;
    private static Catalogue sCatalogue;
    private static Handler sMainHandler;

    /** Addresses requested without https even when https is on. */
    public Set<String> mNoSupportHttps = new HashSet<>();

    private Context mContext;

    private CommonRequest() {
    }

    public static synchronized CommonRequest getInstanse() {
        if (sInstance == null) {
            sInstance = new CommonRequest();
        }
        return sInstance;
    }

    /**
     * The app secret is ignored here, while the SDK uses it for its server requests. Only the
     * application context is kept, and it is read solely when the catalogue is first loaded, to
     * copy audio assets into the cache. A null context throws here, on the call to
     * getApplicationContext.
     */
    public void init(Context context, String appSecret) {
        mContext = context.getApplicationContext();
    }

    /** The answers come from the catalogue: HTTP settings and https change nothing. */
    public void setHttpConfig(Config config) {
    }

    public void setUseHttps(boolean useHttps) {
    }

    // ------------------------------------------------------------------ requests

    public static void getCategories(Map<String, String> specificParams, IDataCallBack<CategoryList> callBack) {
        answer(callBack, new Answer<CategoryList>() {
            @Override
            public CategoryList answer(Catalogue c, Map<String, String> p) {
                CategoryList result = new CategoryList();
                result.setCategories(new ArrayList<>(c.categories));
                return result;
            }
        }, specificParams);
    }

    /** category_id; type 0 (album tags, the default) is answered, track tags (type 1) are none. */
    public static void getTags(Map<String, String> specificParams, IDataCallBack<TagList> callBack) {
        answer(callBack, new Answer<TagList>() {
            @Override
            public TagList answer(Catalogue c, Map<String, String> p) throws RequestException {
                long categoryId = idParam(p, "category_id");
                String type = param(p, "type");
                Set<String> names = new LinkedHashSet<>();
                if (type == null || "0".equals(type)) {
                    for (Album album : c.albums) {
                        if (album.getCategoryId() == categoryId) names.addAll(Catalogue.tagsOf(album));
                    }
                }
                List<Tag> tags = new ArrayList<>();
                for (String name : names) tags.add(new Tag(name));
                TagList result = new TagList();
                result.setTagList(tags);
                return result;
            }
        }, specificParams);
    }

    /** category_id, tag_name, calc_dimension (1 hot, 2 newest, 3 most played), page, count/display_count. */
    public static void getAlbumList(Map<String, String> specificParams, IDataCallBack<AlbumList> callBack) {
        answer(callBack, new Answer<AlbumList>() {
            @Override
            public AlbumList answer(Catalogue c, Map<String, String> p) throws RequestException {
                long categoryId = idParam(p, "category_id");
                String tagName = param(p, "tag_name");
                List<Album> albums = new ArrayList<>();
                for (Album album : c.albums) {
                    if (album.getCategoryId() != categoryId) continue;
                    if (tagName != null && !Catalogue.tagsOf(album).contains(tagName)) continue;
                    albums.add(album);
                }
                int dimension = intParam(p, "calc_dimension", 1);
                Collections.sort(albums, dimension == 2 ? NEWEST_ALBUM_FIRST : MOST_PLAYED_ALBUM_FIRST);
                AlbumList result = new AlbumList();
                result.setPage(page(albums, p));
                return result;
            }
        }, specificParams);
    }

    /** album_id, sort (asc/desc), page, count. */
    public static void getTracks(Map<String, String> specificParams, IDataCallBack<TrackList> callBack) {
        answer(callBack, new Answer<TrackList>() {
            @Override
            public TrackList answer(Catalogue c, Map<String, String> p) throws RequestException {
                List<Track> tracks = sorted(albumTracks(c, p), p);
                TrackList result = new TrackList();
                result.setPage(page(tracks, p));
                return result;
            }
        }, specificParams);
    }

    /** ids: album ids, separated by commas. */
    public static void getBatch(Map<String, String> specificParams, IDataCallBack<BatchAlbumList> callBack) {
        answer(callBack, new Answer<BatchAlbumList>() {
            @Override
            public BatchAlbumList answer(Catalogue c, Map<String, String> p) throws RequestException {
                List<Album> albums = new ArrayList<>();
                for (long id : idsParam(p, "ids")) {
                    Album album = c.album(id);
                    if (album != null) albums.add(album);
                }
                if (albums.isEmpty()) throw new RequestException(NOT_FOUND, "专辑不存在: " + p.get("ids"));
                BatchAlbumList result = new BatchAlbumList();
                result.setAlbums(albums);
                return result;
            }
        }, specificParams);
    }

    /** category_id, tag_name, page, count; most played first. */
    public static void getHotTracks(Map<String, String> specificParams, IDataCallBack<TrackHotList> callBack) {
        answer(callBack, new Answer<TrackHotList>() {
            @Override
            public TrackHotList answer(Catalogue c, Map<String, String> p) throws RequestException {
                long categoryId = idParam(p, "category_id");
                String tagName = param(p, "tag_name");
                List<Track> tracks = new ArrayList<>();
                for (Album album : c.albums) {
                    if (album.getCategoryId() != categoryId) continue;
                    if (tagName != null && !Catalogue.tagsOf(album).contains(tagName)) continue;
                    tracks.addAll(c.tracksOf(album.getId()));
                }
                Collections.sort(tracks, new Comparator<Track>() {
                    @Override
                    public int compare(Track a, Track b) {
                        return Integer.compare(b.getPlayCount(), a.getPlayCount());
                    }
                });
                TrackHotList result = new TrackHotList();
                result.setPage(page(tracks, p));
                return result;
            }
        }, specificParams);
    }

    /** ids: album ids; the newest track of each. */
    public static void getUpdateBatch(Map<String, String> specificParams, IDataCallBack<UpdateBatchList> callBack) {
        answer(callBack, new Answer<UpdateBatchList>() {
            @Override
            public UpdateBatchList answer(Catalogue c, Map<String, String> p) throws RequestException {
                List<UpdateBatch> list = new ArrayList<>();
                for (long id : idsParam(p, "ids")) {
                    Track newest = null;
                    for (Track track : c.tracksOf(id)) {
                        if (newest == null || track.getCreatedAt() > newest.getCreatedAt()) newest = track;
                    }
                    if (newest != null) {
                        list.add(new UpdateBatch(id, newest.getDataId(), newest.getTrackTitle(), newest.getCreatedAt()));
                    }
                }
                if (list.isEmpty()) throw new RequestException(NOT_FOUND, "专辑不存在: " + p.get("ids"));
                UpdateBatchList result = new UpdateBatchList();
                result.setList(list);
                return result;
            }
        }, specificParams);
    }

    /** albumId; the albums of the same category that share a tag with it, most shared tags first. */
    public static void getRelativeAlbums(Map<String, String> specificParams, IDataCallBack<RelativeAlbums> callBack) {
        answer(callBack, new Answer<RelativeAlbums>() {
            @Override
            public RelativeAlbums answer(Catalogue c, Map<String, String> p) throws RequestException {
                final Album album = knownAlbum(c, p, "albumId");
                final List<String> tags = Catalogue.tagsOf(album);
                List<Album> related = new ArrayList<>();
                for (Album other : c.albums) {
                    if (other.getId() != album.getId() && other.getCategoryId() == album.getCategoryId()
                            && shared(tags, other) > 0) {
                        related.add(other);
                    }
                }
                Collections.sort(related, new Comparator<Album>() {
                    @Override
                    public int compare(Album a, Album b) {
                        int byTags = Integer.compare(shared(tags, b), shared(tags, a));
                        return byTags != 0 ? byTags : MOST_PLAYED_ALBUM_FIRST.compare(a, b);
                    }
                });
                RelativeAlbums result = new RelativeAlbums();
                result.setRelativeAlbumList(related);
                return result;
            }
        }, specificParams);
    }

    /** q (in title, tags or intro; title matches first), category_id, page, count. */
    public static void getSearchedAlbums(Map<String, String> specificParams, IDataCallBack<SearchAlbumList> callBack) {
        answer(callBack, new Answer<SearchAlbumList>() {
            @Override
            public SearchAlbumList answer(Catalogue c, Map<String, String> p) throws RequestException {
                String q = param(p, "q");
                if (q == null) throw new RequestException(BAD_PARAM, "缺少参数 q");
                q = q.toLowerCase(Locale.ROOT);
                String category = param(p, "category_id");
                Long categoryId = category == null ? null : idParam(p, "category_id");
                List<Album> inTitle = new ArrayList<>();
                List<Album> inOther = new ArrayList<>();
                for (Album album : c.albums) {
                    if (categoryId != null && album.getCategoryId() != categoryId) continue;
                    if (contains(album.getAlbumTitle(), q)) {
                        inTitle.add(album);
                    } else if (contains(album.getAlbumTags(), q) || contains(album.getAlbumIntro(), q)) {
                        inOther.add(album);
                    }
                }
                inTitle.addAll(inOther);
                SearchAlbumList result = new SearchAlbumList();
                result.setPage(page(inTitle, p));
                return result;
            }
        }, specificParams);
    }

    /** category_id; the catalogue's banners of that category. */
    public static void getCategoryBannerList(Map<String, String> specificParams, IDataCallBack<CategoryBannerList> callBack) {
        answer(callBack, new Answer<CategoryBannerList>() {
            @Override
            public CategoryBannerList answer(Catalogue c, Map<String, String> p) throws RequestException {
                long categoryId = idParam(p, "category_id");
                List<Banner> banners = c.categoryBanners.get(String.valueOf(categoryId));
                CategoryBannerList result = new CategoryBannerList();
                result.setBannerList(banners == null ? new ArrayList<Banner>() : new ArrayList<>(banners));
                return result;
            }
        }, specificParams);
    }

    /** album_id, track_id, sort, count: the page of the album's tracks that holds the track. */
    public static void getLastPlayTracks(Map<String, String> specificParams, IDataCallBack<LastPlayTrackList> callBack) {
        answer(callBack, new Answer<LastPlayTrackList>() {
            @Override
            public LastPlayTrackList answer(Catalogue c, Map<String, String> p) throws RequestException {
                List<Track> tracks = sorted(albumTracks(c, p), p);
                long trackId = idParam(p, "track_id");
                int index = -1;
                for (int i = 0; i < tracks.size(); i++) {
                    if (tracks.get(i).getDataId() == trackId) index = i;
                }
                if (index < 0) throw new RequestException(NOT_FOUND, "专辑中没有声音: " + trackId);
                int count = intParam(p, "count", DEFAULT_COUNT);
                int pageNo = index / count + 1;
                int from = (pageNo - 1) * count;
                LastPlayTrackList result = new LastPlayTrackList();
                result.setPage(new ArrayList<>(tracks.subList(from, Math.min(tracks.size(), from + count))));
                return result;
            }
        }, specificParams);
    }

    /** aid (announcer id), page, count. */
    public static void getAlbumsByAnnouncer(Map<String, String> specificParams, IDataCallBack<AlbumList> callBack) {
        answer(callBack, new Answer<AlbumList>() {
            @Override
            public AlbumList answer(Catalogue c, Map<String, String> p) throws RequestException {
                long aid = idParam(p, "aid");
                List<Album> albums = new ArrayList<>();
                for (Album album : c.albums) {
                    if (album.getAnnouncer() != null && album.getAnnouncer().getAnnouncerId() == aid) albums.add(album);
                }
                AlbumList result = new AlbumList();
                result.setPage(page(albums, p));
                return result;
            }
        }, specificParams);
    }

    /** ids: track ids, separated by commas. */
    public static void getBatchTracks(Map<String, String> specificParams, IDataCallBack<BatchTrackList> callBack) {
        answer(callBack, new Answer<BatchTrackList>() {
            @Override
            public BatchTrackList answer(Catalogue c, Map<String, String> p) throws RequestException {
                List<Track> tracks = new ArrayList<>();
                for (long id : idsParam(p, "ids")) {
                    Track track = c.track(id);
                    if (track != null) tracks.add(track);
                }
                if (tracks.isEmpty()) throw new RequestException(NOT_FOUND, "声音不存在: " + p.get("ids"));
                BatchTrackList result = new BatchTrackList();
                result.setTracks(tracks);
                return result;
            }
        }, specificParams);
    }

    /** id: column id; a column of albums (content type 1) comes as ColumnDetailAlbum. */
    public static void getComlumnDetail(Map<String, String> specificParams, IDataCallBack<ColumnDetail> callBack) {
        answer(callBack, new Answer<ColumnDetail>() {
            @Override
            public ColumnDetail answer(Catalogue c, Map<String, String> p) throws RequestException {
                long id = idParam(p, "id");
                Catalogue.Column column = c.column(id);
                if (column == null) throw new RequestException(NOT_FOUND, "听单不存在: " + id);
                ColumnDetail result;
                if (column.columnContentType == 1) {
                    List<Album> albums = new ArrayList<>();
                    for (long albumId : column.albumIds) {
                        Album album = c.album(albumId);
                        if (album != null) albums.add(album);
                    }
                    ColumnDetailAlbum detail = new ColumnDetailAlbum();
                    detail.setAlbumList(albums);
                    result = detail;
                } else {
                    result = new ColumnDetail();
                }
                result.setColumn(column.id, column.columnTitle, column.columnContentType);
                return result;
            }
        }, specificParams);
    }

    // ------------------------------------------------------------------ plumbing

    private interface Answer<T> {
        T answer(Catalogue catalogue, Map<String, String> params) throws RequestException;
    }

    private static final class RequestException extends Exception {
        final int code;

        RequestException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static synchronized Catalogue catalogue() {
        if (sCatalogue == null) {
            // If init has not run before the first request, mContext is still null, and the tracks
            // keep their asset addresses instead of cache file paths. A missing or unreadable
            // catalogue throws IllegalStateException inside the posted Runnable on the main
            // thread, and never reaches the callback's onError, since answer catches only
            // RequestException.
            sCatalogue = Catalogue.load(getInstanse().mContext);
        }
        return sCatalogue;
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /** Works out the answer later on the main thread, as the SDK delivers its answers. */
    private static <T> void answer(final IDataCallBack<T> callBack, final Answer<T> answer, Map<String, String> params) {
        final Map<String, String> p = params == null ? Collections.<String, String>emptyMap() : params;
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = answer.answer(catalogue(), p);
                } catch (RequestException e) {
                    callBack.onError(e.code, e.getMessage());
                    return;
                }
                callBack.onSuccess(result);
            }
        });
    }

    /** The parameter's value, or null when absent or empty. */
    private static String param(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static long idParam(Map<String, String> p, String key) throws RequestException {
        String value = param(p, key);
        try {
            if (value != null) return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new RequestException(BAD_PARAM, "参数错误: " + key + "=" + p.get(key));
    }

    private static int intParam(Map<String, String> p, String key, int defaultValue) throws RequestException {
        String value = param(p, key);
        if (value == null) return defaultValue;
        try {
            int n = Integer.parseInt(value);
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new RequestException(BAD_PARAM, "参数错误: " + key + "=" + value);
    }

    private static List<Long> idsParam(Map<String, String> p, String key) throws RequestException {
        String value = param(p, key);
        if (value == null) throw new RequestException(BAD_PARAM, "缺少参数 " + key);
        List<Long> ids = new ArrayList<>();
        for (String part : value.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                throw new RequestException(BAD_PARAM, "参数错误: " + key + "=" + value);
            }
        }
        return ids;
    }

    private static Album knownAlbum(Catalogue c, Map<String, String> p, String key) throws RequestException {
        long id = idParam(p, key);
        Album album = c.album(id);
        if (album == null) throw new RequestException(NOT_FOUND, "专辑不存在: " + id);
        return album;
    }

    private static List<Track> albumTracks(Catalogue c, Map<String, String> p) throws RequestException {
        return c.tracksOf(knownAlbum(c, p, "album_id").getId());
    }

    /** sort: asc (album order, the default) or desc. */
    private static List<Track> sorted(List<Track> tracks, Map<String, String> p) throws RequestException {
        String sort = param(p, "sort");
        if (sort == null || "asc".equals(sort)) return tracks;
        if ("desc".equals(sort)) {
            Collections.reverse(tracks);
            return tracks;
        }
        throw new RequestException(BAD_PARAM, "参数错误: sort=" + sort);
    }

    private static boolean contains(String text, String lowerCaseWord) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerCaseWord);
    }

    private static int shared(List<String> tags, Album album) {
        int n = 0;
        for (String tag : Catalogue.tagsOf(album)) {
            if (tags.contains(tag)) n++;
        }
        return n;
    }

    private static final Comparator<Album> MOST_PLAYED_ALBUM_FIRST = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            return Long.compare(b.getPlayCount(), a.getPlayCount());
        }
    };

    private static final Comparator<Album> NEWEST_ALBUM_FIRST = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            return Long.compare(b.getUpdatedAt(), a.getUpdatedAt());
        }
    };

    /** The page asked for: page (from 1) and count (or display_count), 20 by default. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) throws RequestException {
        int count = intParam(p, "count", intParam(p, "display_count", DEFAULT_COUNT));
        int from = Math.min(all.size(), (intParam(p, "page", 1) - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }
}
