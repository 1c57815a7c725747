package com.syrovio.library;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 第三方(微信)配置. The ids are placeholders: the real ones are issued by WeChat to the publisher,
 * so sign-in, share and pay through WeChat can't complete here.
 */
public class MyThirdDelegate {

    public static String mWxId = "wx0000000000000000";
    public static String mWxAppSecret = "";

    /**
     * Created and registered at application start (BaseApplication.onCreate).
     */
    public static IWXAPI mWxApi;
}
