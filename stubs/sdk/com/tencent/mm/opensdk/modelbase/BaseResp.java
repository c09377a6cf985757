// Stand-in for the WeChat open SDK: WeChat's answer; errCode 0 means success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
