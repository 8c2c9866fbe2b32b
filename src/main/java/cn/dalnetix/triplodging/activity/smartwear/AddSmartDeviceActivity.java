/*
 * Binds a scanned or typed device ID to the logged-in account, picking the server call from the
 * device type dtId passed in the intent. The decode hook and the add button share the same
 * dispatch: "LC0001" goes to bindDevice, "SW0001" goes to bindDeviceByIMEI, and any other type
 * does nothing. Each request hands four RxJava callbacks to EBanDao, and only the one that calls
 * bindResult acts on the response. A result code "0" returns RESULT_OK and closes the screen,
 * "8004" reports that the device is already bound, and anything else shows a generic failure.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.dalnetix.triplodging.activity.abs.BaseScanActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class AddSmartDeviceActivity extends BaseScanActivity {

    /**
     * Account GUID, read from shared preferences under "ACC_GUID" in onCreate.
     */
    private String guid;
    /**
     * Device type code from the "dtId" intent extra; a switch on a null String throws
     * NullPointerException, so the starter must supply it.
     */
    private String dtId;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        dtId = getIntent().getStringExtra("dtId");
    }

    @Override
    protected void handleDecode(Bundle bundle) {
        // For example, dtId "SW0001" sends the decoded text to bindDeviceByIMEI; an unknown type
        // leaves the decode with no effect beyond filling the field.
        switch (dtId) {
            case "LC0001":
                bindDevice(bundle.getString("result"));
                break;
            case "SW0001":
                bindDeviceByIMEI(bundle.getString("result"));
                break;
        }
    }

    @Override
    protected void onClickAddButton(View view, String deviceId) {
        switch (dtId) {
            case "LC0001":
                bindDevice(deviceId);
                break;
            case "SW0001":
                bindDeviceByIMEI(deviceId);
                break;
        }
    }

    /**
     * 根据设备ID添加
     *
     * @param deviceId
     */
    private void bindDevice(String deviceId) {
        // A null or empty ID stops here with a toast and sends no request.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtil.makeText(this, "设备ID不允许为空", Toast.LENGTH_LONG).show();
        } else {
            // This toast does not return, so the request below is still sent with the empty GUID.
            if (TextUtils.isEmpty(guid)) {
                ToastUtil.makeText(this, "账户资料有误,请推出,重新登陆再试!", Toast.LENGTH_LONG).show();
            }
            EBanDao dao = new EBanDao();
            // Of the callbacks, the first String consumer only logs, the second passes its string
            // to bindResult, the Throwable consumer logs the message, and the Action logs a
            // marker.
            dao.bindDevice(guid,
                    deviceId,
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log4A.d(s);
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            bindResult(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log4A.e(throwable.getMessage());
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Log4A.i("doAction");
                        }
                    });
        }
    }

    /**
     * 根据设备IMIE 或ED 添加
     *
     * @param deviceIMIE 设备的IMIE 或ED
     */
    private void bindDeviceByIMEI(String deviceIMIE) {
        // Same checks and callback layout as bindDevice; only the EBanDao method differs.
        if (TextUtils.isEmpty(deviceIMIE)) {
            ToastUtil.makeText(this, "设备ID不允许为空", Toast.LENGTH_LONG).show();
        } else {
            if (TextUtils.isEmpty(guid)) {
                ToastUtil.makeText(this, "账户资料有误,请推出,重新登陆再试!", Toast.LENGTH_LONG).show();
            }
            EBanDao dao = new EBanDao();
            dao.bindDeviceByIMEI(guid,
                    deviceIMIE,
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log4A.d(s);
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            bindResult(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log4A.e(throwable.getMessage());
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Log4A.i("doAction");
                        }
                    });
        }

    }

    private void bindResult(String s) {
        BaseEntity baseEntity = JsonParseUtils.json2T(s, BaseEntity.class, true);
        // TextUtils.equals treats a null code as unequal, so it falls to the else branch and then
        // to the generic failure toast, since "8004".equals(null) is false.
        if (TextUtils.equals("0", baseEntity.getRCode())) {
            //返回成功结果
            setResult(RESULT_OK);
            //添加成功,关闭此界面
            finish();
        } else {
            if ("8004".equals(baseEntity.getRCode())) {
                ToastUtil.makeText(AddSmartDeviceActivity.this, "设备已被绑定!", Toast.LENGTH_LONG).show();
            } else {
                ToastUtil.makeText(AddSmartDeviceActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_LONG).show();
            }

        }
    }


}
