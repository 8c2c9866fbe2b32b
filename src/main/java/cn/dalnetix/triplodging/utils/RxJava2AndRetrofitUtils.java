package cn.dalnetix.triplodging.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求: 请求体为 json, 应答在 IO 线程交给 onNextAtIOThread, 再在主线程交给 onNext
 */
public class RxJava2AndRetrofitUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** 代码中写的主机一律换成设置 server_address 指向的服务器 */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .url(Common.toServer(chain.request().url().toString())).build());
                }
            })
            .build();

    private interface Api {
        @POST
        Observable<ResponseBody> post(@Url String url, @Body RequestBody body);

        @GET
        Observable<ResponseBody> get(@Url String url);

        @Streaming
        @GET
        retrofit2.Call<ResponseBody> download(@Url String url);
    }

    private static Api api(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(Api.class);
    }

    /** isArray 为 true 时发送 [ {map} ] */
    public static RequestBody map2RequestBody(Map<String, Object> map, boolean isArray) {
        return RequestBody.create(JSON, new Gson().toJson(isArray ? Collections.singletonList(map) : map));
    }

    public static RequestBody list2RequestBody(List<Map> list) {
        return RequestBody.create(JSON, new Gson().toJson(list));
    }

    public static void doPost(String baseUrl, String path, RequestBody body, Consumer<? super String> onNextAtIOThread,
                              Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        subscribe(api(baseUrl).post(path, body), onNextAtIOThread, onNext, onError, onComplete);
    }

    public static void doGet(String baseUrl, String path, Consumer<? super String> onNextAtIOThread,
                             Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        subscribe(api(baseUrl).get(path), onNextAtIOThread, onNext, onError, onComplete);
    }

    /** 文件以 multipart/form-data 的 file_data 字段上传 */
    public static void doPostFile(String baseUrl, String path, File file, Consumer<? super String> onNextAtIOThread,
                                  Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file_data", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        doPost(baseUrl, path, body, onNextAtIOThread, onNext, onError, onComplete);
    }

    private static void subscribe(Observable<ResponseBody> observable, Consumer<? super String> onNextAtIOThread,
                                  Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        observable.subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return responseBody.string();
                    }
                })
                .doOnNext(onNextAtIOThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete);
    }

    public static void downloadFileWithDynamicUrlAsync(String baseUrl, String fileUrl, Callback<ResponseBody> callback) {
        api(baseUrl).download(fileUrl).enqueue(callback);
    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, String dir, String fileName) {
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            L.e("writeResponseBodyToDisk: " + e);
            return false;
        }
    }
}
