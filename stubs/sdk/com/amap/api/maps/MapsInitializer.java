// Stand-in for the AMap SDK: global map settings.
package com.amap.api.maps;

public final class MapsInitializer {
    /** Folder for map files; the placeholder map writes none. */
    public static String sdcardDir;
}
