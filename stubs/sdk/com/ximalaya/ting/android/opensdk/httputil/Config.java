// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk.httputil.Config): the HTTP
// settings handed to CommonRequest.setHttpConfig. The stand-in answers from its catalogue, so no
// connection uses them.
package com.ximalaya.ting.android.opensdk.httputil;

public class Config {
    public boolean useProxy;
    public String proxyHost;
    public int proxyPort;
    public int connectionTimeOut;
    public int readTimeOut;
}
