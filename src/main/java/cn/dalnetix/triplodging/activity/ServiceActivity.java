/*
 * Lists the signed-in account's services. onCreate reads the account GUID from shared preferences,
 * builds the list, and, only when the network is connected, shows a loading dialog and queries the
 * services through TripLodgingDao. Parsed rows are copied into the list given to ServiceAdapter,
 * and the view refreshes in the callbacks that also dismiss the dialog.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.ServiceAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.ServiceEntity;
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

public class ServiceActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_show)
    RecyclerView rvShow;
    private ServiceAdapter adapter;
    private List<ServiceEntity> datas;
    private LoadingDialog dialog;
    /**
     * Read from the "ACC_GUID" preference and passed as the query key for the service request.
     */
    private String guId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        ButterKnife.bind(this);


        datas = new ArrayList<>();
        initView();

        // When offline, only a toast is shown, no request is made, and the list stays empty.
        if (MNetUtils.isConnected(this)) {
            dialog = new LoadingDialog(this, "正在加载");
            dialog.show();
            getDatas();

        } else {
            ToastUtil.makeText(this, "网络连接异常,请检查网络设置!", Toast.LENGTH_LONG).show();
        }
    }


    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }



    private void initView() {
        L.d("初始化界面");
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的颐家宝服务");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShow.setLayoutManager(manager);
        adapter = new ServiceAdapter(datas, R.layout.activity_service_item, this);
        rvShow.setAdapter(adapter);


    }


    /**
     * Passes four callbacks to queryMyService. The first ignores its string, and the second parses
     * it into the shared list. The Throwable and Action callbacks both dismiss the dialog and
     * refresh the adapter.
     */
    private void getDatas() {
        TripLodgingDao tripLodgingDao = new TripLodgingDao();


        tripLodgingDao.queryMyService(guId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d(s);


                // A null or empty parse result shows a "no data" toast and leaves datas as it was.
                // Otherwise the contents are replaced, not appended.
                List<ServiceEntity> list = JsonParseUtils.jsonArray2List(s, ServiceEntity.class);
                if (list == null || list.isEmpty()) {
                    ToastUtil.makeText(ServiceActivity.this, "已经加载完成,没有数据", Toast.LENGTH_LONG).show();
                } else {
                    datas.clear();
                    datas.addAll(list);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The adapter is refreshed only here and in the Action below, so parsed rows
                // appear once one of these two runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                adapter.notifyDataSetChanged();

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (dialog != null) {
                    dialog.dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


}
