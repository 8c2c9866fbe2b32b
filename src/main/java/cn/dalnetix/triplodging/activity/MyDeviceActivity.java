/*
 * Lists the signed-in account's devices. onCreate reads ACC_GUID, binds an adapter over the datas
 * list and, only when the network is connected, shows a loading dialog and queries
 * TripLodgingDao.queryMyCSTD. The second callback replaces datas with the parsed list, the error
 * callback hides the dialog and shows a toast, and the completion action hides the dialog and
 * refreshes the adapter.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.MyDeviceAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.DeviceEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的颐家宝
 */

public class MyDeviceActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_show)
    RecyclerView rvShow;
    private List<DeviceEntity> datas;
    private MyDeviceAdapter adapter;
    private String guId;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_service layout; the views bound below must have matching ids in it.
        setContentView(R.layout.activity_service);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        ButterKnife.bind(this);
        datas = new ArrayList<>();
        initView();
        // When offline only a toast is shown and dialog stays null, which is why both callbacks
        // check it before dismissing.
        if (!MNetUtils.isConnected(this)){
            ToastUtil.makeText(MyDeviceActivity.this,"网络连接异常,请检查网络设置!",1).show();
        }else{
            dialog = new LoadingDialog(MyDeviceActivity.this, "正在加载");
            dialog.show();
            getDatas();
        }

    }


    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    private void initView(){
        L.d("初始化界面");
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的颐家宝");
        LinearLayoutManager manager = new LinearLayoutManager(this);//设置显示规则,线性布局还是表格布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);   //设置排列方式
        rvShow.setLayoutManager(manager);
        adapter = new MyDeviceAdapter(datas, R.layout.activity_mydivice_item, this);
        rvShow.setAdapter(adapter);
    }

    private void getDatas(){
        new TripLodgingDao().queryMyCSTD(guId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d(s);
                List<DeviceEntity> list = JsonParseUtils.jsonArray2List(s, DeviceEntity.class);
                // A null or empty response keeps whatever datas already holds and only shows a
                // toast.
                if (list != null && !list.isEmpty()) {
                    datas.clear();
                    datas.addAll(list);
                } else {
                    ToastUtil.makeText(MyDeviceActivity.this, "已经加载完成,没有数据", 1).show();
                }
            }
        }, new Consumer<Throwable>() {
            // On failure the adapter is not notified, so the list keeps its previous contents.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (dialog!=null){
                    dialog.dismiss();
                }
                ToastUtil.makeText(MyDeviceActivity.this,"网络连接异常,请检查网络设置!",1).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (dialog!=null){
                    dialog.dismiss();
                }
                // The adapter is refreshed here rather than in the parsing callback, so new rows
                // appear only after the request completes.
                adapter.notifyDataSetChanged();
            }
        });
    }

}
