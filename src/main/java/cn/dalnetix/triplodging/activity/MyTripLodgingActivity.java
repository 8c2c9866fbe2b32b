/*
 * Shows the account's trip lodging entries as a paged list. It supports pull-to-refresh, load-more
 * when scrolling ends at the bottom, and an edit mode for picking entries to modify or delete.
 * Pages come from TripLodgingDao using the ORG_ID and ACC_GUID preferences. Each successful page
 * rebuilds the datas list from the full pages kept in tempDatas plus the newest page. The adapter
 * renders that same datas list, so every change is made in place and followed by a notify call. A
 * pull gesture or a local refresh broadcast clears both lists and restarts from page 1.
 */
package cn.dalnetix.triplodging.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.MyTripLodgingAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.entity.TripLodgingEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Views are injected by ButterKnife in onCreate, so the bound fields below stay null until bind
 * has run.
 */
public class MyTripLodgingActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.ll_add)
    LinearLayout llAdd;

    @BindView(R.id.rl_bottom_menu)
    RelativeLayout rlBottomMenu;

    /**
     * Shown only in edit mode, where it takes the place of llAdd; slectEditMode swaps the two.
     */
    @BindView(R.id.bottomMenu)
    LinearLayout bottomMenu;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;

    @BindView(R.id.rv_my_trip_lodging)
    RecyclerView rvMyTripLodging;

    /**
     * Built in initView over the datas list itself, so datas must never be reassigned, only
     * cleared and refilled.
     */
    private MyTripLodgingAdapter adapter;

    private LinearLayoutManager manager;
    /**
     * Updated on every scroll callback, then compared with the item count once scrolling stops to
     * decide whether to load more.
     */
    private int lastVisibleItem;
    /**
     * Set just before a request and cleared by its error or completion callback, so the scroll
     * listener cannot start a second load while one is running.
     */
    private boolean isLoading = false;

    /**
     * One-based page number sent to the server; it advances only after a full page arrives, so a
     * short last page is requested again on the next load.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * Created only when null and never reset, so only the first load in this activity's life shows
     * the loading dialog.
     */
    private LoadingDialog dialog;

    private List<TripLodgingEntity> datas;
    /**
     * Holds only entries from pages that came back full, which keeps a short last page from being
     * kept twice when it is fetched again.
     */
    private List<TripLodgingEntity> tempDatas;

    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver receiver;

    /**
     * Starts this screen from any context with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyTripLodgingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trip_lodging);
        // Binding must come before initView touches the views, and initDatas must run before
        // initView because the adapter is handed the datas list.
        ButterKnife.bind(this);
        registerBroadcastReceiver();
        initDatas();
        initView();
        getDatas();
    }

    private void registerBroadcastReceiver() {
        // 注册广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent through LocalBroadcastManager with this exact action string trigger
        // the delayed refresh.
        intentFilter.addAction("cn.dalnetix.triplodging.REFRESHBROADCASTRECEIVER");

        receiver = new RefreshBroadcastReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void initDatas() {
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
    }

    private void getDatas() {
        if (!MNetUtils.isConnected(this)) {
            ToastUtil.makeText(this, "网络连接异常", 1.0).show();
        } else {
            if (dialog == null && this != null) {
                dialog = new LoadingDialog(this, "正在加载");
                dialog.show();
            }
            String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
            String accGuid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
            if (TextUtils.isEmpty(orgid) || TextUtils.isEmpty(accGuid)) {
                ToastUtil.makeText(this, "账户资料错误", 1.0).show();
            }
            // The flag is raised before the call so that scroll events during the request are
            // ignored.
            isLoading = true;
            new TripLodgingDao().queryPublicNews("9", orgid, accGuid, "1",
                    "" + page, "" + page_size, new Consumer<String>() {
                        @Override
                        public void accept(String response) throws Exception {

                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String response) throws Exception {
                            L.d(response);
                            // A null or empty result is treated as the end of the data, so nothing
                            // in the list changes.
                            List<TripLodgingEntity> list = JsonParseUtils.jsonArray2List(response, TripLodgingEntity.class);
                            if (list == null || list.isEmpty()) {
                                ToastUtil.makeText(MyTripLodgingActivity.this, "已经加载完成", 1.0).show();
                                return;
                            }
                            // Rebuild order: saved full pages first, then the new page. Example
                            // with page_size 10: a load returning 10 gives datas 10, tempDatas 10
                            // and page 2. A load returning 4 gives datas 14 while tempDatas stays
                            // 10. Requesting page 2 again and getting 6 gives 10 + 6 = 16, so the
                            // older 4 are replaced rather than repeated.
                            datas.clear();
                            if (tempDatas.size() != 0) {
                                // 先放入之前已保存的完整页数据
                                for (TripLodgingEntity tempEntity : tempDatas) {
                                    datas.add(tempEntity);
                                }
                            }
                            for (TripLodgingEntity entity : list) {
                                datas.add(entity);
                                if (list.size() == page_size) {
                                    tempDatas.add(entity);
                                }
                            }
                            if (list.size() == page_size) {
                                page++;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error and completion callbacks share this cleanup. The list is
                            // redrawn here rather than in the success callback, so new rows appear
                            // only once one of these runs.
                            isLoading = false;
                            adapter.notifyDataSetChanged();
                            swipeRefreshWidget.setRefreshing(false);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            isLoading = false;
                            adapter.notifyDataSetChanged();
                            swipeRefreshWidget.setRefreshing(false);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    private void initView() {
        // 左上角
        ivLeft.setVisibility(View.VISIBLE);
        // 刷新
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing clears both lists and resets page to 1 before fetching.
                swipeRefreshWidget.setRefreshing(true);
                refreshList();
            }
        });
        // 头部布局的高度
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // 列表
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyTripLodging.setItemAnimator(new DefaultItemAnimator());
        rvMyTripLodging.setLayoutManager(manager);
        // The adapter is given the datas list itself, so in-place changes to datas are what it
        // displays.
        adapter = new MyTripLodgingAdapter(datas, R.layout.item_health_life, this);
        rvMyTripLodging.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v, int position) {
                Log.d("MyTripLodgingActivity", "position:" + datas.get(position).getSN());

                // The same tap either toggles selection or opens the detail page, depending on the
                // adapter's edit flag.
                if (adapter.isEditModle()) {
                    // 编辑模式下---更改选择状态---是否选择
                    datas.get(position).setSlecete(!datas.get(position).isSlecete());
                    // Only the tapped row is rebound, so its selected state redraws without
                    // refreshing the whole list.
                    adapter.notifyItemChanged(position);
                } else {
                    // 非编辑模式---跳转的具体的详情页---具体信息加载（参数组装即可）
                    String url = Common.getPublucNewsUrl(datas.get(position).getSN());
                    WebViewActivity.actionStart(MyTripLodgingActivity.this, "", url);
                }
            }
        });

        rvMyTripLodging.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 20 items, lastVisibleItem 19 means 19 + 1 == 20, so stopping on
                // the last row loads the next page unless a load is already running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    swipeRefreshWidget.setRefreshing(true);
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    @OnClick({R.id.rl_left, R.id.tv_edit, R.id.ll_edit, R.id.ll_delete, R.id.ll_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.tv_edit:
                // 点击编辑---切换
                slectEditMode(adapter.isEditModle());
                break;
            case R.id.ll_add:
                // 添加数据信息---跳转页面
                RichTextActivity.actionStart(this);
                break;
            case R.id.ll_edit:
                // 遍历操作---判断是否已经选中了一个
                ergodicAndExecution(false);
                break;
            case R.id.ll_delete:
                // 必须选择---多个删除---发送网络请求删除
                ergodicAndExecution(true);
                break;
            default:
                break;
        }
    }

    private void ergodicAndExecution(boolean isDelete) {
        // 遍历----看看是否已经被选中
        List<Integer> ints = new ArrayList<>();
        for (TripLodgingEntity entity : datas) {
            if (entity.isSlecete()) {
                // Selected positions are collected in ascending list order.
                ints.add(datas.indexOf(entity));
            }
        }
        L.d("ints.size():" + ints.size());
        if (isDelete) {
            // Network Request Methods To Delete Something
            Collections.reverse(ints);
            deleteTripLodging(ints);
        } else {
            // 判断是否已经被选中---只能选择一个编辑
            if (ints.size() > 1) {
                ToastUtil.makeText(this, "只能选择一项修改", 1.0).show();
            } else if (ints.size() < 1) {
                ToastUtil.makeText(this, "必须选择一项修改", 1.0).show();
            } else {
                // 进入编辑模式
                // 先拿到SN 跳转的时候传递过去---请求参数不同即可
                L.d("跳转修改页面");
                Intent intent = new Intent(this, RichTextActivity.class);
                // Exactly one entry is selected here; its SN goes to the edit screen with the
                // modify role.
                intent.putExtra("sn", datas.get(ints.get(0)).getSN());
                intent.putExtra("role", "modify");
                startActivityForResult(intent, 0);
            }
        }
    }

    private void deleteTripLodging(final List<Integer> deleteList) {
        List<String> SNs = new ArrayList<>();
        for (Integer position : deleteList) {
            // SNs are sent in the same descending order as deleteList, which lets result i be
            // matched to position i below.
            SNs.add(datas.get(position).getSN());
        }
        new TripLodgingDao().deleteTripLodging(SNs, new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                L.d(response);
                List<BaseEntity> list = JsonParseUtils.jsonArray2List(response, BaseEntity.class);
                for (int i = 0; i < list.size(); i++) {
                    BaseEntity entity = list.get(i);
                    switch (entity.getRCode()) {
                        case "0":
                            // Result i is paired with the i-th position, so only entries whose
                            // result code is "0" are removed.
                            int position = deleteList.get(i);
                            L.d("position:" + position);
                            // 先删除临时数组---再删除其他的
                            tempDatas.remove(datas.get(position));
                            datas.remove(position);
                            adapter.notifyItemRemoved(position);
                            break;
                        default:
                            break;
                    }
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

    // 切换编辑模型
    private void slectEditMode(boolean isEditModle) {
        // The argument is the mode being left: true returns to browse mode with the add button,
        // false enters edit mode with the bottom menu.
        if (isEditModle) {
            tvEdit.setText("编辑");
            llAdd.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.GONE);
        } else {
            llAdd.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.VISIBLE);
            tvEdit.setText("取消编辑");
        }
        // The adapter's flag is flipped after the header and menus are updated.
        adapter.setEditModle(!isEditModle);

        // 获取当前位置---保留----刷新的时候需要用来设置---解决方案:这样只是复用了原来的数据 刷新以后有间隔---不准确
        int position = manager.findFirstVisibleItemPosition();

        // Setting the same adapter again forces every row to rebind in the new mode. Because that
        // resets the scroll position, the first visible position saved above is restored right
        // after.
        rvMyTripLodging.setAdapter(adapter);
        rvMyTripLodging.scrollToPosition(position);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; the activity finishes only when it is already
        // in browse mode.
        if (adapter.isEditModle()) {
            slectEditMode(adapter.isEditModle());
        } else {
            super.onBackPressed();
        }
    }

    private void refreshList() {
        // 刷新的时候需要把两个数组都清空
        if (datas != null) {
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        if (tempDatas != null) {
            tempDatas.clear();
        }
        // With both lists cleared and the page reset, the next success callback rebuilds the list
        // from page 1 alone.
        page = 1;
        getDatas();
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so this Handler posts the refresh
            // to the main looper about 2000 ms later.
            L.d("接收到广播");
            // 延迟两秒刷新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                    L.d("广播刷新");
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stops getting refresh
        // broadcasts once the activity is destroyed.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
