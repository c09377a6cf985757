// Stand-in for the AMap SDK (search): the answer to a reverse-geocode request.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery mQuery;
    private final RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        mQuery = query;
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return mQuery;
    }
}
