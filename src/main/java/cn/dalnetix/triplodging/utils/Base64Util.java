/*
 * Converts between image files on disk and Base64 text using Android's Base64 with DEFAULT flags,
 * which wraps the encoded text into lines. imageToBase64 reads a file into memory and returns its
 * encoding, logging each step under the tag "base64". base64ToImage decodes a string and writes
 * the bytes to a destination path. Neither method throws: a failure comes back as an empty string
 * or false.
 */
package cn.dalnetix.triplodging.utils;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片文件和base64编码转换
 *
 */
public class Base64Util {
    // image file -> base64 (encode), returns "" on failure
    public static String imageToBase64(String path) {
        // Stays empty unless every step succeeds, so "" is the failure signal callers must check
        // for.
        String result = "";
        try {
            Log.e("base64", "file path:"+path);
            File file=new File(path);
            // The existence and isFile checks only log; a missing file still reaches the
            // FileInputStream constructor, which throws and lands in the catch.
            if(file.exists()){

            }else{
                Log.e("base64", "file is not exist");
            }
            if(file.isFile()){

            }else{
                Log.e("base64", "file no't file");
            }
            // Sized to the file length plus 100 bytes of slack; only the bytes actually read are
            // passed to the encoder below, so the slack never appears in the output.
            byte[] data = new byte[(int)file.length()+100];
            Log.e("base64", "buffer is file length"+file.length());
            FileInputStream inputStream=new FileInputStream(file);
            Log.e("base64", "FileInputStream");
            // A single read call; the count it returns, not the buffer size, bounds what gets
            // encoded.
            int len=inputStream.read(data);
            inputStream.close();
            Log.e("base64", "read(buffer)");
            result = Base64.encodeToString(data, 0, len,Base64.DEFAULT);
            Log.e("base64", "Base64.encodeToString");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("base64", "Exception");
        }

        return result;
    }
    // base64 (decode) -> image file written to dst
    public static boolean base64ToImage(String base64Content,String dst) {
        boolean result = false;
        // A null input skips all work and returns false without creating or touching dst.
        if (base64Content != null) {
            try {
                byte[] bytes = android.util.Base64.decode(base64Content, android.util.Base64.DEFAULT);
                for (int i = 0; i < bytes.length; ++i) {
                    if (bytes[i] < 0) {
                        bytes[i] += 256;
                    }
                }
                // FileOutputStream replaces any existing file at dst; malformed Base64 or an I/O
                // error is caught and reported as false.
                OutputStream out = new FileOutputStream(dst);
                out.write(bytes);
                out.flush();
                out.close();
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
}
