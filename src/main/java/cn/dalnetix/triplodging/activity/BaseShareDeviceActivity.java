/*
 * Fetches a friend's devices from a REST backend and passes a filtered list to the subclass.
 * onCreate reads the friend account, type, tab title and tab id from the intent and requests a
 * token. The token reply stores the token in the SDK and requests the device list, whose reply is
 * filtered by barcode type before upDateUI. Replies arrive through the IMessageProcessor callbacks
 * and are routed by the request's event code; a device-list error with code 1021 or 1005 requests
 * the token again.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.dalnetix.triplodging.iotpsdk.GalleLor;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.utils.Log4A;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.IotpOpenSdk;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 检测设备分享时的网络请求
 */

public abstract class BaseShareDeviceActivity extends BaseActivity implements IMessageProcessor {

    /**
     * 好友账号
     */
    String friendMobile = "";
    /**
     * Chooses the barcode filter in parseDeviceList; switching on a null String throws
     * NullPointerException, so it must be set by then.
     */
    String type = "";
    /**
     * 起始页签名称
     */
    String title = "";
    /**
     * 页签ID
     */
    int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read on every creation; a missing mark becomes -1 and missing strings
        // become null.
        friendMobile = getIntent().getStringExtra("friendMobile");
        type = getIntent().getStringExtra("type");
        mark = getIntent().getIntExtra("mark", -1);
        title = getIntent().getStringExtra("title");
        Log4A.d("好友账号:" + friendMobile);
        getToken(friendMobile);
    }


    /**
     * 获取设备列表
     */
    private void getDeviceList() {
        //创建请求
        Request request = new Request(1073741826, Method.GET, "devices", null);
        //发送请求
        RestClient client = RestClient.getI();
        // The first Request argument is the event code that onSuccess and onError switch on; this
        // one routes the reply to parseDeviceList.
        client.doAction(request, this);
    }

    /**
     * 获取token
     */
    public void getToken(String userName) {
        //创建参数
        Log4A.d("获取token");
        HashMap<String, String> tokenParams = new HashMap<>();
        // The username sent is the account followed by "@" and a fixed suffix.
        tokenParams.put("username", userName + "@" + "YOUR_PRODUCT_ID");
        //创建请求
        Request request = new Request(1073741843, Method.POST, "/oem/token", tokenParams);
        //发送请求
        RestClient client = RestClient.getI();
        // The reply arrives in onSuccess or onError under this request's event code.
        client.doAction(request, this);
    }

    /**
     * 请求成功回调整理
     *
     * @param successCode 服务器返回success
     * @param result      返回字符串
     * @param eventCode   返回内工码
     */
    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        switch (eventCode) {
            case 1073741843:

                Log4A.d("获取token成功" + result);
                //保存token
                String token = (String) ComBase.getInstance().transHashMap(result).get("token");
                // If no token came back another token request is sent; getDeviceList runs in both
                // branches.
                if (!TextUtils.isEmpty(token)) {
                    IotpOpenSdk.getInstance().setToken(token);
                } else {
                    getToken(friendMobile);
                }

                //获取设备列表
                getDeviceList();

                break;

            case 1073741826:
                parseDeviceList(result);
                break;

            default:

                break;
        }
    }

    /**
     * 请求失败回调整理
     *
     * @param successCode 服务器返回的success
     * @param result      返回字符串
     * @param eventCode   返回内工码
     */
    @Override
    public void onError(int successCode, String result, int eventCode) {
        switch (eventCode) {
            case 1073741826:
                Log4A.json(result);
                // The error body's code is read as a string; only the two listed codes retry, and
                // only when a friend account is known.
                String code = (String) ComBase.getInstance().transHashMap(result).get("code");
                //Token过期
                if ("1021".equals(code) || "1005".equals(code)) {
                    if (!TextUtils.isEmpty(friendMobile)) {
                        getToken(friendMobile);
                    }
                }
                break;

            default:

                break;
        }
    }

    abstract void upDateUI(List<GalleLor> iotpDevices);

    private void parseDeviceList(String result) {
        ArrayList<GalleLor> iotpDevices = JsonHelper.parseList(result, GalleLor.class);
        List<GalleLor> devices = new ArrayList<>();

        String barCodeType = "";
        // "fence" keeps barcodes whose type code is "03", "box" keeps "01".
        switch (type) {
            case "fence":
                barCodeType = "03";
                break;
            case "box":
                barCodeType = "01";
                break;
            default:
                break;
        }

        for (GalleLor source : iotpDevices) {
            String barCode = source.getBarcode();
            //增加设备对象类型过滤
            String barCodeSub = barCode.length() > 4 ? barCode.substring(3, 5) : barCode.substring(3);
            if (barCodeType.equals(barCodeSub)) {
                devices.add(source);
            }
        }
        // The subclass receives the filtered list, which may be empty.
        upDateUI(devices);
    }

}
