// Stand-in for the Ximalaya open SDK (model.banner.CategoryBannerList): answer of getCategoryBannerList.
package com.ximalaya.ting.android.opensdk.model.banner;

import java.util.List;

public class CategoryBannerList {
    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
