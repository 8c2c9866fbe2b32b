package cn.dalnetix.triplodging.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.smartwear.WearingEquipmentActivity;
import stub.backend.Accounts;

/** The screens near the start on a phone of 360 x 740 dp, drawn for real and followed by touch. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest extends AppTest {

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** Every control that a screen shows lies across the screen's width (it scrolls into its height). */
    private static void check(String screen, View v, View root) {
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.isClickable() && v.getWidth() > 0) {
            assertTrue(screen + ": " + name(v) + " is off the screen", at[0] >= 0 && at[0] + v.getWidth() <= root.getWidth());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(screen, ((ViewGroup) v).getChildAt(i), root);
        }
    }

    /** The view with this id that the screen shows (pages and rows repeat ids). */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger on the middle of the control: it must be there and take the touch. */
    private static void tap(View root, int id) {
        ShadowLooper.idleMainLooper();
        check("", root, root);
        View v = shown(root, id);
        assertTrue(root.getResources().getResourceEntryName(id) + " is not shown", v != null);
        assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        assertTrue(name(v) + " is off the screen", y >= 0 && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the control and expects the screen it opens, drawn with its own controls in place. */
    private static void opens(Activity from, int id, Class<? extends Activity> screen) {
        tap(from.getWindow().getDecorView(), id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(from.getResources().getResourceEntryName(id) + " took no touch", next != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = Screens.start(screen, next);
        ShadowLooper.idleMainLooper();
        check(screen.getSimpleName(), opened.getWindow().getDecorView(), opened.getWindow().getDecorView());
        opened.finish();
    }

    @Test
    public void everyEntryNearTheStartTakesATouch() {
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        ((ViewPager) splash.findViewById(R.id.vp_firstShow)).setCurrentItem(2, false);
        opens(splash, R.id.btn_start, LoginActivity.class);
        LoginActivity login = Screens.start(LoginActivity.class, new Intent());
        opens(login, R.id.tv_regist, RegistActivity.class);
        opens(login, R.id.tv_forget, ForgetPassWordActivity.class);
        Accounts.Account a = AccountTest.account();
        AccountTest.type(login, R.id.et_phone, a.mobile);
        AccountTest.type(login, R.id.et_password, "123456");
        tap(login.getWindow().getDecorView(), R.id.btn_login);
        MainActivity main = AccountTest.next(login, MainActivity.class);
        opens(main, R.id.tv_mall, MallActivity.class);
        opens(main, R.id.tv_business, BusinessActivity.class);
        Object[][] tabs = {
                {R.id.rb_home, R.id.iv_trip, TripLodgingLifeActivity.class, R.id.iv_activit, ShowPublicNewsActivity.class,
                        R.id.iv_living, ShowPublicNewsActivity.class, R.id.iv_baseShow, ShowProductActivity.class,
                        R.id.iv_productShow, ShowProductActivity.class, R.id.iv_more, TripLodgingLifeActivity.class},
                {R.id.rb_health, R.id.rl_healthCheck, HealthDataActivity.class, R.id.rl_healthClassRoom, HealthLifeActivity.class,
                        R.id.rl_Smart_home, WearingEquipmentActivity.class, R.id.tutelage, TutelageActivity.class},
                {R.id.rb_contact, R.id.addFriend, AddFriendActivity.class, R.id.friendKf, ChatMessageActivity.class,
                        R.id.setMessage, VerificationSettingActivity.class, R.id.groupLayout, GroupActivity.class},
                {R.id.rb_my, R.id.userInfoLayout, PerfectinformationActivity.class, R.id.jjlxrLayout, PerfectinformationActivity.class,
                        R.id.accountLayout, AccountSafeSetActivity.class, R.id.prodctLayout, MyProductActivity.class,
                        R.id.deviceLayout, MyDeviceActivity.class, R.id.serviceLayout, ServiceActivity.class,
                        R.id.rechargeLayout, PayActivity.class, R.id.aboutLayout, AboutActivity.class}};
        for (Object[] tab : tabs) {
            tap(main.getWindow().getDecorView(), (Integer) tab[0]);
            for (int i = 1; i < tab.length; i += 2) opens(main, (Integer) tab[i], (Class<? extends Activity>) tab[i + 1]);
        }
        tap(main.getWindow().getDecorView(), R.id.btn_back);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, R.id.cancel_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
