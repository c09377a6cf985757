// Stand-in for the AMap SDK (search): the address a reverse geocode found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mProvince;
    private final String mFormatAddress;

    RegeocodeAddress(String province, String formatAddress) {
        mProvince = province;
        mFormatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getProvince() {
        return mProvince;
    }
}
