/*
 * Lists the care reminders of the account named by the GUID extra and lets the user add, edit or
 * delete them. onCreate runs initData, initView and getData in that order, because the adapter
 * wraps the datas list created in initData and getData refills that same list in place. Tapping an
 * item opens CareAddedActivity for that entry, and the add icon opens it with null; both use
 * request code 1, and a RESULT_OK return reloads the list. Deleting asks for confirmation first,
 * and the row is removed through the adapter only when the server returns code "0".
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.adapter.CareAdapter;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.entity.CareEntity;
import cn.dalnetix.triplodging.listener.OnItemClickListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.CareRemoveRecyclerView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CareNotificationActivity extends BaseActivity {
    @BindView(R.id.rv_careList)
    CareRemoveRecyclerView rvCareList;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Extra key is "guId", which differs from the "guid" key CareAddedActivity uses; each class
     * reads only its own.
     */
    private static final String GUID = "guId";
    private EBanDao dao;
    /**
     * The one list instance backing the adapter; it is only cleared and refilled, never replaced,
     * so the adapter keeps pointing at current data.
     */
    private List<CareEntity> datas;
    private CareAdapter adapter;
    private String guid;

    /**
     * 开始Activity方法静态初始化
     *
     * @param context
     */
    public static void actionStart(Context context, String guid) {
        Intent intent = new Intent(context, CareNotificationActivity.class);
        intent.putExtra(GUID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_notification);
        ButterKnife.bind(this);
        initData();
        initView();
        getData();
    }

    private void getData() {
        // Called on create and again after a successful add or edit, replacing the whole list each
        // time.
        dao.queryRemind(guid,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log4A.d("关爱通知" + s);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Clearing first means an empty or unparseable response leaves an empty
                        // list.
                        datas.clear();
                        List<CareEntity> careEntities = JsonParseUtils.jsonArray2List(s, CareEntity.class);
                        if (careEntities != null && !careEntities.isEmpty()) {
                            datas.addAll(careEntities);
                            // This notify runs only when entries arrived; the Action below also
                            // notifies, which redraws a list that was cleared and got nothing
                            // back.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initView() {
        tvTitle.setText("关爱通知");
        adapter = new CareAdapter(datas, R.layout.item_care_layout);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvCareList.setLayoutManager(manager);
        rvCareList.setAdapter(adapter);
        rvCareList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes datas directly, and the chosen entry is passed along so the
                // edit screen opens prefilled.
                CareAddedActivity.actionStart(CareNotificationActivity.this, guid, datas.get(position));

            }

            @Override
            public void onDeleteClick(int position) {
                showMsgDialog(CareNotificationActivity.this, position);
            }
        });
    }

    private void initData() {
        dao = new EBanDao();
        guid = getIntent().getStringExtra(GUID);
        datas = new ArrayList<>();


    }

    private void showMsgDialog(Context context, int position) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否删除关爱通知？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row position is captured when the dialog opens and used when the
                        // user confirms.
                        deleteRemind(position);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void deleteRemind(int position) {
        // The reminder ID is read from datas at confirm time and sent with the account GUID.
        String remindId = datas.get(position).getREMIND_ID();
        dao.deleteRemind(guid, remindId,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log4A.d(s);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        BaseEntity baseEntity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                        if (baseEntity != null && TextUtils.equals(baseEntity.getRCode(), "0")) {
                            // The row leaves the list only after a "0" code; any other response
                            // keeps it and shows a toast.
                            adapter.removeItem(position);
                        } else {
                            ToastUtil.makeText(CareNotificationActivity.this, "删除失败,请稍后重试", Toast.LENGTH_LONG).show();
                        }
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
    }

    @OnClick({R.id.iv_addCare,R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_addCare:
                // Null puts CareAddedActivity into add mode.
                CareAddedActivity.actionStart(this, guid, null);
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code from CareAddedActivity.actionStart; backing out of that screen
        // returns no RESULT_OK and leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
