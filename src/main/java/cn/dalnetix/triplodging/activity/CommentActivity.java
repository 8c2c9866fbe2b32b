/*
 * Shows paged reviews for one item in a vertical list and loads the next page when the user
 * scrolls to the end. onCreate runs initVariables, initView and initData in that order. The lists
 * must exist before the adapter is built around datas, and the adapter must exist before the first
 * reply is applied. getDatas asks MallDao for a page. Its success callback rebuilds datas from the
 * full pages kept in tempDatas plus the new reply, then refreshes the adapter and the empty-state
 * label.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.ReviewAdapter;
import cn.dalnetix.triplodging.dal.MallDao;
import cn.dalnetix.triplodging.entity.ReviewEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.reviewRecyclerView)
    RecyclerView reviewRecyclerView;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    // 产品类型
    private String mallType;
    // 点评的分项
    private String sn;
    // 名称
    private String title;
    // 当前正在显示最后一项的位置
    private int lastVisibleItem;
    // LayoutManager
    private LinearLayoutManager manager;
    // 评论数据集合
    private List<ReviewEntity> datas;
    // 临时数据集合
    private List<ReviewEntity> tempDatas;
    // 适配器
    private ReviewAdapter adapter;
    // Dao
    private MallDao dao;
    // 页数
    private int page = 1;
    // 页条数
    private int pageSize = 10;
    // 是否正在加载
    private boolean loading = false;

    /**
     * The extra keys here must match the getStringExtra keys in initVariables; an extra that is
     * not set arrives there as null.
     */
    public static void actionStart(Context context, String mallType, String title, String sn) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("mallType", mallType);
        intent.putExtra("title", title);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        initVariables();
        initView();
        initData();
    }

    private void initVariables() {
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
        dao = new MallDao();
        Intent intent = getIntent();
        mallType = intent.getStringExtra("mallType");
        title = intent.getStringExtra("title");
        sn = intent.getStringExtra("sn");
    }

    private void initData() {
        getDatas();
    }

    /**
     * The loading flag drops calls made while a request is in flight, such as repeated idle events
     * at the list end. Both the success and error callbacks clear it; the empty completion action
     * does not.
     */
    private void getDatas() {
        if (loading) {
            return;
        }
        loading = true;
        dao.qureyReview(mallType, mallType, sn, "" + page, "" + pageSize, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d(s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                loading = false;
                List<ReviewEntity> reviews = JsonParseUtils.jsonArray2List(s, ReviewEntity.class);
                // datas is cleared and refilled rather than reassigned, since it is the list
                // handed to ReviewAdapter. Only full pages go into tempDatas and advance page, so
                // a short page is shown but fetched again next time. With pageSize 10: page 1
                // returns 10, so tempDatas holds 10 and page becomes 2. Page 2 returns 4, so datas
                // shows 14 and page stays 2. The next end-of-list load asks for page 2 again, and
                // datas becomes those 10 plus the new reply, without duplicates.
                datas.clear();
                if (tempDatas.size() != 0) {
                    datas.addAll(tempDatas);
                }
                if (reviews != null && !reviews.isEmpty()) {
                    datas.addAll(reviews);
                    // 如果返回的数据长度等于页条数，则需要使具备下拉刷新的能力
                    if (reviews.size() == pageSize) {
                        tempDatas.addAll(reviews);
                        page++;
                    }
                }
                adapter.notifyDataSetChanged();
                // The label shows only when neither the stored full pages nor this reply held any
                // item.
                if (datas.size() <= 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loading = false;

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    private void initView() {
        tvTitle.setText(title);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        reviewRecyclerView.setLayoutManager(manager);
        adapter = new ReviewAdapter(datas, R.layout.item_comment);
        reviewRecyclerView.setAdapter(adapter);
        reviewRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // onScrolled records the last visible position. When scrolling stops with that position on
        // the final item, the next page is requested. With 10 items, position 9 gives 9 + 1 == 10
        // and triggers a load.
        reviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()){
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 当前正在显示最后一项的位置
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        this.finish();
    }
}
