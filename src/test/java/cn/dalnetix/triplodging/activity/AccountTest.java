package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.opened;
import static cn.dalnetix.triplodging.activity.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.view.PhotoUtilsActivity;
import stub.backend.AccountApi;
import stub.backend.Backend;
import stub.backend.Accounts;

/** Start, account and push registration, from the app's start. */
public class AccountTest extends AppTest {
    private static int n;

    /** A new account (its own mobile number, password 123456) of an agent and a base. */
    static Accounts.Account account() {
        Accounts.Account a = backend.accounts.add(String.format("1390000%04d", ++n), "123456");
        a.sonOrgId = "QLY20001";
        a.baseOrgId = "QLY30002";
        return a;
    }

    static String sp(String key) {
        return SharedPreferencesUtils.getStringSharedPreferences(key);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The screen that from opens next, once it opens it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, screen);
    }

    /** SplashActivity on a phone that has run the app before: the guide pages were seen. */
    static SplashActivity splash() {
        RuntimeEnvironment.getApplication().getSharedPreferences("started", 0).edit().putBoolean("isFirstLauncher", false).commit();
        return start(SplashActivity.class, new Intent());
    }

    /** The app's start with no session kept: the login screen. */
    static LoginActivity loginScreen() {
        return next(splash(), LoginActivity.class);
    }

    static MainActivity logIn(LoginActivity login, String input, String password) {
        type(login, R.id.et_phone, input);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, MainActivity.class);
    }

    /** The app's start by a user who logged in before: SplashActivity logs in again. */
    static MainActivity startApp(Accounts.Account a) {
        SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", a.mobile);
        SharedPreferencesUtils.saveStringSharedPreferences("PASSWORD", a.password);
        return next(splash(), MainActivity.class);
    }

    /** The "我的" tab, once it has loaded the profile. */
    static MainActivity myTab(MainActivity main) {
        main.findViewById(R.id.rb_my).performClick();
        waitFor(() -> !sp("CUSTOMER_ACCOUNT").isEmpty());
        return main;
    }

    /** The code the backend sent "by SMS" for this purpose. */
    @SuppressWarnings("unchecked")
    static String code(String purpose, String mobile) throws Exception {
        Field codes = AccountApi.class.getDeclaredField("codes");
        codes.setAccessible(true);
        return ((Map<String, String[]>) codes.get(backend.area(AccountApi.class))).get(purpose + ":" + mobile)[0];
    }

    @Test
    public void firstRunShowsThreeGuidePagesThenLogin() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ViewPager pager = splash.findViewById(R.id.vp_firstShow);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        splash.findViewById(R.id.btn_start).performClick();
        opened(splash, LoginActivity.class);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("started", 0).getBoolean("isFirstLauncher", true));
    }

    @Test
    public void splashLogsInAgainWithThePushIdAndSyncsTheOrganisation() {
        Accounts.Account a = account();
        startApp(a);
        assertEquals(a.guid, sp("ACC_GUID"));
        assertEquals(a.pushUid, sp("PUSH_ID"));
        assertEquals("QLY30002", sp("BASE_ORG_ID"));
        waitFor(() -> "089888661234".equals(sp("BASE_ORGPhone")));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(al -> al.getIntervalMs() == AlarmManager.INTERVAL_DAY));
    }

    @Test
    public void mainScreenLeadsToTheMallAndTheBusinesses() {
        MainActivity main = startApp(account());
        main.findViewById(R.id.tv_mall).performClick();
        assertEquals("1", opened(main, MallActivity.class).getIntent().getStringExtra("mallType"));
        main.findViewById(R.id.tv_business).performClick();
        assertEquals("2", opened(main, BusinessActivity.class).getIntent().getStringExtra("mallType"));
    }

    @Test
    public void splashWithAPasswordChangedElsewhereGoesToLogin() {
        Accounts.Account a = account();
        SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", a.mobile);
        SharedPreferencesUtils.saveStringSharedPreferences("PASSWORD", "654321");
        next(splash(), LoginActivity.class);
        assertEquals("账户名或密码错误", toast());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity regist = opened(login, RegistActivity.class);
        type(regist, R.id.et_phone, "13911112222");
        regist.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> "获取验证码成功，请稍后...".equals(toast()));
        type(regist, R.id.et_code, code("reg", "13911112222"));
        type(regist, R.id.et_password, "abc123");
        type(regist, R.id.et_re_passWord, "abc123");
        regist.findViewById(R.id.btn_register).performClick();
        waitFor(regist::isFinishing);
        assertEquals("注册成功，请登录", toast());
        logIn(login, "13911112222", "abc123");
        assertEquals(backend.accounts.byMobile("13911112222").guid, sp("ACC_GUID"));
        assertEquals("abc123", sp("PASSWORD"));
    }

    @Test
    public void registerRefusesANumberInUse() {
        Accounts.Account a = account();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity regist = opened(login, RegistActivity.class);
        type(regist, R.id.et_phone, a.mobile);
        regist.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> "手机号码已存在，请更换手机号码".equals(toast()));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() {
        Accounts.Account a = account();
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, a.mobile);
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "账户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", sp("ACC_GUID"));
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() throws Exception {
        Accounts.Account a = account();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPassWordActivity forget = opened(login, ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, a.mobile);
        forget.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> "获取验证码成功，请稍后".equals(toast()));
        type(forget, R.id.et_code, code("forget", a.mobile));
        type(forget, R.id.et_password, "new123");
        type(forget, R.id.et_re_passWord, "new123");
        forget.findViewById(R.id.btn_register).performClick();
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功，请登录", toast());
        logIn(login, a.mobile, "new123");
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        Accounts.Account a = account();
        MainActivity main = myTab(startApp(a));
        main.findViewById(R.id.accountLayout).performClick();
        AccountSafeSetActivity safe = opened(main, AccountSafeSetActivity.class);
        safe.findViewById(R.id.rl_passWordLayout).performClick();
        ChangePassWordActivity change = opened(safe, ChangePassWordActivity.class);
        type(change, R.id.et_old_PassWord, "111111");
        type(change, R.id.et_newPassWord, "222222");
        type(change, R.id.et_re_passWord, "222222");
        change.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "旧密码不正确，请重试".equals(toast()));
        type(change, R.id.et_old_PassWord, "123456");
        change.findViewById(R.id.btn_commit).performClick();
        LoginActivity login = next(change, LoginActivity.class);
        assertEquals("222222", sp("PASSWORD"));
        logIn(login, a.mobile, "222222");
    }

    @Test
    public void bindAMobileToAnAccountWithout() throws Exception {
        Accounts.Account a = backend.accounts.add("", "123456");
        a.profile.put("CUSTOMER_ACCOUNT", "lisi2018");
        MainActivity main = myTab(logIn(loginScreen(), "lisi2018", "123456"));
        main.findViewById(R.id.accountLayout).performClick();
        AccountSafeSetActivity safe = opened(main, AccountSafeSetActivity.class);
        assertTrue(safe.findViewById(R.id.rl_phone).isClickable());
        safe.findViewById(R.id.rl_phone).performClick();
        BindPhoneActivity bind = opened(safe, BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13722223333");
        bind.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> "获取验证码成功，请稍后...".equals(toast()));
        type(bind, R.id.et_code, code("bind", "13722223333"));
        bind.findViewById(R.id.btn_commit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("手机修改成功，请登录", toast());
        assertEquals("13722223333", a.mobile);
        assertEquals("13722223333", sp("MOBILE"));
    }

    @Test
    public void profileCardShowsNameAndAge() {
        Accounts.Account a = account();
        a.profile.put("CUSTOMER_NAME", "张秀兰");
        a.profile.put("BIRTHDAY", "1950-03-08");
        MainActivity main = myTab(startApp(a));
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_userAge)).getText().toString().endsWith("岁"));
        assertEquals("张秀兰", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
    }

    @Test
    public void editPersonalInfoAndTheIdCardNumber() {
        Accounts.Account a = account();
        MainActivity main = myTab(startApp(a));
        main.findViewById(R.id.userInfoLayout).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        PerfectinformationActivity info = opened(main, PerfectinformationActivity.class);
        ((EditText) info.findViewById(R.id.ll_info).findViewWithTag("CUSTOMER_NAME")).setText("王建国");
        ((EditText) info.findViewById(R.id.ll_info).findViewWithTag("BIRTHDAY")).setText("1948年5月");
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("生日格式为：年-月-日，如1950-01-01", toast());
        ((EditText) info.findViewById(R.id.ll_info).findViewWithTag("BIRTHDAY")).setText("1948-05-01");
        info.findViewById(R.id.btn_commit).performClick();
        waitFor(info::isFinishing);
        assertEquals("王建国", a.profile.get("CUSTOMER_NAME"));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "王建国".equals(((TextView) main.findViewById(R.id.tv_userName)).getText().toString()));

        info = start(PerfectinformationActivity.class, intent);
        info.findViewById(R.id.tv_idcard).performClick();
        ChangeInfoActivity idCard = opened(info, ChangeInfoActivity.class);
        type(idCard, R.id.seletext, "110105194805010012");
        idCard.findViewById(R.id.button_sends).performClick();
        assertEquals("身份证号格式错误", toast());
        type(idCard, R.id.seletext, "11010519480501003X");
        idCard.findViewById(R.id.button_sends).performClick();
        waitFor(idCard::isFinishing);
        assertEquals("11010519480501003X", a.profile.get("IDC_NO"));
    }

    @Test
    public void changeTheAvatarWithAPictureFromTheGallery() throws Exception {
        Accounts.Account a = account();
        MainActivity main = myTab(startApp(a));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.userImg).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        PhotoUtilsActivity photo = opened(main, PhotoUtilsActivity.class);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "修改头像成功！".equals(toast()));
        assertTrue(a.profile.get("PIC_NAME").startsWith("photo_"));
    }

    @Test
    public void leavingWhileTheAvatarDownloadsKeepsTheAppRunning() throws Exception {
        Accounts.Account a = account();
        a.profile.put("PIC_NAME", "slow.png");
        a.profile.put("PIC_PATH", backend.baseUrl() + "/slow.png");
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        backend.route("GET", "/slow.png", (r, m) -> {
            asked.countDown();
            answer.await();
            return Backend.Reply.bytes("image/png", Files.readAllBytes(new File("src/main/res/mipmap/photo.png").toPath()));
        });
        startApp(a);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        myTab(main.get());
        asked.await();
        main.pause().stop().destroy();
        answer.countDown();
        File cached = new File(FileUtil.getDiskCacheDir(main.get()), "slow.png");
        waitFor(cached::exists);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logOutClearsTheSessionButKeepsThePushId() {
        Accounts.Account a = account();
        MainActivity main = myTab(startApp(a));
        String pushId = sp("PUSH_ID");
        main.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(main.isFinishing());
        assertEquals("", sp("ACC_GUID"));
        assertEquals("", sp("PASSWORD"));
        logIn(opened(main, LoginActivity.class), a.mobile, "123456");
        assertEquals(pushId, sp("PUSH_ID"));
    }

    @Test
    public void loggingInOnAnotherPhoneSendsThisOneBackToLogin() {
        Accounts.Account a = account();
        MainActivity main = startApp(a);
        new AccountDao().login("123456", a.mobile, "another-phone", s -> {
        }, s -> {
        }, t -> {
        }, () -> {
        });
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MainActivity restarted = opened(main, MainActivity.class);
        assertTrue(restarted.isFinishing());
        assertEquals("您的账号已在其他设备登录，请重新登录", toast());
        assertEquals("", sp("PASSWORD"));
        opened(restarted, LoginActivity.class);
        main.sendBroadcast(new Intent("cn.dalnetix.triplodging.offline"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
