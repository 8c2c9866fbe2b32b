/*
 * Renames either a device or a part. onCreate reads "type", "partID", "devID" and the current name
 * from the intent and pre-fills the text field. When Finish is pressed with non-empty text, a PUT
 * goes to "devices/<devID>" if type is 1, and to "parts/<partID>" otherwise. On success the new
 * name is returned under "name" with result code 1 and the screen closes.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.HashMap;

public class EditerSensorActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.edit_sensor_name)
    EditText editSensorName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set only when Finish is clicked; both request builders and onSuccess read it.
     */
    private String name;
    /**
     * Keeps 0 when the extra is missing, which picks the part rename path.
     */
    private int type = 0;
    private String devID;
    private String partID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editer_sensor);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("修改名称");
        tvTitle.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        partID = getIntent().getStringExtra("partID");
        devID = getIntent().getStringExtra("devID");
        // This local shadows the field, so the field keeps its old value until Finish stores the
        // edited text.
        String name = getIntent().getStringExtra("name");
        editSensorName.setText(name);
    }

    @OnClick({R.id.rl_left, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                name = editSensorName.getText().toString();
                // Empty text shows a toast and sends no request; text made only of spaces is not
                // empty and is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeText(this, "输入不能为空!", 1.0).show();
                } else {
                    if (type == 1) {
                        changeDevName();
                    } else {
                        changeName();
                    }
                }
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }


    private void changeName() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("name", name + "");
        Request request = new Request(1073741849, Method.PUT, "parts/" + partID, bodyMap);
        RestClient.getI().doAction(request, this);
    }

    private void changeDevName() {
        HashMap<String, String> bodyMap = new HashMap<>();
        // The body carries only the new name; the target device is given by the path.
        bodyMap.put("name", name + "");
        Request request = new Request(1073741864, Method.PUT, "devices/" + devID, bodyMap);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public void onSuccess(int successCode, String s, int eventCode) {
        // Both request codes lead to the same result; any other eventCode is ignored and the
        // screen stays open.
        switch (eventCode) {
            case 1073741849:
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(1,intent);
                finish();
                break;
            case 1073741864:
                Intent intent1 = new Intent();
                intent1.putExtra("name", name);
                setResult(1,intent1);
                finish();
                break;
        }
    }

    @Override
    public void onError(int errorCode, String s, int eventCode) {
        // Failures are only logged, so the screen stays open with the typed text and Finish can be
        // pressed again.
        L.e("s=" + s);
    }
}
