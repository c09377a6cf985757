/*
 * Static helper that sets up Tinker hot patching and applies patch files. One overload installs
 * Tinker from a given ApplicationLike at most once. The other configures TinkerPatch to roll back
 * and restart on screen off, fetch every 3 hours and log its callbacks, then starts polling. Both
 * overloads store the ApplicationLike in a shared static field, and loadPatch takes its context
 * from that field.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

import java.util.HashMap;

public class TinkerManager {
    /**
     * Only the overload that takes an argument reads or sets this flag.
     */
    private static boolean isInstalled = false;
    private static ApplicationLike mApplicationLike;

    /**
     * 初始化 tinker
     */
    public static void installedTinker(ApplicationLike applicationLike) {
        // Set before the guard, so a repeat call still replaces the stored ApplicationLike even
        // though installation is skipped.
        mApplicationLike = applicationLike;
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(mApplicationLike);
        isInstalled = true;
    }

    public static void installedTinker() {
        // This overload does not check or set isInstalled.
        mApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        TinkerPatch tinkerPatch = TinkerPatch.init(mApplicationLike)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true);

        tinkerPatch.setFetchPatchIntervalByHours(3).fetchDynamicConfig(new ConfigRequestCallback() {
            @Override
            public void onSuccess(HashMap<String, String> hashMap) {
                LogUtils.i("tinker patch request success!");
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.i("tinker patch request failed!");
            }

        }, false);
        tinkerPatch.setPatchResultCallback(new ResultCallBack() {
            @Override
            public void onPatchResult(PatchResult patchResult) {
                LogUtils.i("tinker patch onPatchResult callback here");
            }

        });
        tinkerPatch.setPatchRollBackCallback(new RollbackCallBack() {
            @Override
            public void onPatchRollback() {
                LogUtils.i("tinker patch onPatchRollback callback here");
            }
        });
        // The callbacks are registered before polling and the immediate fetch, so they are in
        // place when results arrive.
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
        TinkerPatch.with().fetchPatchUpdate(true);
    }

    /**
     * 加载补丁
     */
    public static void loadPatch(String path) {
        // Does nothing if Tinker is not installed yet. The path is passed on unchecked.
        if (Tinker.isTinkerInstalled()) {
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), path);
        }
    }

    private static Context getApplicationContext() {
        // Returns null if neither install method has stored an ApplicationLike yet.
        if (mApplicationLike != null) {
            return mApplicationLike.getApplication().getApplicationContext();
        }
        return null;
    }
}
