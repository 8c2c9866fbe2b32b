package cn.dalnetix.triplodging.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import stub.backend.Accounts;
import stub.backend.Backend;

/** What a person does on the screens of these tests: log in, look at a list row, tap it, swipe a list up. */
final class Screens {

    private Screens() {
    }

    /** A new account, logged in as LoginActivity leaves it. */
    static Accounts.Account logIn(Backend backend, String mobile) {
        Accounts.Account a = backend.accounts.add(mobile, "123456");
        a.sonOrgId = "QLY20001";
        a.baseOrgId = "QLY30002";
        SharedPreferencesUtils.saveStringSharedPreferences("ACC_GUID", a.guid);
        SharedPreferencesUtils.saveStringSharedPreferences("ORG_ID", a.orgId);
        SharedPreferencesUtils.saveStringSharedPreferences("SON_ORG_ID", a.sonOrgId);
        SharedPreferencesUtils.saveStringSharedPreferences("BASE_ORG_ID", a.baseOrgId);
        return a;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that from opened last, started with the Intent it was given. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The row at pos, scrolled into view. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A tap, and what the screen does right after it (ButterKnife takes the next tap only then). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(RecyclerView list, int pos, int id) {
        TextView view = row(list, pos).findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Scrolls to the last row and drags the list up once more (the lists load their next page then). */
    static void swipeUp(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 60, 0));
    }
}
