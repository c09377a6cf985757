package com.telvetec.babywatch.api.module.config;

/**
 * 上传手机设备信息的返回数据，本地不保存。
 */
public class WatchDeviceInfo {
}
