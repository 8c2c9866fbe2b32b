/*
 * Shows a paged, pull-to-refresh list of news items of one type and opens a tapped item in a web
 * view. actionStart passes a title and news type; onCreate binds views, then initDatas reads the
 * type, initView wires the list, and getDatas loads the first page. getDatas picks an org id from
 * preferences by type and requests page `page` of `page_size` items. Full pages are kept in
 * tempDatas and advance `page`, so each response rebuilds datas as the kept pages plus the latest
 * one. Scrolling to the last row while idle, or pulling to refresh, triggers the next request.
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
import cn.dalnetix.triplodging.adapter.PublicNewsAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.PublicNewsEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ShowPublicNewsActivity extends BaseActivity {
    private static final String TITLE = "title";
    private static final String NEWS_TYPE = "news_type";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private PublicNewsAdapter adapter;
    private List<PublicNewsEntity> datas;
    private List<PublicNewsEntity> tempDatas;
    /**
     * One-based page number sent with the next request; it only advances after a response returns
     * a full page.
     */
    private int page = 1;
    /**
     * Used both as the requested page size and as the test for a full page.
     */
    private int page_size = 10;
    private int lastVisibleItem;
    /**
     * Set when a request starts and cleared in the error and completion callbacks, so scrolling
     * cannot start a second request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Replaced in initDatas by the intent extra; 2 is the fallback when no extra is present.
     */
    private int news_type = 2;
    private LoadingDialog dialog;

    public static void actionStart(Context mContext, String title, int news_type) {
        Intent intent = new Intent(mContext, ShowPublicNewsActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(NEWS_TYPE, news_type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_public_news);
        ButterKnife.bind(this);
        initDatas();
        initView();
        getDatas();
    }

    private void initView() {
        L.d("初始化界面");
        String title = getIntent().getStringExtra(TITLE);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once here and again in the completion callback.
                swipeRefreshWidget.setRefreshing(false);
                refreshList();
            }
        });
        // Places the refresh spinner 24dp down, with dp converted to pixels for this screen's
        // density.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);

        // datas is the list that getDatas and refreshList change in place before calling
        // notifyDataSetChanged; they never assign a new list to it.
        adapter = new PublicNewsAdapter(datas, R.layout.item_health_life);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                String url = "";

                String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
                Log.d("MyTripLodgingActivity", "position:" + datas.get(position).getSN());

                // Types 4 and 7 build their URL from the serial number, the type and the stored
                // ACC_GUID; every other type uses the serial number alone.
                if (news_type != 4 && news_type != 7) {
                    url = Common.getPublucNewsUrl(datas.get(position).getSN());
                } else {
                    url = Common.getSpecialNewsUrl(datas.get(position).getSN(),news_type+"",guid);
                }
                WebViewActivity.actionStart(ShowPublicNewsActivity.this, "", url);
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped, the last adapter row is visible, and
                // no request is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {

                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the last visible position current for the idle check above.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Clears both lists and resets to page 1 before fetching, so the response is not appended to
     * old rows. The immediate notify redraws the emptied list, and the completion callback redraws
     * it again with the new rows.
     */
    private void refreshList() {
        if (datas != null) {
            datas.clear();
        }
        if (tempDatas != null) {
            tempDatas.clear();
        }
        page = 1;
        getDatas();
        adapter.notifyDataSetChanged();
    }

    private void initDatas() {
        // Reads the news type before initView, whose click handler uses it, and before getDatas.
        news_type = getIntent().getIntExtra(NEWS_TYPE, 2);
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    private void getDatas() {
        L.d("获取每日集锦数据1");
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORG_ID");
        // Types 7 and 8 query with ORG_ID; the rest use BASE_ORG_ID. Both values are saved by the
        // splash login.
        if (news_type == 7 || news_type == 8) {
            orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        }
        // With no org id it shows a toast and sends no request, leaving isLoading unchanged.
        if (TextUtils.isEmpty(orgid)) {
            ToastUtil.makeText(this, "暂时无法查看!", 1.0).show();
            L.d("获取每日集锦数据2");
        } else {
            L.d("获取每日集锦数据3");
            isLoading = true;
            new TripLodgingDao().queryPublicNews(news_type + "", orgid, "", "1", page + "", page_size + "", new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {

                }
            }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.d(s);
                            // The second string callback receives the response text, which is
                            // parsed as a JSON array of news entities.
                            List<PublicNewsEntity> list = JsonParseUtils.jsonArray2List(s, PublicNewsEntity.class);

                            // An empty or unparsable result only shows a toast; existing rows
                            // stay.
                            if (list == null || list.isEmpty()) {
                                ToastUtil.makeText(ShowPublicNewsActivity.this, "已经加载完成,没有数据", 1.0).show();
                            } else {
                                // Rebuilds datas from the kept full pages and then appends this
                                // response. For example, a first response of 10 items fills
                                // tempDatas with 10 and moves to page 2. A second response of 4
                                // shows 14 items, but tempDatas keeps 10 and page stays at 2.
                                // Fetching page 2 again therefore replaces those 4 rows instead of
                                // duplicating them.
                                datas.clear();
                                if (tempDatas.size() != 0) {
                                    for (PublicNewsEntity tempEntity : tempDatas) {
                                        datas.add(tempEntity);
                                    }
                                }
                                for (PublicNewsEntity entity : list) {
                                    datas.add(entity);
                                    if (list.size() == page_size) {
                                        tempDatas.add(entity);
                                    }
                                }
                                if (list.size() == page_size) {
                                    page++;
                                }
                            }
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the flag is cleared but the list is not redrawn.
                            isLoading = false;
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Within these callbacks, only the completion action refreshes the
                            // adapter and stops the spinner.
                            isLoading = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            swipeRefreshWidget.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }
}
