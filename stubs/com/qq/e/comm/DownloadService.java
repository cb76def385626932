// Stands in for the GDT download list page: there are no ad downloads to list.
package com.qq.e.comm;

import android.app.Activity;

public class DownloadService {
    public static void enterAPPDownloadListPage(Activity activity) {
    }
}
