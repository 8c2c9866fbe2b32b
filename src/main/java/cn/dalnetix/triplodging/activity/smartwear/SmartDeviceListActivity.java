/*
 * Lists the user's bound devices of one type and lets the user open, add or unbind them. The type
 * code comes from the intent and the user guid from shared preferences, and both go into every DAO
 * call. The list is fetched on creation and again after the add screen reports success, replacing
 * the shown entries each time. Tapping a row opens a screen chosen by the type code, and the
 * delete control asks for confirmation before unbinding and removing the row. An image marks an
 * empty list.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.adapter.SmartDeviceAdapter;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.entity.SmartDeviceEntity;
import cn.dalnetix.triplodging.listener.OnItemClickListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.RecordRemoveRecyclerView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceListActivity extends BaseActivity {
    /**
     * Type code for activity recorders; rows of this type open ListDetailsActivity with the device
     * serial.
     */
    public static final String ACTIVITY_RECORDER = "LC0001";
    /**
     * Type code for smart watches; rows of this type open WatchSettingActivity with the product
     * id.
     */
    public static final String SMART_WATCH = "SW0001";
    /**
     * Intent extra key for the type code, read here and passed on to AddSmartDeviceActivity.
     */
    public static final String DT_ID = "dtId";
    /**
     * Request code for the add screen, matched in onActivityResult.
     */
    private static final int ADD_DEVICE = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_devicesList)
    RecordRemoveRecyclerView rvDevicesList;
    @BindView(R.id.iv_noData)
    ImageView ivNoData;
    /**
     * Backing list given to the adapter; getData replaces its contents rather than appending.
     */
    private List<SmartDeviceEntity> smartDevices;
    private SmartDeviceAdapter adapter;
    private String guId;
    private EBanDao dao;
    /**
     * Device type code from the intent, selecting which devices are fetched and which screen a row
     * opens.
     */
    private String dtId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoeder_list);
        ButterKnife.bind(this);
        // initData must run first: initView hands smartDevices and dtId to the adapter, and
        // getData needs dao and guId.
        initData();
        initView();
        getData();
    }

    /**
     * Unbinds one device by serial. The row at position is removed only when the answer's RCode is
     * exactly "0"; any other code leaves the list unchanged and shows a failure toast.
     */
    private void deleteDevice(String sn, int position) {
        dao.unbindDeviceBySn(guId, sn, dtId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d(s);

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // TextUtils.equals treats a null RCode as unequal to "0", so a missing code counts
                // as a failure.
                if (TextUtils.equals("0", JsonParseUtils.json2T(s, BaseEntity.class, true).getRCode())) {
                    adapter.removeItem(position);
                } else {
                    ToastUtil.makeText(SmartDeviceListActivity.this, "删除失败,请稍后重试!", 1d).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Sets the empty image from the current contents of smartDevices once the call
                // completes.
                if (smartDevices.isEmpty()) {
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the device list for this user and type and replaces the shown rows wholesale, so a
     * reload after adding a device does not duplicate entries.
     */
    private void getData() {
        dao.queryEBanDeviceList(guId, dtId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d(s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                List<SmartDeviceEntity> tempDevices = JsonParseUtils.jsonArray2List(s, SmartDeviceEntity.class);
                // Decided from the fetched list before it is copied in; an empty answer shows the
                // image and clears the rows.
                if (tempDevices.isEmpty()) {
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.GONE);
                }
                smartDevices.clear();
                smartDevices.addAll(tempDevices);
                adapter.notifyDataSetChanged();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("SmartDeviceListActivity", String.valueOf(throwable.getMessage()));

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                Log4A.d("doAction");
            }
        });
    }

    private void initView() {
        tvTitle.setText("设备列表");
        // The adapter receives dtId alongside the shared list.
        adapter = new SmartDeviceAdapter(smartDevices, R.layout.item_record_device_list, dtId);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDevicesList.setLayoutManager(manager);
        rvDevicesList.setAdapter(adapter);
        rvDevicesList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the two known type codes open a screen; with any other code, a tap does
                // nothing.
                switch (dtId) {
                    case ACTIVITY_RECORDER: {
                        // Recorders are identified by DEVICE_SN, while watches below use
                        // PRODUCT_ID.
                        ListDetailsActivity.actionStart(SmartDeviceListActivity.this, smartDevices.get(position).getDEVICE_SN(), guId);
                    }
                    break;
                    case SMART_WATCH: {
                        WatchSettingActivity.actionStart(SmartDeviceListActivity.this,smartDevices.get(position).getPRODUCT_ID(),guId);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // The confirmation dialog receives the SN field, a different getter from the
                // DEVICE_SN used to open recorder details.
                showMsgDialog(SmartDeviceListActivity.this, smartDevices.get(position).getSN(), position);
            }
        });
    }

    /**
     * Deletion runs only from the positive button; the negative button just dismisses. The
     * position is captured when the dialog opens and used unchanged when the user confirms.
     */
    private void showMsgDialog(Context context, final String sn, final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否删除设备？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                deleteDevice(sn, position);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertDialog.show();

    }

    private void initData() {
        dao = new EBanDao();
        // User guid read from shared preferences under "ACC_GUID"; it is sent with both the list
        // and the unbind request.
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        smartDevices = new ArrayList<>();
        dtId = getIntent().getStringExtra(DT_ID);
    }

    @OnClick({R.id.rl_left, R.id.iv_bind_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_bind_device: {
                Intent intent = new Intent(this, AddSmartDeviceActivity.class);
                intent.putExtra(DT_ID, dtId);
                // Opened for a result so that a successful add triggers a reload in
                // onActivityResult.
                startActivityForResult(intent, ADD_DEVICE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen returns RESULT_OK for this request; a cancelled add
        // leaves the list untouched.
        if (requestCode == ADD_DEVICE && resultCode == RESULT_OK) {
            getData();
        }
    }
}
