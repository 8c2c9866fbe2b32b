/*
 * Exercises the upload and download helpers of RxJava2AndRetrofitUtils against fixed server
 * settings. test posts a file to the push upload endpoint and logs the response text, and down
 * fetches one fixed file and writes it to device storage. Neither method reports failure to its
 * caller; errors reach only the log or an empty callback.
 */
package cn.dalnetix.triplodging.utils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestUtils {
    /*method	com.dalnetix.living.push.file.upload	push消息 文件上传接口
    session	用户登录Id
    timestamp	时间戳
    format	json
    app_key	应用Key
    v	版本号
    sign	签名
    sign_method	签名方法
    ac	用户ID
    orgid	所属公司
    file_name	文件名
    file_md5	文件MD5值
    file_type	audio：语音文件类型，pic：图片
    file_data	文件二进制流*/
    public static void test(File file) {
        try {
            String baseUrl = "http://203.0.113.20:8480/LivingApi/living_api/";
            //method session timestamp format(json) app_key v(1) sign  signMethod
            String url = "rest?method=%s&session=&timestamp=&format=json&app_key=&v=1&sign=&sign_method=&ac=%s&orgid=%s&file_name=%s&file_md5=%s&file_type=%s";
            String method = "com.dalnetix.living.push.file.upload";
            String ac = "11111111-2222-3333-4444-555555555555";
            String orgid = "QLY10147";
            File mFile = file;
            // A null argument falls back to a fixed image path, so test(null) depends on a file
            // existing there.
            if (file == null) {
                mFile = new File("/storage/emulated/0/123456.png");
            }

            L.e(mFile.getName() + "\n" + mFile.isFile());
            String file_name = mFile.getName();
            String file_md5 = MD5Util.getFileMD5String(mFile);
            String file_type = "pic";
            // Uses the same query template and argument order as
            // SendMessage.LIVING_PUSH_FILE_UPLOAD, but with a fixed account and org id and the
            // type always pic.
            String formatUrl = String.format(url, method, ac, orgid, file_name, file_md5, file_type);
            L.e(baseUrl + formatUrl);

            RxJava2AndRetrofitUtils.doPostFile(baseUrl, formatUrl, mFile
                    , new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.e(s);
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.e(s);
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
            L.e("finish");
        } catch (IOException e) {
            // An IOException in the try block is only printed.
            e.printStackTrace();
        }
    }

    public static void down() {
        String baseUrl = "http://203.0.113.20:8480/open/file/EGE10100/community/";
        String url = "a49e8121dec24902d603e11507af4734.png";


        RxJava2AndRetrofitUtils.downloadFileWithDynamicUrlAsync(baseUrl, url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Retrofit delivers onResponse on the Android main thread, so the blocking write
                // of the body to disk runs on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RxJava2AndRetrofitUtils.writeResponseBodyToDisk(response.body(), "/storage/emulated/0/", "00000000999999.png");
                    }
                }).start();
            }

            // A failure is ignored: nothing is written and nothing is logged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }


        });
    }
}
