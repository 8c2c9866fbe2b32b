package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.click;
import static cn.dalnetix.triplodging.activity.Screens.opened;
import static cn.dalnetix.triplodging.activity.Screens.row;
import static cn.dalnetix.triplodging.activity.Screens.start;
import static cn.dalnetix.triplodging.activity.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.view.SlideShowView;

/** The mall and the businesses. */
public class MallTest extends AppTest {

    @Before
    public void logIn() {
        Screens.logIn(backend, "13800000001");
    }

    @Test
    public void browseACategoryFilterHotGoodsAndSearch() {
        MallActivity mall = start(MallActivity.class, new Intent().putExtra("title", "商城").putExtra("mallType", "1"));
        RecyclerView types = mall.findViewById(R.id.childRView);
        waitFor(() -> types.getAdapter().getItemCount() == 5);
        click(row(types, 1));
        GoodsListActivity list = opened(mall, GoodsListActivity.class);
        RecyclerView goods = list.findViewById(R.id.goodsList);
        waitFor(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals("蛋白营养粉", text(goods, 0, R.id.tv_goods_name));
        assertEquals("¥138.00", text(goods, 0, R.id.tv_goods_price));
        click(list.findViewById(R.id.hot));
        waitFor(() -> goods.getAdapter().getItemCount() == 1);

        EditText search = mall.findViewById(R.id.search);
        search.setText("血压");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = opened(mall, GoodsListActivity.class).findViewById(R.id.goodsList);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("电子血压计", text(found, 0, R.id.tv_goods_name));
    }

    @Test
    public void businessesShowFiveShopsAPartAndNoPrices() {
        BusinessActivity business = start(BusinessActivity.class, new Intent().putExtra("title", "商家").putExtra("mallType", "2"));
        RecyclerView shops = business.findViewById(R.id.childRView);
        waitFor(() -> shops.getAdapter().getItemCount() == 9);
        int more = 0;
        while (!text(shops, more, R.id.mall_child_text).equals("更多")) more++;
        click(row(shops, more));
        GoodsListActivity list = opened(business, GoodsListActivity.class);
        RecyclerView all = list.findViewById(R.id.goodsList);
        waitFor(() -> all.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.tv_goods_price).getVisibility());
        click(row(all, 0));
        GoodsDetailsActivity shop = opened(list, GoodsDetailsActivity.class);
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals(View.GONE, shop.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void productDetailsShowPicturesAndPrice() {
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, new Intent().putExtra("mallType", "1").putExtra("sn", "G101"));
        TextView price = details.findViewById(R.id.tv_price);
        waitFor(() -> price.getText().length() > 0);
        assertEquals("138.00", price.getText().toString());
        assertEquals("蛋白营养粉", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        SlideShowView pictures = details.findViewById(R.id.slideShowView);
        assertEquals(2, ((ViewPager) pictures.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void reviewAProductThenReadTheReviews() {
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, new Intent().putExtra("mallType", "1").putExtra("sn", "G102"));
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_name)).getText().length() > 0);
        click(details.findViewById(R.id.reviewSubmit));
        assertEquals("没有评价内容", ShadowToast.getTextOfLatestToast());
        EditText review = details.findViewById(R.id.et_review);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        review.setText("口感不错");
        click(details.findViewById(R.id.reviewSubmit));
        waitFor(() -> review.getText().length() == 0);

        click(details.findViewById(R.id.comment));
        RecyclerView reviews = opened(details, CommentActivity.class).findViewById(R.id.reviewRecyclerView);
        waitFor(() -> reviews.getAdapter().getItemCount() == 1);
        assertEquals("口感不错", text(reviews, 0, R.id.content));
        assertEquals("匿名", text(reviews, 0, R.id.name));
    }
}
