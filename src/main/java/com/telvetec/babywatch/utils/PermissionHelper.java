/*
 * Starts a PermissionGen request for one or more permissions under a request code chosen by the
 * caller.
 */
package com.telvetec.babywatch.utils;

import android.app.Activity;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 运行时权限申请。结果由 Activity 的 onRequestPermissionsResult 交给 PermissionGen，
 * 再分发到 @PermissionSuccess / @PermissionFail(requestCode) 标注的方法。
 */
public class PermissionHelper {

    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        PermissionGen.with(activity)
                .addRequestCode(requestCode)
                .permissions(permissions)
                .request();
    }
}
