/*
 * Shows a paged, pull-to-refresh list of news entries of one type and opens a tapped entry's page
 * in a web view. onCreate reads the extras, builds the views, then fetches the first page if the
 * network is up. getDatas sends the query, and its callbacks rebuild the shared datas list,
 * advance page and clear isLoading. The scroll listener calls getDatas again when the last row is
 * shown and no load is running, while pull-to-refresh and returning from the personal list restart
 * paging through refreshList.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.MyTripLodgingAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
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
import java.util.List;

public class TripLodgingLifeActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Rows shown by the adapter; cleared and refilled in place rather than reassigned, so the list
     * handed to the adapter in initView is the one that changes.
     */
    private List<TripLodgingEntity> datas;
    MyTripLodgingAdapter adapter;
    private LoadingDialog dialog;
    private int lastVisibleItem;
    /**
     * True from the moment a request is sent until its error or completion callback runs; keeps
     * the scroll listener from starting a second load meanwhile.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent to the server; it only grows after a full page arrives.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Entries from every full page loaded so far, so each response can rebuild datas as these plus
     * the latest page.
     */
    private List<TripLodgingEntity> tempDatas;
    private int newsType = 1;
    private final static int NEWS_TYPE_SHOW = 9;
    private String title = "";
    private static final String NEWS_TYPE = "newsType";
    private static final String TITLE = "title";

    /**
     * Both extras are read back in initDatas, where a missing type falls back to 1 and an empty or
     * missing title to a default text.
     */
    public static void actionStart(Context context, String title, int newsType) {
        Intent intent = new Intent(context, TripLodgingLifeActivity.class);
        intent.putExtra(NEWS_TYPE, newsType);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_lodging_life);
        ButterKnife.bind(this);
        // initDatas must run first, because initView reads newsType and title and hands datas to
        // the adapter.
        initDatas();
        initView();
        // Offline, no request is sent and dialog stays null, which is why the callbacks check it
        // before dismissing.
        if (MNetUtils.isConnected(this)) {
            dialog = new LoadingDialog(this, "正在加载");
            dialog.show();
            getDatas();
        } else {
            ToastUtil.makeText(this, "网络连接异常", 1).show();
        }
    }

    private void initDatas() {
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
        newsType = getIntent().getIntExtra(NEWS_TYPE, 1);
        title = TextUtils.isEmpty(getIntent().getStringExtra(TITLE)) ? "旅居生活" : getIntent().getStringExtra(TITLE);
    }

    private void getDatas() {
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        if (TextUtils.isEmpty(orgid)) {
            ToastUtil.makeText(this, "账户资料错误", 1).show();
        }
        isLoading = true;
        // Page and size go out as strings; the first callback does nothing, the second parses a
        // reply, the third handles failure and the Action clears the loading state.
        new TripLodgingDao().queryPublicNews("" + newsType,
                orgid, "", "1", "" + page, "" + page_size,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                },
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        L.d(s);
                        // A null or empty list means there are no more rows, so datas is left
                        // untouched and a toast reports the end.
                        List<TripLodgingEntity> list = JsonParseUtils.jsonArray2List(s, TripLodgingEntity.class);
                        if (list != null && !list.isEmpty()) {
                            // With page_size 10, a first reply of 10 items leaves datas and
                            // tempDatas at 10 and page at 2; a second reply of 4 gives datas 10 +
                            // 4 = 14, keeps tempDatas at 10 and page at 2, so the next load asks
                            // for page 2 again and replaces those 4 rows.
                            datas.clear();

                            // full pages are kept in tempDatas; a partial last page is loaded again next time
                            if (tempDatas.size() != 0) {
                                for (TripLodgingEntity tempEntity : tempDatas) {
                                    datas.add(tempEntity);
                                }
                            }

                            for (TripLodgingEntity entity : list) {
                                datas.add(entity);
                                // The size test gives the same answer for every entity, so either
                                // the whole page goes into tempDatas or none of it does.
                                if (list.size() == page_size) {
                                    tempDatas.add(entity);
                                }
                            }
                            if (list.size() == page_size) {
                                page++;
                            }
                        } else {
                            ToastUtil.makeText(TripLodgingLifeActivity.this, "已经加载完成", 1).show();
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This handler and the Action below both reset the loading state, dismiss
                        // the dialog, stop the spinner and redraw the list, so a failed load can
                        // be retried by scrolling.
                        isLoading = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        adapter.notifyDataSetChanged();
                        swipeRefreshWidget.setRefreshing(false);
                        ToastUtil.makeText(TripLodgingLifeActivity.this, "网络连接异常", 1).show();
                    }
                },
                new Action() {
                    @Override
                    public void run() throws Exception {
                        isLoading = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        adapter.notifyDataSetChanged();
                        swipeRefreshWidget.setRefreshing(false);
                    }
                });
    }

    private void initView() {
        if (newsType == NEWS_TYPE_SHOW) {
            tvMy.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(title);
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The built-in spinner is hidden straight away and refreshList reloads from page
                // 1.
                swipeRefreshWidget.setRefreshing(false);
                refreshList();
            }
        });
        // Puts the spinner's resting position 24dp from the top, converted to pixels for the
        // screen density.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        // The adapter is given the same datas list that getDatas clears and refills, and the
        // callbacks call notifyDataSetChanged after each change.
        adapter = new MyTripLodgingAdapter(datas, R.layout.item_health_life, this);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                Log.d("MyTripLodgingActivity", "position:" + datas.get(position).getSN());
                String url = Common.getPublucNewsUrl(datas.get(position).getSN());
                WebViewActivity.actionStart(TripLodgingLifeActivity.this, "", url);
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisibleItem is updated in onScrolled; with 10 rows the last index is 9, so 9
                // + 1 == 10 triggers the next page once scrolling stops, and isLoading stops
                // repeated idle events from overlapping requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    private void refreshList() {
        if (datas != null) {
            datas.clear();
        }
        if (tempDatas != null) {
            tempDatas.clear();
        }
        page = 1;
        getDatas();
        // Runs before the reply arrives, so the list shows empty until the callbacks redraw it.
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.rl_left, R.id.tv_my})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_my:
                Intent intent = new Intent(this, MyTripLodgingActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the personal list started with
        // request code 0, including pressing back, reloads from page 1.
        switch (requestCode) {
            case 0:
                refreshList();
                break;
        }
    }
}
