// Stands in for the GDT download-confirmation hook.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int styleId, String infoUrl, DownloadConfirmCallBack callBack);
}
