// Stands in for the GDT (Tencent) ad SDK entry point: there is no ad SDK here, so start reports failure.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /**
     * Does nothing here, unlike GDT.
     */
    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        listener.onStartFailed(new Exception("no ad SDK"));
    }
}
