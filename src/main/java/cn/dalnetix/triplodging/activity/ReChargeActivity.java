/*
 * Lists the user's transaction records in a RecyclerView, fetching them page by page from PayDao
 * with the account GUID kept in shared preferences. The first page loads in onCreate behind a
 * LoadingDialog when the network is up; later pages load when scrolling stops on the last item.
 * Each reply rebuilds datas from tempDatas plus the new rows, and the completion callback
 * refreshes the adapter. Tapping a row opens ReChargeInfoActivity with that row's SN.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.ReChargeAdapter;
import cn.dalnetix.triplodging.dal.PayDao;
import cn.dalnetix.triplodging.entity.ReChargeEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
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
 * 交易记录--交易明细列表页面
 */

public class ReChargeActivity extends BaseActivity {
    /**
     * Handed to the adapter's constructor; after initDatas it is only cleared and refilled in
     * place, never reassigned.
     */
    private List<ReChargeEntity> datas;
    /**
     * Keeps only the rows from pages that came back full, so a short last page is displayed but
     * not kept. Refetching that page then replaces those rows instead of duplicating them.
     */
    private List<ReChargeEntity> tempDatas;
    private ReChargeAdapter adapter;
    @BindView(R.id.rv_show)
    RecyclerView rvList;
    private LoadingDialog dialog;
    private String guId;
    /**
     * Updated on every scroll from the layout manager; the idle check compares it with the item
     * count to detect the bottom.
     */
    private int lastVisibleItem;
    /**
     * Set while a request is in flight so the scroll listener does not start a second fetch; the
     * error and completion callbacks clear it.
     */
    private boolean isLoading = false;
    private int page = 1;
    private int page_size = 10;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge);
        ButterKnife.bind(this);
        // GUID stored under ACC_GUID and sent with every page request.
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        initDatas();
        initView();
        // Without a connection nothing is fetched and dialog stays null, which the completion
        // callback checks before dismissing.
        if (!MNetUtils.isConnected(this)) {
            ToastUtil.makeText(this, "网络连接异常,请检查网络设置!", 1.0).show();
        } else {
            dialog = new LoadingDialog(this, "正在加载");
            dialog.show();
            getDatas();
        }

    }

    private void initView() {
        L.d("初始化界面");
        getIntent();
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("交易记录");
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        adapter = new ReChargeAdapter(datas,R.layout.activity_re_charge_item, this);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                Log.d("ReChargeActivity", "position:" + datas.get(position).getSN());
                Intent intent = new Intent(ReChargeActivity.this, ReChargeInfoActivity.class);
                // The SN is the only thing the detail screen receives; it queries the rest itself.
                intent.putExtra("sn", datas.get(position).getSN());
                startActivity(intent);
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑到最后一项并停止时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    // Example: with 10 items the last visible position is 9, and 9 + 1 == 10
                    // starts the next page once scrolling has stopped.
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    private void initDatas() {
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
    }



    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }

    private void getDatas() {
        PayDao payDao = new PayDao();
        isLoading = true;
        // Page number and size go as strings. The first String consumer is empty; the second
        // receives the response text, followed by the error consumer and the completion action.
        payDao.LIVING_CUST_BILL_QUERY_GUID(guId, "" + page, "" + page_size, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d("记录"+s);
                List<ReChargeEntity> reChargeEntityList = JsonParseUtils.jsonArray2List(s, ReChargeEntity.class);
                L.e( "===" + reChargeEntityList.size());
                // An empty page only shows a toast; datas, tempDatas and page stay as they were.
                if (reChargeEntityList == null || reChargeEntityList.isEmpty()) {
                    ToastUtil.makeText(ReChargeActivity.this, "已经加载完成,没有数据", 1.0).show();
                } else {
                    // Rebuild: retained full-page rows first, then this reply's rows, so the list
                    // order follows page order.
                    datas.clear();
                    if (tempDatas.size() != 0) {
                        for (ReChargeEntity entity : tempDatas) {
                            datas.add(entity);
                        }
                    }
                    for (ReChargeEntity reChargeEntity1 : reChargeEntityList) {
                        datas.add(reChargeEntity1);
                        if (reChargeEntityList.size() == page_size)
                            tempDatas.add(reChargeEntity1);
                    }
                    // page_size is 10, so a 10-row reply moves page 1 to 2 and adds those rows to
                    // tempDatas. A 7-row reply keeps page at 1, and the next scroll asks for the
                    // same page again.
                    if (reChargeEntityList.size() == page_size)
                        page++;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors only clear the loading flag; the dialog and list are left as they were.
                isLoading = false;
                L.d("网络请求错误"+throwable.getMessage());
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Runs after a successful reply; clearing isLoading here re-enables scroll paging,
                // and notifyDataSetChanged shows the rebuilt datas.
                isLoading = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets to page 1 with empty lists and fetches again. The immediate notifyDataSetChanged
     * shows the emptied list until the completion callback redraws it with the new rows.
     */
    private void refreshList() {
        if (datas != null)
            datas.clear();
        if (tempDatas != null)
            tempDatas.clear();
        page = 1;
        getDatas();
        adapter.notifyDataSetChanged();
    }
}
