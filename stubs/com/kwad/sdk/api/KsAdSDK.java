// Stands in for the Kuaishou ad SDK entry point: no ad SDK, nothing to start.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    /**
     * Does nothing here, unlike the real SDK.
     */
    public static void init(Context context, SdkConfig config) {
    }
}
