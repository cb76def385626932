/*
 * Prepares the application process on every start: it wraps the base context, stores a static
 * handle to itself, initialises shared preferences and pre-initialises analytics. The full ad and
 * analytics setup in initSdks runs from onCreate only when the stored "first" value reads exactly
 * 1. initSdks applies every privacy setting before it initialises or starts the SDK that uses it.
 */
package hj.club.cal;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.R;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.permission.request.PermissionRequest;

import hj.club.cal.base.CustomContextWrapper;
import hj.club.cal.util.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class CalApplication extends MultiDexApplication {
    public static CalApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        // Every context the framework gets from this application goes through
        // CustomContextWrapper, because the wrapper replaces the plain base context before
        // anything else uses it.
        super.attachBaseContext(new CustomContextWrapper(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static handle to the running application; it stays null until onCreate reaches this
        // assignment.
        instance = this;
        // SharedPrefs must be initialised before the getInt and putInt calls below read or write
        // it.
        SharedPrefs.init(this);
        // Only pre-initialises analytics here; the full UMConfigure.init call happens later inside
        // initSdks.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY","oppo");
        // If the stored value reads 0, it is written as 1 on this start, so later reads return 1.
        if (SharedPrefs.getInt("is_ad_permission_key") == 0){
            SharedPrefs.putInt("is_ad_permission_key",1);
        }
        // Any value other than 1 leaves every SDK unstarted in onCreate; initSdks is public, so it
        // can still be run afterwards.
        if (SharedPrefs.getInt("first") == 1){
            initSdks();
        }
    }
    public void initSdks(){
        String appId = "YOUR_GDT_APP_ID";
//初始化SDK
        PermissionRequest.setEnabled(true);
        // The same map goes to both setAgreeReadPrivacyInfo and setConvOptimizeInfo below, with
        // each of its four keys set to false.
        Map<String, Boolean> pers = new HashMap<>();
        pers.put("mac_address",false);
        pers.put("android_id",false);
        pers.put("hieib",false);
        SharedPrefs.getInt("is_ad_permission_key");
        pers.put("cell_id",false);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // Each override returns false, which refuses location, MAC address and installed-package
        // access to the KS SDK through the config built below.
        KsCustomController customController = new KsCustomController() {
            @Override
            public boolean canReadLocation() {
                return false;
            }

            @Override
            public boolean canUseMacAddress() {
                return false;
            }

            @Override
            public boolean canReadInstalledPackages() {
                return false;
            }
        };
        // Applied before initWithoutStart, so the GDT SDK already has these settings when it is
        // initialised.
        GlobalSetting.setAgreeReadPrivacyInfo(pers);
        GlobalSetting.setConvOptimizeInfo(pers);
        // start must follow initWithoutStart; the listener does nothing on either success or
        // failure.
        GDTAdSdk.initWithoutStart(this, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
            }
        });

        // The app name is read from a string resource, and the config fixes showNotification to
        // true and debug to false.
        KsAdSDK.init(this, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName(getResources().getString(R.string.app_name))
                .showNotification(true)
                .debug(false)
                // 自定义控制
                .customController(customController)
                .build());


        // Completes the analytics setup that preInit began in onCreate, passing null as the last
        // argument, then sets page collection to automatic.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", "oppo", UMConfigure.DEVICE_TYPE_PHONE,  null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
