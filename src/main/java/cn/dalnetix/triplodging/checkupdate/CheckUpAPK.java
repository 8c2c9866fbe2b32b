/*
 * Compares a version record fetched from the server with the installed app's version code, and
 * offers to download the new APK when the server's code is higher. checkUpdate fetches and parses
 * the record; a newer code flows through checkForUpdates into showDialog. Confirming downloads at
 * once on Wi-Fi, or after a second confirmation dialog otherwise. goToDownload then requests
 * storage permissions and hands the URL to DownloadService. The shared preference flag
 * showUpDataApk gates every check: cancelling sets it, and confirming clears it.
 */
package cn.dalnetix.triplodging.checkupdate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.entity.UpDataEntity;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

//检查版本更新
public class CheckUpAPK {
    /**
     * Stays 1 when the package lookup in the constructor fails, so any server code of 2 or more
     * then counts as newer.
     */
    private int versionCode = 1;
    /**
     * 0 makes checkUpdate toast when the app is up to date or the response can't be used; any
     * other value keeps those two outcomes silent. The update dialog shows either way.
     */
    private int isShow = 1;
    private Context context;
    /**
     * Held in fields so the anonymous button listeners can reach and dismiss the dialog they
     * belong to; each new dialog replaces the previous reference.
     */
    private MsgDialog msgDialog;
    private MsgDialog ensuremsgDialog;

    public CheckUpAPK(Activity activity,int isShow){
        this.isShow = isShow;
        this.context = activity;
        try {
            String pkName = activity.getPackageName();
            versionCode = activity.getPackageManager().
                    getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    //检测是否有APK更新
    public void checkUpdate(){
        // When the flag is true no request is made at all; the cancel button in showDialog is the
        // only place here that sets it to true.
        boolean isCheck = SharedPreferencesUtils.getBooleanSharedPreferences("showUpDataApk");
        if(!isCheck){
            FunctionDao functionDao = new FunctionDao();
            // Of the four callbacks only the second does any work; the other three are empty.
            functionDao.checkUpData(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {

                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // A null entity or an empty version code goes to the failure branch. Example:
                    // server code "12" with installed 10 gives 12 > 10 and opens the dialog; "10"
                    // is not greater, so it only toasts when isShow is 0.
                    UpDataEntity upDataEntity = JsonParseUtils.json2T(s, UpDataEntity.class, false);
                    if(upDataEntity != null && !TextUtils.isEmpty(upDataEntity.getVerCode())){
                        int serviceVersionCode = Integer.parseInt(upDataEntity.getVerCode());
                        if(serviceVersionCode > versionCode){
                            checkForUpdates(upDataEntity);
                        }else{
                            if (isShow == 0){
                                ToastUtil.makeText(context, "你已经是最新版本", 1.0).show();
                            }
                        }
                    }else{
                        if (isShow == 0){
                            ToastUtil.makeText(context, "获取更新失败", 1.0).show();
                        }

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }, new Action() {
                @Override
                public void run() throws Exception {

                }
            });
        }

    }


    private void checkForUpdates(final UpDataEntity upDataEntity) {
        // The server gives only the file name; the fixed base path is prepended here.
        final String apkUrl = "http://update.example/out_update/bj-qlyj/"+upDataEntity.getApkName();
        showDialog(upDataEntity.getUpdateContent(),apkUrl);
    }

    public void showDialog(String message, final String apkUrl) {
        msgDialog = new MsgDialog(context, "发现新版本",message, new MsgDialog.SubmitListener() {
            @Override
            public void onClick() {
                // Clears the flag so the next checkUpdate queries the server again.
                SharedPreferencesUtils.saveBooleanSharedPreferences("showUpDataApk",false);
                if(NetworkUtils.isWifi(context)){
                    goToDownload(apkUrl);
                }else{
                    // On a connection other than Wi-Fi, asks once more before downloading.
                    showEnsureDialog(apkUrl);
                }
                msgDialog.dismiss();
            }
        }, new MsgDialog.CanclListener() {
            @Override
            public void onClick() {
                msgDialog.dismiss();
                // Setting true makes every later checkUpdate return without a request.
                SharedPreferencesUtils.saveBooleanSharedPreferences("showUpDataApk",true);
            }
        });
        msgDialog.setCancelable(false);
        msgDialog.show();
    }
    private void goToDownload(final String apkUrl) {
        // On grant, the URL goes to DownloadService under the extra key "url", which the service
        // must read by the same key; on denial nothing is downloaded and only a log line is
        // written.
        BaseActivity.requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                L.d("AboutActivity","权限ok");
                Intent intent = new Intent(context,DownloadService.class);
                intent.putExtra("url",apkUrl);
                context.startService(intent);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                L.e("权限被拒绝");
            }
        });

    }

    private void showEnsureDialog(final String apkUrl) {
        ensuremsgDialog = new MsgDialog(context, "温馨提示", "您现在处于非WiFi条件下，确定要下载吗？", new MsgDialog.SubmitListener() {
            @Override
            public void onClick() {
                // Confirming goes through the same permission request as the Wi-Fi path.
                // Cancelling only closes this dialog, and showUpDataApk stays cleared.
                goToDownload(apkUrl);
                ensuremsgDialog.dismiss();
            }
        }, new MsgDialog.CanclListener() {
            @Override
            public void onClick() {
                ensuremsgDialog.dismiss();
            }
        });
        ensuremsgDialog.show();
    }

}
