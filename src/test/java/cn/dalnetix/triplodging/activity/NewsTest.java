package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.click;
import static cn.dalnetix.triplodging.activity.Screens.opened;
import static cn.dalnetix.triplodging.activity.Screens.row;
import static cn.dalnetix.triplodging.activity.Screens.start;
import static cn.dalnetix.triplodging.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.fragment.TripLodgingFragment;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import stub.backend.Accounts;

/** News, stories, member posts, products and the health classroom. */
public class NewsTest extends AppTest {
    private Accounts.Account me;

    @Before
    public void logIn() {
        me = Screens.logIn(backend, "13800000002");
    }

    /** The list of a screen, once its first answer is shown. */
    private static RecyclerView loaded(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The URL the row opens in the web view. */
    private static String opens(Activity screen, RecyclerView list, int pos) {
        click(row(list, pos));
        return shadowOf(screen).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void homeModulesInDisplayOrderWithoutTopUpEachOpensItsScreen() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TripLodgingFragment()).commitNow();
        RecyclerView modules = loaded(main, R.id.rv_function, 6);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 6; i++) names.append(text(modules, i, R.id.tv_describe)).append(' ');
        assertEquals("紧急呼叫 每日集锦 活动通知 促销专区 旅居品鉴 活动预告 ", names.toString());
        click(row(modules, 0));
        assertEquals("紧急呼叫", opened(main, EmergencyCallActivity.class).getIntent().getStringExtra("title"));
        click(row(modules, 2));
        assertEquals(3, opened(main, ShowPublicNewsActivity.class).getIntent().getIntExtra("news_type", 0));
        assertEquals("http://app.example/app_newsInfo/article_org.php?ORG_ID=QLY10147", opens(main, modules, 4));
        click(row(modules, 5));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emergencyCallDialsTheChosenNumber() {
        SharedPreferencesUtils.saveStringSharedPreferences("ORGPhone", "0898-66668888");
        SharedPreferencesUtils.saveStringSharedPreferences("BASE_ORGPhone", "0898-12345678");
        EmergencyCallActivity call = start(EmergencyCallActivity.class, new Intent().putExtra("title", "紧急呼叫"));
        RecyclerView numbers = loaded(call, R.id.rv_list, 4);
        assertEquals("我的代理商", text(numbers, 2, R.id.name));
        click(row(numbers, 3));
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0898-12345678", dial.getDataString());
    }

    @Test
    public void eachNewsTypeOpensItsPage() {
        String[] pages = {"2", "article.php?SN=", "3", "article.php?SN=", "4", "activity.php?SN=", "7", "activity.php?SN=", "8", "article.php?SN="};
        for (int i = 0; i < pages.length; i += 2) {
            int type = Integer.parseInt(pages[i]);
            ShowPublicNewsActivity news = start(ShowPublicNewsActivity.class, new Intent().putExtra("title", "").putExtra("news_type", type));
            String url = opens(news, loaded(news, R.id.rv_list, type == 4 ? 1 : 2), 0);
            assertTrue(url, url.startsWith("http://app.portal.example/app_newsInfo/" + pages[i + 1]));
            assertEquals(type == 4 || type == 7, url.endsWith("&NEWS_TYPE=" + type + "&ACC_GUID=" + me.guid));
        }
    }

    @Test
    public void newsOfTheBaseNeedAnOrganisation() {
        SharedPreferencesUtils.saveStringSharedPreferences("BASE_ORG_ID", "");
        start(ShowPublicNewsActivity.class, new Intent().putExtra("title", "每日集锦").putExtra("news_type", 2));
        assertEquals("暂时无法查看!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storiesAndTheMemberShow() {
        TripLodgingLifeActivity stories = start(TripLodgingLifeActivity.class, new Intent().putExtra("title", "旅居生活").putExtra("newsType", 1));
        RecyclerView list = loaded(stories, R.id.rv_list, 2);
        assertEquals(View.GONE, stories.findViewById(R.id.tv_my).getVisibility());
        assertTrue(opens(stories, list, 0).startsWith("http://app.portal.example/app_newsInfo/article.php?SN="));

        TripLodgingLifeActivity show = start(TripLodgingLifeActivity.class, new Intent().putExtra("title", "会员SHOW").putExtra("newsType", 9));
        assertEquals("会员SHOW：我的旅居日记", text(loaded(show, R.id.rv_list, 1), 0, R.id.tv_content));
        click(show.findViewById(R.id.tv_my));
        opened(show, MyTripLodgingActivity.class);
    }

    @Test
    public void postEditAndDeleteMyShow() throws Exception {
        MyTripLodgingActivity mine = start(MyTripLodgingActivity.class, new Intent());
        RecyclerView posts = mine.findViewById(R.id.rv_my_trip_lodging);
        click(mine.findViewById(R.id.ll_add));
        RichTextActivity editor = opened(mine, RichTextActivity.class);
        click(editor.findViewById(R.id.tv_save));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_title)).setText("海口十日");
        EditText content = editor.findViewById(R.id.et_content);
        content.setText("椰风海韵");
        Uri picture = Uri.parse("content://media/external/images/media/1");
        shadowOf(editor.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(
                Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")));
        click(editor.findViewById(R.id.tv_insert_image));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> content.getText().length() > "椰风海韵".length());
        click(editor.findViewById(R.id.tv_save));
        waitFor(editor::isFinishing);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        String page = get(opens(mine, posts, 0));
        assertTrue(page, page.contains("<h2>海口十日</h2>") && page.contains("<img src=\"http://127.0.0.1"));

        click(mine.findViewById(R.id.tv_edit));
        click(row(posts, 0));
        click(mine.findViewById(R.id.ll_edit));
        RichTextActivity modify = opened(mine, RichTextActivity.class);
        EditText title = modify.findViewById(R.id.et_title);
        waitFor(() -> title.getText().toString().equals("海口十日"));
        assertTrue(((EditText) modify.findViewById(R.id.et_content)).getText().toString().contains("椰风海韵"));
        title.setText("海口半月");
        click(modify.findViewById(R.id.tv_save));
        waitFor(modify::isFinishing);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> posts.getAdapter().getItemCount() == 1 && text(posts, 0, R.id.tv_content).equals("海口半月"));

        click(row(posts, 0));
        click(mine.findViewById(R.id.ll_delete));
        waitFor(() -> posts.getAdapter().getItemCount() == 0);
    }

    @Test
    public void productShowcaseOpensTheProductPage() {
        ShowProductActivity products = start(ShowProductActivity.class, new Intent().putExtra("pType", 2).putExtra("title", "颐家宝硬件"));
        RecyclerView list = loaded(products, R.id.rv_list, 2);
        assertEquals("智能手表", text(list, 0, R.id.tv_product_name));
        assertEquals("http://app.example/app_newsInfo/product_show.php?SN=P1003", opens(products, list, 0));
    }

    @Test
    public void healthClassroomHasTwoTabs() {
        HealthLifeActivity classroom = start(HealthLifeActivity.class, new Intent());
        assertEquals("高血压的日常管理", text(loaded(classroom, R.id.rv_show, 2), 0, R.id.tv_content));
        click(classroom.findViewById(R.id.rl_health_knowledge));
        RecyclerView knowledge = classroom.findViewById(R.id.rv_show);
        waitFor(() -> knowledge.getAdapter().getItemCount() == 2 && text(knowledge, 0, R.id.tv_content).equals("冬季养生小常识"));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(Common.toServer(url)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
