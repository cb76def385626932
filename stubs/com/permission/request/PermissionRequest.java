// Stands in for the runtime-permission library (not on Maven Central): checks and asks through Android's APIs.
package com.permission.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * with() casts the context to ComponentActivity and permission() collects names. request() asks
 * only for those not yet granted, through a one-shot launcher keyed by a static counter that
 * unregisters itself on its result. onResult rechecks every collected permission and reports the
 * granted and denied lists; never is true if any denied one shows no rationale.
 * SYSTEM_ALERT_WINDOW is checked through Settings.canDrawOverlays and, when missing, reported
 * denied at once with never true.
 */
public class PermissionRequest {
    private static int requests;
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;

    private PermissionRequest(ComponentActivity activity) {
        this.activity = activity;
    }

    // the library's on/off switch; requests are always allowed here
    public static void setEnabled(boolean enable) {
    }

    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest((ComponentActivity) context);
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
        } else if (missing.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // the overlay permission is only given on its settings page
            callback.onDenied(missing, true);
        } else {
            launcher = activity.getActivityResultRegistry().register("permission_request_" + requests++,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.unregister();
                        onResult(callback);
                    });
            launcher.launch(missing.toArray(new String[0]));
        }
    }

    private void onResult(PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    public static void startPermissionActivity(Activity activity, String permission) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        activity.startActivityForResult(new Intent(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), 1025);
    }
}
