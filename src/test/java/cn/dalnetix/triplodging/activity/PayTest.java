package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.click;
import static cn.dalnetix.triplodging.activity.Screens.opened;
import static cn.dalnetix.triplodging.activity.Screens.row;
import static cn.dalnetix.triplodging.activity.Screens.start;
import static cn.dalnetix.triplodging.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;
import stub.backend.Accounts;
import stub.backend.NewsApi;
import stub.backend.PayApi;

/** Top-ups, transactions and what I bought. */
public class PayTest extends AppTest {
    private Accounts.Account me;

    @Before
    public void logIn() {
        me = Screens.logIn(backend, "13800000003");
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView loaded(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void topUp(PayActivity pay, String amount) {
        ((EditText) pay.findViewById(R.id.et_amount)).setText(amount);
        click(pay.findViewById(R.id.btn_pay));
    }

    @Test
    public void aTopUpAwaitsPaymentThenFillsMyBalance() {
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("title", "充值管理"));
        waitFor(() -> shown(pay, R.id.tv_balance).equals("账户余额: ¥0.00"));
        topUp(pay, "");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        topUp(pay, "100");
        waitFor(() -> "未完成付款, 账单待付款".equals(ShadowToast.getTextOfLatestToast()));

        click(pay.findViewById(R.id.tv_record));
        ReChargeActivity bills = opened(pay, ReChargeActivity.class);
        RecyclerView list = loaded(bills, R.id.rv_show, 1);
        assertEquals("交易种类:充值", text(list, 0, R.id.tv_type));
        click(row(list, 0));
        ReChargeInfoActivity bill = opened(bills, ReChargeInfoActivity.class);
        waitFor(() -> shown(bill, R.id.tv_transactionStatus).equals("待付款"));

        backend.area(PayApi.class).markPaid(shown(bill, R.id.tv_orderNo));
        topUp(pay, "100");
        waitFor(() -> shown(pay, R.id.tv_balance).equals("账户余额: ¥100.00"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        ReChargeInfoActivity paid = start(ReChargeInfoActivity.class, bill.getIntent());
        waitFor(() -> shown(paid, R.id.tv_transactionStatus).equals("交易成功"));
        assertEquals("支付宝", shown(paid, R.id.tv_transactionWay));
        assertEquals("100.00", shown(paid, R.id.tv_money));
    }

    @Test
    public void topUpAFriend() {
        Accounts.Account friend = backend.accounts.add("13900000009", "123456");
        GroupBean group = new GroupBean();
        group.setGroup_sn("G1");
        group.setGroup_name("我的好友");
        group.save();
        FriendsBean bean = new FriendsBean();
        bean.setAccount(friend.mobile);
        bean.setGuId(friend.guid);
        bean.setName("老李");
        bean.setGroup_name("我的好友");
        bean.setContermStatus(1);
        bean.save();

        PayActivity pay = start(PayActivity.class, new Intent().putExtra("title", "充值管理"));
        click(pay.findViewById(R.id.tv_friend));
        Intent choose = shadowOf(pay).peekNextStartedActivity();
        SelectFriendActivity friends = opened(pay, SelectFriendActivity.class);
        ExpandableListView list = friends.findViewById(R.id.friendlistview);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(pay).receiveResult(choose, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        assertEquals("为好友 老李 充值", shown(pay, R.id.tv_friend));

        topUp(pay, "50");
        waitFor(() -> "未完成付款, 账单待付款".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView bills = loaded(start(ReChargeActivity.class, new Intent()), R.id.rv_show, 1);
        assertEquals("交易种类:为好友充值", text(bills, 0, R.id.tv_type));
    }

    @Test
    public void myProductsByTab() {
        backend.area(NewsApi.class).buy(me.guid, "P1001", 1);
        backend.area(NewsApi.class).buy(me.guid, "P1002", 2);
        MyProductActivity products = start(MyProductActivity.class, new Intent());
        assertEquals("三亚旅居七日", text(loaded(products, R.id.rv_show, 1), 0, R.id.tv_ptrcName));
        click(products.findViewById(R.id.btn_wcx));
        assertEquals("昆明旅居十日", text(loaded(products, R.id.rv_show, 1), 0, R.id.tv_ptrcName));
    }

    @Test
    public void myDevicesAndServices() {
        Accounts.Account mine = Screens.logIn(backend, "13800000013"); // the backend logs in by number: one of its own
        backend.area(NewsApi.class).buy(mine.guid, "P1003", 1);
        backend.area(NewsApi.class).buy(mine.guid, "P1005", 1);
        MainActivity main = AccountTest.myTab(AccountTest.startApp(mine));
        click(main.findViewById(R.id.deviceLayout));
        assertEquals("智能手表", text(loaded(opened(main, MyDeviceActivity.class), R.id.rv_show, 1), 0, R.id.tv_ptrcName));
        click(main.findViewById(R.id.serviceLayout));
        assertEquals("居家照护服务", text(loaded(opened(main, ServiceActivity.class), R.id.rv_show, 1), 0, R.id.tv_ptrcName));
    }
}
