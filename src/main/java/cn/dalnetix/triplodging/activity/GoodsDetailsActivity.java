/*
 * Shows one mall item, named by the "sn" extra, as a picture slideshow, price, name and HTML
 * description, and lets the user post a review or open the comment list. onCreate must run
 * initVariables first, since initView reads mallType and initData uses the DAO, sn and org id it
 * sets. The details arrive asynchronously from MallDao, and their result consumer fills goods and
 * the views; until then the comment button does nothing. The WebView's life follows the activity's
 * pause, resume and destroy callbacks.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.MallDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.entity.GoodsEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.view.SlideShowView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity {

    @BindView(R.id.slideShowView)
    SlideShowView slideShowView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.et_review)
    EditText etReview;
    @BindView(R.id.icon_y)
    TextView iconY;

    /**
     * Filled once by initVariables from the launching intent and shared preferences; goods stays
     * null until the details reply is parsed.
     */
    private String mallType, title, sn, accGuid, org_id;
    private GoodsEntity goods;
    private MallDao dao;

    /**
     * Builds the intent with the three extras that initVariables reads back.
     */
    public static void actionStart(Context context, String mallType, String title, String sn) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("mallType", mallType);
        intent.putExtra("title", title);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);
        initVariables();
        initView();
        initData();
    }

    private void initVariables() {
        dao = new MallDao();
        Intent intent = getIntent();
        mallType = intent.getStringExtra("mallType");
        title = intent.getStringExtra("title");
        sn = intent.getStringExtra("sn");
        accGuid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        org_id = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
    }

    private void initData() {
        dao.qureyGoodsDetails(sn, org_id, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d(s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The reply is parsed into GoodsEntity, and only pictures whose IS_TOP_PIC is "NO"
                // go to the slideshow, in list order.
                goods = JsonParseUtils.json2T(s, GoodsEntity.class, true);
                List<GoodsEntity.GOODSPICSESPATHBean> pics = goods.getGOODS_PICSES_PATH();
                List<String> strings = new ArrayList<>();
                for (GoodsEntity.GOODSPICSESPATHBean pic : pics) {
                    if (TextUtils.equals(pic.getIS_TOP_PIC(), "NO")) {
                        strings.add(pic.getPIC_NAME_PATH());
                    }
                }
                // SlideShowView takes an array, so the list is copied into one of the same size;
                // with no matching pictures it gets an empty array.
                String[] urls = new String[strings.size()];
                for (int i = 0; i < strings.size(); i++) {
                    urls[i] = strings.get(i);
                }
                L.d("即将显示的图片:" + Arrays.toString(urls));
                slideShowView.setImageUrls(urls);
                slideShowView.startPlay();
                L.e("desc=" + goods.getGOODS_DESC());

                tvPrice.setText(goods.getPROMOTION_PRICE());
                tvName.setText(goods.getGOODS_NAME());
                tvTitle.setText(goods.getGOODS_NAME());

                // Prepended to the description so every img in it fills the WebView width.
                String content = "<style>\n" +
                        "\timg{\n" +
                        "\t\twidth: 100%;\n" +
                        "\t\t}\n" +
                        "</style>";
                inWebView(content + goods.getGOODS_DESC());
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

    //关闭软键盘
    private void closeKey() {
        // peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void initView() {
        // mallType "2" hides the price and the iconY view; other values show iconY.
        if (TextUtils.equals(mallType, "2")) {
            tvPrice.setVisibility(View.GONE);
            iconY.setVisibility(View.GONE);
        } else {
            iconY.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and the field cleared before super.onDestroy, and inWebView checks
        // for null, so a details reply that lands after this loads nothing.
        webView.destroy();
        webView = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one, and
        // are paired here with onResume and onPause.
        webView.resumeTimers();

        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }


    private void inWebView(String description) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置可以支持js
        webSettings.setNeedInitialFocus(false);// 不需要初始焦点
        webSettings.setSupportZoom(true);// 设置支持缩放
        webSettings.setLoadWithOverviewMode(true); // 页面自适应手机屏幕大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置只显示一列。
        webSettings.setLoadsImagesAutomatically(true); //自动加载图片
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1); // 缓存模式
        // Loads the HTML string with no base URL, as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);

    }


    @OnClick({R.id.rl_left, R.id.reviewSubmit, R.id.comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.reviewSubmit:
                closeKey();
                submitReview();
                break;
            case R.id.comment:
                // The comment screen needs the goods name, so clicks before the details reply
                // arrives are ignored.
                if (goods == null) {
                    break;
                }
                CommentActivity.actionStart(this, mallType, goods.getGOODS_NAME(), sn);
                break;
        }
    }


    private void submitReview() {
        String review = etReview.getText().toString();
        // An empty box only shows a toast and sends nothing.
        if (TextUtils.isEmpty(review)) {
            Toast.makeText(this, "没有评价内容", Toast.LENGTH_LONG).show();
        }else {
            // mallType is passed as both of the first two arguments.
            dao.addReview(mallType, mallType, sn, accGuid, review, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    BaseEntity entity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                    // Only RCode "0" clears the box; other codes and errors leave the text as
                    // typed.
                    if (TextUtils.equals("0", entity.getRCode())) {
                        etReview.setText("");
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
    }
}
