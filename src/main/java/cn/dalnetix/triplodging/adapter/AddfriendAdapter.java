/*
 * Fills a list of friend search results, one row per FriendsBean, from the list the caller passes
 * in. getView reuses rows through a ViewHolder stored as the row's tag. It shows a section header
 * only above the first row and sets the add button's text and background from the bean's status.
 * Pressing the button does not change data here: for any status other than 1 it posts a message
 * with what 10, carrying the bean's guId and row position, to the Handler given at construction,
 * and that Handler's owner does the real work.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;

import java.util.List;

public class AddfriendAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 视图容器
	
	private Context mContext;
	private List<FriendsBean> list;

	private Handler handler;

	/**
	 * The list is held by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public AddfriendAdapter(Context context, List<FriendsBean> lists,
			Handler mHandler) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.list = lists;
		this.handler = mHandler;
	}

	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_add_friend_item,
					null);
			holder = new ViewHolder();
			/*
			 * 得到各个控件的对象
			 */
			holder.titel = (TextView) convertView.findViewById(R.id.titletxt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.photo = (ImageView) convertView.findViewById(R.id.imageView);
			holder.addButton = (Button) convertView.findViewById(R.id.addbtn);
			holder.msglayout = (RelativeLayout) convertView
					.findViewById(R.id.msgayout);
			holder.tiellayout = (LinearLayout) convertView
					.findViewById(R.id.titelyout);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		// Hidden first because a recycled row may have been row 0 and still show the header; only
		// position 0 turns it back on.
		holder.tiellayout.setVisibility(View.GONE);
		final FriendsBean friendsBean = list.get(position);

		if (position == 0) {
			holder.tiellayout.setVisibility(View.VISIBLE);
			holder.titel.setText("搜索结果");
		}
		holder.addButton.setText("");
		if (TextUtils.isEmpty(friendsBean.getPhotoName())) {
			ImageLoadUtils.imageIntoImageViewToPhoto(mContext, null,
					holder.photo);
		} else {
			ImageLoadUtils.imageIntoImageViewToPhoto(mContext,
					friendsBean.getPhotoPath(), holder.photo);
		}
		holder.name.setText(friendsBean.getName());
		holder.number.setText(friendsBean.getAccount());

		// Status 1 shows 已添加 (added) and status 2 shows 已发送请求 (request sent), both on bg_button2;
		// any other value, such as 0, shows + on bg_button.
		if (friendsBean.getContermStatus() == 1) {
			holder.addButton.setBackgroundResource(R.drawable.bg_button2);
			holder.addButton.setText("已添加");
		} else if (friendsBean.getContermStatus() == 2){
			
			holder.addButton.setBackgroundResource(R.drawable.bg_button2);
			holder.addButton.setText("已发送请求");
		}else{
			holder.addButton.setText("+");
			holder.addButton.setBackgroundResource(R.drawable.bg_button);
		}
		// A new listener is set on every bind and replaces the previous item's listener, so a
		// click always uses the bean and position of the current binding.
		holder.addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only status 1 is ignored, so status 2 still sends; for example, tapping row 3
				// with status 0 sends what 10 with that bean's guId and position 3.
				if (friendsBean.getContermStatus() != 1) {
					Message msg = new Message();
					msg.what = 10;
					Bundle bundle = new Bundle();
					bundle.putString("guId", friendsBean.getGuId());
					bundle.putInt("position", position);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView titel;
		TextView name;
		TextView number;
		ImageView photo;
		Button addButton;
		RelativeLayout msglayout;
		LinearLayout tiellayout;

	}

}
