package cn.dalnetix.triplodging.checkupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载新版本 APK (extra "url") 并打开安装
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        final File apk = new File(FileUtil.getDiskCacheDir(this), url.substring(url.lastIndexOf("/") + 1));
        ToastUtil.makeText(this, "正在下载新版本", 1.0).show();
        RxJava2AndRetrofitUtils.downloadFileWithDynamicUrlAsync(url.substring(0, url.lastIndexOf("/") + 1), url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful() && RxJava2AndRetrofitUtils.writeResponseBodyToDisk(response.body(), apk.getParent(), apk.getName())) {
                            install(apk);
                        }
                        stopSelf();
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
