package cn.dalnetix.triplodging.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import stub.backend.Backend;

/** The lists' paging: a full page moves on to the next page, a partial one is asked for again. */
public class PagingTest extends AppTest {

    @Test
    public void aFullPageAdvancesAPartialPageIsAskedAgain() {
        Screens.logIn(backend, "13800000004");
        List<String> asked = new CopyOnWriteArrayList<>();
        backend.living("news.query.cond.129", r -> {
            asked.add(r.get("PAGE"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (Integer.parseInt(r.get("PAGE")) - 1) * 10; i < 13 && rows.size() < 10; i++) {
                rows.add(Backend.row("SN", "N" + i, "NEWS_TITLE", "活动通知" + i));
            }
            return rows;
        });
        ShowPublicNewsActivity news = Screens.start(ShowPublicNewsActivity.class, new Intent().putExtra("title", "活动通知").putExtra("news_type", 3));
        RecyclerView list = news.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        Screens.swipeUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        Screens.swipeUp(list);
        waitFor(() -> asked.size() == 3);
        assertEquals(Arrays.asList("1", "2", "2"), asked);
        assertEquals("活动通知12", Screens.text(list, 12, R.id.tv_content));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void theEndReachedTwiceWhileThePageLoadsAsksForItOnce() {
        Screens.logIn(backend, "13800000004");
        List<String> asked = new CopyOnWriteArrayList<>();
        CountDownLatch slow = new CountDownLatch(1);
        backend.living("news.query.cond.129", r -> {
            asked.add(r.get("PAGE"));
            if (!"1".equals(r.get("PAGE"))) slow.await();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < 10; i++) rows.add(Backend.row("SN", r.get("PAGE") + i, "NEWS_TITLE", "活动通知"));
            return rows;
        });
        ShowPublicNewsActivity news = Screens.start(ShowPublicNewsActivity.class, new Intent().putExtra("title", "活动通知").putExtra("news_type", 3));
        RecyclerView list = news.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        Screens.swipeUp(list);
        Screens.swipeUp(list);
        slow.countDown();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(Arrays.asList("1", "2"), asked);
    }
}
