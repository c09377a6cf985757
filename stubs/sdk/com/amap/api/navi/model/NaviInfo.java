// Stand-in for the AMap SDK (navigation): a navigation event type; the stand-in fills in nothing.
package com.amap.api.navi.model;

public class NaviInfo {
}
