/*
 * Holds one process-wide Retrofit user service. getInstence lazily creates the shared manager.
 * getUserService builds the service on first use and rebuilds it whenever Config.USER_API_URL no
 * longer equals the URL it was built with. A caller that keeps an old service keeps using the old
 * address.
 */
package com.telvetec.babywatch.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 管理：接口地址取自 Config.USER_API_URL，在创建 Retrofit 时读取；地址改变后下次取服务时按新地址重建。
 */
public class ApiManager {

    private static ApiManager sInstance;

    private String mBaseUrl;
    private UserApi mUserApi;

    private ApiManager() {
    }

    public static synchronized ApiManager getInstence() {
        if (sInstance == null) {
            sInstance = new ApiManager();
        }
        return sInstance;
    }

    public synchronized UserApi getUserService() {
        // Because this method is synchronized, two threads cannot rebuild at once. For example,
        // after the URL changes from A to B, the first call sees that B differs from A and
        // rebuilds; later calls reuse the service built for B.
        if (mUserApi == null || !Config.USER_API_URL.equals(mBaseUrl)) {
            mBaseUrl = Config.USER_API_URL;
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(new OkHttpClient())
                    // 返回 String 的接口（退出登录、选择手表、获取音量）取原始文本，其余按 Gson 解析
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mUserApi = retrofit.create(UserApi.class);
        }
        return mUserApi;
    }
}
