/*
 * Shows the account's products, paged, under two tabs selected by BUY_MARK: 1 for btn_cx and 2 for
 * btn_wcx. initView runs on create and on every tab switch. It resets the lists and page, colours
 * the tabs, builds a new adapter for the current BUY_MARK, replaces the scroll listener and loads
 * the first page. Letting the list settle with its last row visible calls getDatas again, and
 * isLoading stops a new request while one is in flight. Full pages are kept in tempDatas and
 * advance the page; a short page is shown but not kept.
 */
package cn.dalnetix.triplodging.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.MyProductAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.MyProductEntity;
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
 * 我的旅居宝
 */

public class MyProductActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_show)
    RecyclerView rvShow;
    @BindView(R.id.btn_cx)
    Button btnCx;
    @BindView(R.id.view_cx)
    View viewCx;
    @BindView(R.id.btn_wcx)
    Button btnWcx;
    @BindView(R.id.view_wcx)
    View viewWcx;

    private List<MyProductEntity> datas;
    private List<MyProductEntity> tempDatas;
    private MyProductAdapter adapter;
    private String guId;
    private LoadingDialog dialog;
    /**
     * The 1-based page requested next; it advances only after a response that fills a whole page.
     */
    private int page = 1;
    /**
     * Used both as the request size and as the test for whether a response was a full page.
     */
    private int page_size = 10;
    /**
     * Updated on every scroll event and read when scrolling stops to decide whether the end of the
     * list is visible.
     */
    private int lastVisibleItem;
    private boolean isLoading = false;
    private int BUY_MARK = 1;//当前选中的分类:1 或 2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        // New lists and a new adapter are made on each call, so switching tabs drops all rows and
        // cached pages of the other tab.
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
        page = 1;
        L.d("初始化界面");
        if (BUY_MARK == 1) {
            viewCx.setBackgroundResource(R.color.color_c33835);
            viewWcx.setBackgroundResource(R.color.color_ababab);
            btnCx.setTextColor(Color.parseColor("#c33835"));
            btnWcx.setTextColor(Color.parseColor("#949494"));
        } else {
            viewCx.setBackgroundResource(R.color.color_ababab);
            viewWcx.setBackgroundResource(R.color.color_c33835);
            btnCx.setTextColor(Color.parseColor("#949494"));
            btnWcx.setTextColor(Color.parseColor("#c33835"));

        }
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的旅居宝");
        final LinearLayoutManager manager = new LinearLayoutManager(this);//设置显示规则,线性布局还是表格布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);   //设置排列方式
        rvShow.setLayoutManager(manager);
        adapter = new MyProductAdapter(datas, R.layout.activity_my_product_item, this, BUY_MARK);
        rvShow.setAdapter(adapter);
        // Removes listeners added by earlier initView calls, so each tab switch leaves only one
        // listener, bound to the current layout manager.
        rvShow.clearOnScrollListeners();
        rvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisibleItem + 1 equal to the item count means the last row is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
        if (!MNetUtils.isConnected(this)) {
            ToastUtil.makeText(MyProductActivity.this, "网络连接异常,请检查网络设置!", Toast.LENGTH_LONG).show();
        } else {
            dialog = new LoadingDialog(MyProductActivity.this, "正在加载");
            dialog.show();
            getDatas();
        }
    }

    private void getDatas() {
        // Set before the request and cleared only in the error and completion callbacks, so
        // scrolling cannot start a second request meanwhile.
        isLoading = true;
        new TripLodgingDao().queryMyProduct(guId, BUY_MARK, page + "", page_size + "", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d(s);
                List<MyProductEntity> list = JsonParseUtils.jsonArray2List(s, MyProductEntity.class);
                if (list != null && !list.isEmpty()) {
                    datas.clear();
                    // datas is rebuilt as the stored full pages followed by the new response.
                    // Example with page_size 10: a first response of 10 gives 10 rows, 10 stored,
                    // page 2. A next response of 4 gives 14 rows, still 10 stored, page 2.
                    // Reaching the end again re-requests page 2 and replaces those 4 rows with its
                    // new result.
                    if (tempDatas.size()!=0){
                        for (MyProductEntity tempEntity:tempDatas){
                            datas.add(tempEntity);
                        }
                    }
                    for (MyProductEntity entity : list) {
                        datas.add(entity);
                        // The test is the same for every element, so either all items of this
                        // response are stored or none are.
                        if (list.size()==page_size) {//如果是已经有加载完成一页的数据,就添加到暂时集合中
                            tempDatas.add(entity);
                        }
                    }
                    if (list.size()==page_size){
                        page++;
                    }
                } else {
                    // An empty response leaves datas as it was; right after a tab switch it is the
                    // new empty list.
                    ToastUtil.makeText(MyProductActivity.this, "已经加载完成,没有数据", Toast.LENGTH_LONG).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                isLoading = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.makeText(MyProductActivity.this, "加载失败,请稍后重试!", Toast.LENGTH_LONG).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                isLoading = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.rl_left, R.id.btn_cx, R.id.btn_wcx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_cx:
                // Setting BUY_MARK before initView makes the new adapter, tab colours and first
                // request all use the chosen tab.
                BUY_MARK = 1;
                initView();

                break;
            case R.id.btn_wcx:
                BUY_MARK = 2;
                initView();
                break;
        }
    }

}
