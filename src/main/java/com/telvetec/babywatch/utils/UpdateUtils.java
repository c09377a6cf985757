/*
 * Starts a server version check and shows the upgrade prompt. checkUpdate stores whether the check
 * is silent in the static isSlient before calling ApiHelper.upgrade, so whatever handles the reply
 * can read the flag later; a second check started before the first reply overwrites it.
 * showUpdateDialog builds the prompt from an AppConfig and hands the download link to a browser.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.config.AppConfig;
import com.telvetec.babywatch.view.dialog.WaitDialog;

/**
 * 版本更新。checkUpdate 请求服务器的最新版本，结果以 VersionUpgradeEvent 送到 TabHomeFragment：
 * 版本不同则调用 showUpdateDialog；版本相同或出错时，只有非静默检查才提示。
 */
public class UpdateUtils {

    /**
     * 本次检查是否静默（启动时自动检查为 true，用户点“版本更新”为 false）
     */
    public static boolean isSlient = true;

    /**
     * @param dialog 请求期间显示的等待框，可为 null
     * @param silent 为 true 时不提示“已是最新版本”和错误信息
     */
    public static void checkUpdate(WaitDialog dialog, boolean silent) {
        // Set before the request so the reply handler sees the mode of this call.
        isSlient = silent;
        ApiHelper.upgrade(dialog);
    }

    /**
     * 提示有新版本。确定后用浏览器打开下载地址；force 为 1 时必须更新，不能取消。
     */
    public static void showUpdateDialog(final AppConfig appConfig, final Context context) {
        LogUtils.i("showUpdateDialog appConfig = " + appConfig);
        // Any force value other than 1 gives an optional update.
        boolean force = appConfig.getForce() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本 " + appConfig.getVersion());
        if (!TextUtils.isEmpty(appConfig.getContent())) {
            builder.setMessage(appConfig.getContent());
        }
        // A forced dialog cannot be closed with back or an outside tap, and it gets no cancel
        // button below.
        builder.setCancelable(!force);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = appConfig.getApp_down_url();
                // A missing or empty link only shows a toast and opens nothing.
                if (TextUtils.isEmpty(url)) {
                    BamToast.show("暂无下载地址");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Needed when context is not an Activity, since starting an activity from another
                // context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        if (!force) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }
}
