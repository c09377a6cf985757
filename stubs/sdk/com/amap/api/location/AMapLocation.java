// Stand-in for the AMap SDK (location): a location fix; error code 0 means success.
package com.amap.api.location;

import android.location.Location;

/**
 * Holds only error and city codes; the real class also has address fields.
 */
public class AMapLocation extends Location {
    private int mErrorCode;
    private String mCityCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#errorCode=" + mErrorCode
                + "#cityCode=" + mCityCode + "#provider=" + getProvider();
    }
}
