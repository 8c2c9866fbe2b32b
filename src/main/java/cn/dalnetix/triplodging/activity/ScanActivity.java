/*
 * Takes a device code, either decoded from a scan or typed in, and checks through FunctionDao that
 * the product is registered. It then routes the code by the launch mode read in onCreate. In mode
 * 1 the code is posted as a part of the device whose id came with the intent, and the code is
 * returned to the caller on success. In other modes, a 19-character code that IotpQRCode accepts
 * opens RebootDeviceActivity. The field mac, inherited from BaseScanActivity, carries the code
 * between the check and the later steps. The activity also finishes when the reboot screen reports
 * back "finish".
 */
package cn.dalnetix.triplodging.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.dalnetix.triplodging.activity.abs.BaseScanActivity;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;
import com.gallelor.device.IotpQRCode;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ScanActivity extends BaseScanActivity implements IMessageProcessor {
    /**
     * Launch mode from the intent's "type" extra: 1 means adding a part, and any other value means
     * the reboot flow. Bundle.getInt yields 0 when the key is absent.
     */
    private int type = 0;
    /**
     * Target device id, read only in mode 1 and sent with the part request.
     */
    private int deviceId;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Intent intent = getIntent();
        // getExtras must not be null here, because the activity reads its mode from the extras.
        Bundle bundle = intent.getExtras();
        type = bundle.getInt("type");
        if (type == 1) {
            deviceId = bundle.getInt("remoteDevId");
        }
        tvTitle.setText("扫描设备二维码");
    }

    @Override
    protected void handleDecode(Bundle bundle) {
        // The decoded bundle is not read; the code is taken from the inherited mac field.
        if (TextUtils.isEmpty(mac)) {
            ToastUtil.makeText(this, "请输入设备序列号或扫一扫设备二维码", 1.0).show();
        } else {
            CSTD_CHECK_PROID(mac);
        }

    }

    @Override
    protected void onClickAddButton(View v, String mac) {
        // Here the parameter mac shadows the field. The emptiness check and the server check use
        // the passed value, while isSave and addParts later read the field.
        if (TextUtils.isEmpty(mac)) {
            ToastUtil.makeText(this, "请输入设备序列号或扫一扫设备二维码", 1.0).show();
        } else {
            CSTD_CHECK_PROID(mac);
        }
    }

    /**
     * 校验产品是否入库
     */
    private void CSTD_CHECK_PROID(String sn) {
        // Of the four callbacks passed, only the second has a body: it parses the reply into
        // BaseEntity and branches on its rCode.
        FunctionDao functionDao = new FunctionDao();
        functionDao.CSTD_CHECK_PROID(sn, new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {

                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        L.e("s=" + str);
                        BaseEntity bean = JsonParseUtils.json2T(str, BaseEntity.class, true);
                        // rCode "0" continues to isSave, and "4023" asks the user to check that
                        // the device was stocked. Any other code shows a generic device-data error
                        // toast.
                        if ("0".equals(bean.getRCode())) {
                            isSave();

                        } else if ("4023".equals(bean.getRCode())) {
                            ToastUtil.makeText(ScanActivity.this, "请检查设备是否入库！", 1.0).show();
                        } else {
                            ToastUtil.makeText(ScanActivity.this, "设备数据异常，请稍后操作!", 1.0).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable str) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }
        );
    }

    /**
     * Chooses the next step after a passed check, reading the field mac rather than the checked
     * serial.
     */
    private void isSave() {
        if (type == 1) {
            addParts();
        } else {
            // Only a 19-character code goes on to IotpQRCode.isLegal. An 18- or 20-character code
            // falls to default and only shows a toast.
            switch (mac.length()) {
                case 19:
                    IotpQRCode iotpQRCode = new IotpQRCode(mac);
                    if (!iotpQRCode.isLegal()) {
                        ToastUtil.makeText(this, "请输入正确的序列号", 0.0).show();

                    } else {
                        Intent intent = new Intent(this, RebootDeviceActivity.class);
                        intent.putExtra("scancode", mac);
                        // Request code 1 is matched in onActivityResult, which finishes this
                        // screen when the reboot screen returns "finish".
                        startActivityForResult(intent, 1);
                    }
                    break;
                default:
                    ToastUtil.makeText(this, "请扫描正确的设备二维码", 0.0).show();
                    break;

            }
        }
    }


    /**
     * 添加配件
     */
    private void addParts() {
        // The body pairs the code as barcode with deviceId converted to text. 1073741845 is the
        // event code that onSuccess and onError switch on to recognise this reply.
        HashMap<String, String> bodyHashMap = new HashMap<>();
        bodyHashMap.put("barcode", mac);
        bodyHashMap.put("deviceId", deviceId + "");
        Request request = new Request(1073741845, Method.POST, "/parts/new", bodyHashMap);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public void onSuccess(int resultCode, String response, int eventCode) {
        System.out.println("successCode=" + resultCode + ",eventCode=" + eventCode + ",result=" + response);
        switch (eventCode) {
            case 1073741845:
                Toast.makeText(ScanActivity.this, "配件添加成功", Toast.LENGTH_LONG).show();
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", mac);
                resultIntent.putExtras(bundle);
                // The caller receives RESULT_OK with the added code under "result".
                this.setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    @Override
    public void onError(int resultCode, String response, int eventCode) {
        System.out.println("successCode=" + resultCode + ",eventCode=" + eventCode + ",result=" + response);
        switch (eventCode) {
            case 1073741845:
                ComBase comBase = ComBase.getInstance();
                // The error body is turned into a map, and its "code" entry is cast to String.
                // Known codes pick a message; an unknown code leaves the toast text empty.
                HashMap<String, Object> hashMap = comBase.transHashMap(response);
                String errorCode = (String) hashMap.get("code");
                String errorMessage = "";
                if ("2028".equals(errorCode)) {
                    errorMessage = "配件已经存在";
                } else if ("2007".equals(errorCode)) {
                    errorMessage = "设备已离线离线";
                } else if ("2031".equals(errorCode)) {
                    errorMessage = "配件已超出容量";
                } else if ("2031".equals(errorCode)) {
                    errorMessage = "设备不支持该操作";
                }
                ToastUtil.makeText(this, errorMessage, 1.0).show();
                break;
        }
        // Runs for every event code, so any reported error closes the screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String finishFlag = bundle.getString("result");
                    // Only a RESULT_OK reply carrying "finish" under "result" closes this screen;
                    // other results leave it open for another scan.
                    if (!TextUtils.isEmpty(finishFlag) && finishFlag.equals("finish")) {
                        finish();
                    }
                }
                break;
        }
    }
}
