/*
 * Backs a settings list in which each row shows a name, a message and a SlipButton switch read
 * from a map with the keys "name", "msg" and "falg". The "falg" value is the string "true" or
 * "false". Each switch change is posted to the Handler as what=0 with the new state and row
 * position. Some rows depend on an earlier row: row 3 is held on while row 2 is "true", and rows 6
 * and 8 are held off, with what=1 posted, while row 5 or row 7 is "false".
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.SlipButton;

import java.util.ArrayList;
import java.util.Map;

public class CheckAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private Handler mHandler;

	/**
	 * Rows are read by position, so the dependency checks below assume the rows sit at fixed
	 * indexes 2 to 8.
	 */
	ArrayList<Map<String, Object>> MultiChoiceIDs;

	public CheckAdapter(Context context, ArrayList<Map<String, Object>> MultiChoiceID) {
		this.mContext = context;
		this.MultiChoiceIDs = MultiChoiceID;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only this constructor sets the Handler that the switch callbacks post to.
	 */
	public CheckAdapter(Context context, ArrayList<Map<String, Object>> MultiChoiceID,Handler mHandlers) {
		this.mContext = context;
		this.MultiChoiceIDs = MultiChoiceID;
		this.mHandler = mHandlers;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.MultiChoiceIDs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.MultiChoiceIDs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final class ViewHolder {
		public View rootview;
		public TextView name;
		public TextView msg;
		public SlipButton splitbutton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holders;
		if (convertView == null) {
			
			// New rows are inflated without a parent; recycled rows reuse their holder from the
			// view tag.
			convertView = mInflater.inflate(R.layout.friend_set_item_layout, null);
			holders = new ViewHolder();
			holders.rootview = convertView.findViewById(R.id.holder_view);
			
			holders.name = (TextView) convertView.findViewById(R.id.setName);
			holders.msg = (TextView) convertView.findViewById(R.id.setMsg);
			holders.splitbutton = (SlipButton) convertView
					.findViewById(R.id.splitbutton);

			// 关联数据
			convertView.setTag(holders);
		} else {
			holders = (ViewHolder) convertView.getTag();
		}
		final String name = (String) this.MultiChoiceIDs.get(position).get(
				"name");
		holders.name.setText(name);
		holders.msg.setText((String) this.MultiChoiceIDs.get(position).get(
				"msg"));
		// Every row map must contain "falg", because its value is compared with "true" directly.
		if (MultiChoiceIDs.get(position).get("falg").equals("true")) {
			holders.splitbutton.setCheck(true);
		} else {
			holders.splitbutton.setCheck(false);
		}
		// A final copy of the holder is kept so the listener can reset the switch of the row it
		// was attached to.
		final ViewHolder holder = holders;
		holders.splitbutton.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// Example: toggling row 3 while row 2's flag is "true" puts the switch back on and
				// shows a toast, and no message is posted.
				if(position==3&&MultiChoiceIDs.get(2).get("falg").equals("true")){
					holder.splitbutton.setCheck(true);
					ToastUtil.makeText(mContext,"您已设置了拒绝接收消息！",1.0).show();
				}else if(position==6&&MultiChoiceIDs.get(5).get("falg").equals("false")){
					holder.splitbutton.setCheck(false);
					ToastUtil.makeText(mContext, "设备未分享！",1.0).show();
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else if(position==8&&MultiChoiceIDs.get(7).get("falg").equals("false")){
					holder.splitbutton.setCheck(false);
					ToastUtil.makeText(mContext, "设备未分享！",1.0).show();
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
				// Every other change posts what=0 with the new CheckState and the position; the
				// map's "falg" is not changed here.
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putBoolean("CheckState", CheckState);
				bundle.putInt("position", position);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				}

			}
		});

		return convertView;

	}

}
