// Part of the Ximalaya open SDK stand-in: the catalogue CommonRequest answers from, read with Gson
// from /com/ximalaya/ting/android/opensdk/catalogue.json (categories, albums, tracks, the banners
// of each category by category id, and columns). Its pictures and the placeholder audio are the
// app's assets under xmly/ (from stubs/sdk/assets); the audio is copied out once to the cache,
// since MediaPlayer opens a file path but not an asset address.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Catalogue {

    private static final String RESOURCE = "/com/ximalaya/ting/android/opensdk/catalogue.json";
    private static final String ASSET_URL = "file:///android_asset/";

    List<Category> categories;
    List<Album> albums;
    List<Track> tracks;
    Map<String, List<Banner>> categoryBanners;
    List<Column> columns;

    static final class Column {
        long id;
        String columnTitle;
        int columnContentType;
        List<Long> albumIds;
    }

    static Catalogue load(Context context) {
        InputStream in = CommonRequest.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException(RESOURCE + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Catalogue catalogue = new Gson().fromJson(reader, Catalogue.class);
            for (Track track : catalogue.tracks) {
                track.setDownloadUrl(localCopy(context, track.getDownloadUrl()));
            }
            return catalogue;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    /** The cache file holding an asset address's content, or the address itself if it is none. */
    private static String localCopy(Context context, String url) {
        if (context == null || url == null || !url.startsWith(ASSET_URL)) return url;
        String asset = url.substring(ASSET_URL.length());
        File file = new File(context.getCacheDir(), asset);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                file.delete();
                return url;
            }
        }
        return file.getAbsolutePath();
    }

    Album album(long id) {
        for (Album album : albums) {
            if (album.getId() == id) return album;
        }
        return null;
    }

    Track track(long id) {
        for (Track track : tracks) {
            if (track.getDataId() == id) return track;
        }
        return null;
    }

    Column column(long id) {
        for (Column column : columns) {
            if (column.id == id) return column;
        }
        return null;
    }

    /** The album's tracks in album order. */
    List<Track> tracksOf(long albumId) {
        List<Track> list = new ArrayList<>();
        for (Track track : tracks) {
            if (track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId) list.add(track);
        }
        Collections.sort(list, new Comparator<Track>() {
            @Override
            public int compare(Track a, Track b) {
                return Integer.compare(a.getOrderNum(), b.getOrderNum());
            }
        });
        return list;
    }

    static List<String> tagsOf(Album album) {
        List<String> tags = new ArrayList<>();
        if (album.getAlbumTags() == null) return tags;
        for (String tag : Arrays.asList(album.getAlbumTags().split(","))) {
            if (!tag.trim().isEmpty()) tags.add(tag.trim());
        }
        return tags;
    }
}
