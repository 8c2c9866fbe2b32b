/*
 * Shows one mall type's goods in a list that loads page by page from MallDao and can be narrowed
 * by name, hot and promotion filters. The caller's Intent, built by actionStart, supplies the
 * starting filters, the title and the mall type, and shared preferences supply the
 * sub-organisation id. onCreate binds the views and builds the adapter in initView before
 * initData, because getData's success callback notifies that adapter. Scrolling to the end fetches
 * the next page, and every filter change goes through clearCache, which resets paging and loads
 * from page one again. A request counter lets only the newest request's answer touch the list.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.GoodsListAdapter;
import cn.dalnetix.triplodging.dal.MallDao;
import cn.dalnetix.triplodging.entity.GoodsListEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.KeyBoardUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class GoodsListActivity extends BaseActivity {
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.goodsList)
    RecyclerView goodsList;
    @BindView(R.id.hot)
    ImageView hot;
    @BindView(R.id.promotions)
    ImageView promotions;
    @BindView(R.id.search)
    EditText search;

    private MallDao dao;
    private String ORG_ID;
    private String SON_ORG_ID;
    private String mallType;
    private String title;
    //从上一个页面获取的数据
    private String GT_SN_S="";
    private String GOODS_NAME="";
    private String HOT_MARK_S="";
    private String PROMOTION_MARK_S="";

    //设置的数据
    private int PAGE=1;
    /**
     * PAGE is the next page to request. It only advances when a page comes back with exactly
     * PAGESIZE items, so PAGESIZE is also the test for a full page.
     */
    private int PAGESIZE=10;

    private boolean isHot=false;
    private boolean isPromotions=false;

    private boolean isLoading=false;//是否有正在进行的列表请求
    private int requestId=0;//最近一次列表请求的序号

    /**
     * Updated on every scroll event and read once scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;

    //适配器
    private GoodsListAdapter adapter;
    private List<GoodsListEntity> datas;
    /**
     * Holds only pages that came back full. Each successful answer rebuilds datas as these cached
     * pages plus the page just received.
     */
    private List<GoodsListEntity> tempDatas;//缓存上拉加载网络请求的结果


    /**
     * Every value travels as a String extra. The hot and promotion marks turn their filter on only
     * when they equal "1".
     */
    public static void actionStart(Context context, String mallType, String title, String GT_SN_S,String HOT_MARK_S,String PROMOTION_MARK_S,String GOODS_NAME) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("mallType", mallType);
        intent.putExtra("title", title);
        intent.putExtra("GT_SN_S", GT_SN_S);
        intent.putExtra("HOT_MARK_S", HOT_MARK_S);
        intent.putExtra("PROMOTION_MARK_S", PROMOTION_MARK_S);
        intent.putExtra("GOODS_NAME", GOODS_NAME);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);
        initVariables();
        initView();
        initData();
    }

    private void initVariables() {
        dao=new MallDao();
        datas=new ArrayList<>();
        tempDatas=new ArrayList<>();
        //获取本地存储的用户信息
        ORG_ID = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        SON_ORG_ID= SharedPreferencesUtils.getStringSharedPreferences("SON_ORG_ID");
        Intent intent = getIntent();
        mallType = intent.getStringExtra("mallType");
        title = intent.getStringExtra("title");
        GT_SN_S=intent.getStringExtra("GT_SN_S");
        HOT_MARK_S=intent.getStringExtra("HOT_MARK_S");
        // A missing extra yields null, which TextUtils.equals does not treat as "1", so the filter
        // starts off.
        if (TextUtils.equals(HOT_MARK_S,"1")){
            isHot=true;
        }
        PROMOTION_MARK_S=intent.getStringExtra("PROMOTION_MARK_S");
        if (TextUtils.equals(PROMOTION_MARK_S,"1")){
            isPromotions=true;
        }
        GOODS_NAME=intent.getStringExtra("GOODS_NAME");
    }

    private void initData() {
        getData();
    }

    private void getData() {
        // Each call takes a new id. Callbacks of an older call see a different requestId and
        // change nothing, so an answer that arrives after a filter change cannot mix old goods
        // into the new list.
        final int reqId = ++requestId;
        isLoading = true;
        // PAGE and PAGESIZE go to the DAO as strings. The first callback only logs, the second
        // parses the JSON array, and the last two only clear isLoading.
        dao.qureGoodsList(mallType, GT_SN_S, GOODS_NAME, HOT_MARK_S, PROMOTION_MARK_S, "" + PAGE, "" + PAGESIZE, SON_ORG_ID, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("查询商品列表"+s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (reqId != requestId) {
                    return;
                }
                isLoading = false;
                // The list is rebuilt from scratch rather than appended to, so a short last page
                // that is requested again replaces its earlier copy instead of appearing twice.
                datas.clear();
                List<GoodsListEntity> goods = JsonParseUtils.jsonArray2List(s, GoodsListEntity.class);
                if (tempDatas.size()!=0){
                    datas.addAll(tempDatas);
                }
                // A null or empty result leaves the list equal to the cached full pages, and PAGE
                // does not move.
                if (goods!=null&&goods.size()>0){
                    datas.addAll(goods);
                    // With PAGESIZE 10, page 1 returns 10 items, so the cache holds 10 and PAGE
                    // becomes 2. Page 2 then returns 4, so 14 are shown and PAGE stays 2. The next
                    // scroll to the end asks for page 2 again and shows the 10 cached items plus
                    // that fresh result.
                    if (goods.size()==PAGESIZE){
                        tempDatas.addAll(goods);
                        PAGE++;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only the newest request may clear isLoading. Otherwise an older one finishing
                // would unlock scroll loading while a newer one is still running.
                if (reqId == requestId) {
                    isLoading = false;
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (reqId == requestId) {
                    isLoading = false;
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText(title);
        // Mall type "2" has no promotion filter, so its button is hidden.
        if (TextUtils.equals(mallType,"2")){
            promotions.setVisibility(View.GONE);
        }
        // A filter switched on by the caller shows its selected icon and its view is made
        // non-clickable.
        if (isHot){
            hot.setImageResource(R.mipmap.ic_hot_t);
            hot.setClickable(false);
        }
        if (isPromotions){
            promotions.setImageResource(R.mipmap.ic_pro_t);
            promotions.setClickable(false);
        }
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsList.setLayoutManager(manager);
        adapter=new GoodsListAdapter(datas,mallType,R.layout.item_goods_show);
        goodsList.setAdapter(adapter);
        //RecyclerView添加默认的分割线
        goodsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes datas directly because the adapter was built over this same
                // list.
                GoodsListEntity goods = datas.get(position);
                GoodsDetailsActivity.actionStart(GoodsListActivity.this,mallType,goods.getGT_NAME(),goods.getSN());
            }
        });
        goodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // A page is fetched only when scrolling stops with the last adapter item visible and
            // no request pending, which keeps one scroll from firing duplicate requests.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断当前RecyclerView的状态是否是已经停止滚动，停止状态的常量为0
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading &&
                        lastVisibleItem + 1 == adapter.getItemCount()) {
                    getData();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取最后一个可见的ItemPosition
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    KeyBoardUtils.closeKeybord(search,GoodsListActivity.this);
                    // The new name replaces the old one while the hot and promotion filters keep
                    // their state.
                    GOODS_NAME=v.getText().toString();
                    clearCache();
                    Log4A.d(v.getText().toString());
                    // Returning true consumes the search action. Other editor actions are left to
                    // the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.rl_left, R.id.hot, R.id.promotions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.hot:
                // On sends "1" and off sends an empty string. Both then reload from page one
                // through clearCache.
                isHot=!isHot;
                HOT_MARK_S=isHot?"1":"";
                if (isHot){
                    hot.setImageResource(R.mipmap.ic_hot_t);
                }else{
                    hot.setImageResource(R.mipmap.ic_hot_f);
                }
                clearCache();
                break;
            case R.id.promotions:
                isPromotions=!isPromotions;
                PROMOTION_MARK_S=isPromotions?"1":"";
                if (isPromotions){
                    promotions.setImageResource(R.mipmap.ic_pro_t);
                }else{
                    promotions.setImageResource(R.mipmap.ic_pro_f);
                }
                clearCache();
                break;
        }
    }

    /**
     * 清空缓存并重新请求数据
     */
    private void clearCache() {//清空缓存并重新请求数据
        PAGE=1;
        PAGESIZE=10;
        // Both lists are cleared and the adapter notified, so the screen empties at once until the
        // new first page arrives.
        datas.clear();
        tempDatas.clear();
        adapter.notifyDataSetChanged();
        // getData bumps requestId here, so any request still running from before the reset is
        // ignored when it answers.
        getData();
    }

}
