package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 文件与图片
 */
public class FileUtil {

    /** 缓存目录: 有外部存储时用外部缓存 */
    public static String getDiskCacheDir(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** 按宽高缩小读取图片 */
    public static Bitmap readBitmapAutoSizes(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 网络图片: 先看缓存目录中有没有 name, 没有就下载保存 */
    public static Bitmap getImageURIPIC(Context context, String url, String name, int width, int height) {
        File file = new File(getDiskCacheDir(context), name);
        if (!file.exists()) {
            try (InputStream in = new URL(Common.toServer(url)).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                L.e("getImageURIPIC: " + e);
                file.delete();
                return null;
            }
        }
        return readBitmapAutoSizes(file.getPath(), width, height);
    }

    /** 是否为有效的经纬度数值 (如 39.915) */
    public static boolean Matcher_data(String data) {
        return data != null && data.matches("-?\\d+\\.\\d+");
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
