package cn.dalnetix.triplodging.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import cn.dalnetix.triplodging.application.Application;
import cn.dalnetix.triplodging.listener.PermissionListener;

/**
 * 所有页面的基类: 记住最前面的页面, 以便在任何地方申请运行时权限
 */
public class BaseActivity extends AppCompatActivity {

    private static BaseActivity topActivity;
    private static PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topActivity == this) topActivity = null;
    }

    /** 申请权限: 都已授予时直接 onGranted(), 否则由最前面的页面弹出申请 */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Application.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (topActivity == null) {
            listener.onDenied(denied);
        } else {
            permissionListener = listener;
            ActivityCompat.requestPermissions(topActivity, denied.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (permissionListener == null) return;
        if (denied.isEmpty()) permissionListener.onGranted();
        else permissionListener.onDenied(denied);
        permissionListener = null;
    }
}
