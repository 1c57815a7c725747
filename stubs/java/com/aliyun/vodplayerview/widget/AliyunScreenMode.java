/* Stand-in for the Aliyun player demo's AliyunScreenMode (com.aliyun.vodplayerview.widget): small or full screen. */
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
