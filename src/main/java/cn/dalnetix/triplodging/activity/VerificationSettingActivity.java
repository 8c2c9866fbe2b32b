/*
 * Lists the friend requests stored locally with contermStatus 3 and lets the user accept or reject
 * each one through a server call, then updates the local store and the list to match the reply.
 * onCreate reads the account guid from shared preferences and loads the pending rows, and initView
 * hands them to an adapter together with mHandler. The adapter posts message 4 (reject) or 5
 * (accept) with a row's guId and position. The handler checks the network, creates a loading
 * dialog and calls delFriend or modFriend, which map the reply's RCode to a toast and a local
 * change. Closing through finish sends a broadcast via PushIntentService.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.VerificationAdapter;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.service.PushIntentService;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class VerificationSettingActivity extends BaseActivity {

	/** 标题. */
	@BindView(R.id.tv_title)
	TextView tvTitle;
	/** 左IMG. */
	@BindView(R.id.iv_left)
	ImageView ivLeft;
	/** 右IMG. */
	@BindView(R.id.iv_right)
	ImageView ivRight;
	@BindView(R.id.setlistview)
	ListView setlistview;


	private VerificationAdapter adapter;
	/**
	 * The signed-in account's guid, read from ACC_GUID; it is sent as the first argument of both
	 * server calls.
	 */
	private String guId;
	/**
	 * Shared with the adapter, so removing an item here and then calling notifyDataSetChanged
	 * updates the ListView; the positions in handler messages index into this list.
	 */
	private List<FriendsBean> fbListData;
	/**
	 * Replaced on each submit; the completion Action of the server call dismisses whichever dialog
	 * is current.
	 */
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_setting);
		guId = SharedPreferencesUtils
				.getStringSharedPreferences("ACC_GUID");
		ButterKnife.bind(this);
		// LitePal query that returns only the rows still waiting for a decision (status "3").
		fbListData=DataSupport.where("contermStatus=?","3").find(FriendsBean.class);
		initView();
	}

	private void initView() {
		tvTitle.setText("验证消息");
		ivLeft.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.GONE);
		// With an empty result, no adapter is attached and the list stays blank.
		if (fbListData==null||fbListData.size()!=0){
			adapter=new VerificationAdapter(this,fbListData,mHandler);
			setlistview.setAdapter(adapter);
		}
	}




	/**
	 * Created on the UI thread, so these cases run there and can touch views; each message carries
	 * "guId" (the friend's guid) and "position" (index into fbListData).
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Reject path; with no connection only a toast is shown and no dialog is created.
				case 4://删除
					String s = msg.getData().getString("guId");
					final int index = msg.getData().getInt("position");
					boolean connected = MNetUtils.isConnected(VerificationSettingActivity.this);
					if(connected) {
						dialog=new LoadingDialog(VerificationSettingActivity.this,"正在提交");
						delFriend(s,index);
					} else {
						ToastUtil.makeText(VerificationSettingActivity.this, "网络异常,请查看网络设置!", 1.0).show();
					}
					break;
				case 5://修改
					// This local guId shadows the field and holds the friend's guid, not the
					// account's.
					String guId = msg.getData().getString("guId");
					final int position = msg.getData().getInt("position");
					final boolean connectedd= MNetUtils.isConnected(VerificationSettingActivity.this);
					if(connectedd) {
						dialog=new LoadingDialog(VerificationSettingActivity.this,"正在提交");
						modFriend(guId,position);
					} else {
						ToastUtil.makeText(VerificationSettingActivity.this, "网络异常,请查看网络设置!", 1.0).show();
					}
					break;
			}
		}
	};
	/**
	 * 修改
	 */
	private void modFriend(String s, final int position) {
		// The field guId identifies this account and s identifies the friend; only the second
		// Consumer handles the reply, and the Action dismisses the dialog.
		new ContactDao().LIVING_CSTF_COMF_GUID(guId, s, new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {

					}
				}, new Consumer<String>() {
					@Override
					public void accept(String str) throws Exception {
						L.e(str);
						int ret = -1;
						try {
							// A reply of two characters or fewer, such as "[]", is treated as a
							// failure without being parsed.
							if (str != null && str.length() > 2) {
								JSONArray arr = new JSONArray(str);
								JSONObject reg = arr.getJSONObject(0);
								// Only replies whose first object has an ID carry an RCode;
								// without ID, a "code" key means failure, and with neither key
								// nothing is shown.
								if (!reg.isNull("ID")) {
									String RCode = reg.getString("RCode");
									// An RCode not listed leaves ret at -1, which matches no case
									// below, so no toast and no change follow; for example "3818"
									// becomes 6.
									switch (RCode) {
										case "0":
											ret = 0;
											break;
										case "9000":
											ret = 1;
											break;
										case "9002":
											ret = 2;
											break;
										case "3001":
											ret = 3;
											break;
										case "3031":
											ret = 4;
											break;
										case "3820":
											ret = 5;
											break;
										case "3818":
											ret = 6;
											break;
									}
									switch (ret) {
										case 0:
											// The entry is read before remove so the saved row and
											// the removed row are the same; status 1 takes it out
											// of the status-3 query on the next load.
											FriendsBean fb= fbListData.get(position);
											fb.setContermStatus(1);
											fb.saveOrUpdate("guId=?", fb.getGuId());
											fbListData.remove(position);
											adapter.notifyDataSetChanged();
											ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友成功!", 1.0).show();
											break;
										case 1:
										case 2:
											ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友失败!", 1.0).show();
											break;
										case 3:
											ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友失败，请确认您的账户是否正确!", 1.0).show();
											break;
										case 4:
											ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友失败，请您确认好友的账户是否正确!", 1.0).show();
											break;
										case 5:
											ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友失败!", 1.0).show();
											break;
										case 6:
											// "3818" (ret 6) is handled like a success: the pair
											// are already friends, so the request is marked done
											// in the same way.
											FriendsBean fbs= fbListData.get(position);
											fbs.setContermStatus(1);
											fbs.saveOrUpdate("guId=?", fbs.getGuId());
											fbListData.remove(position);
											adapter.notifyDataSetChanged();
											ToastUtil.makeText(VerificationSettingActivity.this, "你俩已是好友!", 1.0).show();
											break;
									}
								} else {
									if (!reg.isNull("code")) {
										ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友失败!", 1.0).show();
									}
								}
							} else {
								ToastUtil.makeText(VerificationSettingActivity.this, "确认添加好友失败!", 1.0).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.makeText(VerificationSettingActivity.this, "添加好友失败!", 1.0).show();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				}, new Action() {
					@Override
					public void run() throws Exception {
						dialog.dismiss();
					}
				}
		);
	}

	/**
	 * 删除
	 */
	private void delFriend(String guId, final int position){
		// Qualified with the activity because the parameter guId, which is the friend's guid,
		// shadows the field.
		new ContactDao().LIVING_CSTF_REFADD_GUID(VerificationSettingActivity.this.guId, guId, new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {

					}
				}, new Consumer<String>() {
					@Override
					public void accept(String str) throws Exception {
						L.e(str);
						int ret = -1;
						try {
							if (str != null && str.length() > 2) {
								JSONArray arr = new JSONArray(str);
								JSONObject reg = arr.getJSONObject(0);
								if (!reg.isNull("ID")) {
									String RCode = reg.getString("RCode");
									// The mapping differs from modFriend: "3821" (5) means the
									// request expired, "3820" (6) is a plain failure, and "3818"
									// (7) means already friends.
									switch (RCode) {
										case "0":
											ret = 0;
											break;
										case "9000":
											ret = 1;
											break;
										case "9002":
											ret = 2;
											break;
										case "3001":
											ret = 3;
											break;
										case "3031":
											ret = 4;
											break;
										case "3821":
											ret = 5;
											break;
										case "3820":
											ret = 6;
											break;
										case "3818":
											ret = 7;
											break;
									}
									switch (ret) {
										case 0:
											// A rejected request is deleted from the local table
											// by guid instead of having its status changed, then
											// dropped from the list.
											DataSupport.deleteAll(FriendsBean.class, "guId=?", fbListData.get(position).getGuId());
											fbListData.remove(position);
											adapter.notifyDataSetChanged();
											ToastUtil.makeText(VerificationSettingActivity.this, "您已拒绝好友添加!", 1.0).show();
											break;
										case 1:
										case 2:
										case 6:
											ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败!", 1.0).show();
											break;
										case 3:
											ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败，请确认您的账户是否正确!", 1.0).show();
											break;
										case 4:
											ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败，请您确认好友的账户是否正确!", 1.0).show();
											break;
										case 5:
											ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败,好友申请已失效!", 1.0).show();
											break;
										// Already friends: the row is kept and marked with status
										// 1, as on accept, instead of being deleted.
										case 7:
											FriendsBean fb= fbListData.get(position);
											fb.setContermStatus(1);
											fb.saveOrUpdate("guId=?", fb.getGuId());
											fbListData.remove(position);
											adapter.notifyDataSetChanged();
											ToastUtil.makeText(VerificationSettingActivity.this, "你俩已是好友!", 1.0).show();
											break;
									}
								} else {
									if (!reg.isNull("code")) {
										ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败!", 1.0).show();
									}
								}
							} else {
								ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败!", 1.0).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.makeText(VerificationSettingActivity.this, "拒绝好友添加失败!", 1.0).show();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				}, new Action() {
					@Override
					public void run() throws Exception {
						dialog.dismiss();
					}
				}
		);
	}

	@OnClick({R.id.rl_left})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			/** 返回 */
			case R.id.rl_left:
				onBackPressed();
				finish();
				break;
		}
	}

	// 键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back-key event finishes the screen, through the overridden finish;
		// repeats and other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void finish() {
		super.finish();
		// The broadcast follows super.finish, so each exit that goes through finish, whether from
		// the back key or the left button, sends it.
		PushIntentService.sendBroadcasts(VerificationSettingActivity.this);
	}
}
