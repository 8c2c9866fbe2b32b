package cn.dalnetix.triplodging.editor;

import android.content.Context;
import android.net.Uri;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图文编辑用到的图片: 选中的图片先复制到缓存目录 richText 下, 页面关闭时删除
 */
public class FileUtils {
    private final Context context;
    private final File dir;

    public FileUtils(Context context) {
        this.context = context;
        dir = new File(FileUtil.getDiskCacheDir(context), "richText");
    }

    /** 图库返回的 uri 复制为本地文件, 返回其路径 (失败时为 null) */
    public String getFilePathFromUri(Uri uri) {
        dir.mkdirs();
        File file = new File(dir, Common.getGUID() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getPath();
        } catch (Exception e) {
            L.e("getFilePathFromUri: " + e);
            file.delete();
            return null;
        }
    }

    public void deleteRichTextImage() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
