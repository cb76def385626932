// Stands in for Umeng's MobclickAgent (com.umeng.umsdk:common): analytics is not collected here.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
