/*
 * Fills a ListView with friend verification entries, each row showing name, relation and photo,
 * with a delete and an add button. Rows are recycled through a holder kept in the view's tag, so
 * child views are looked up once per row view. The buttons do no work themselves: each sends a
 * Message to the caller's Handler, with what 4 for delete and 5 for add, and a Bundle holding the
 * friend's id, account, guId and the row position, so the Handler decides what happens next.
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
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;

import java.util.List;

public class VerificationAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	List<FriendsBean> friendsBeans;
	private Handler mHandler;
	public VerificationAdapter(Context contexts, List<FriendsBean> friendsBean, Handler mHandlers) {
		this.context = contexts;
		this.friendsBeans = friendsBean;
		this.layoutInflater = LayoutInflater.from(context);
		this.mHandler = mHandlers;
	}

	@Override
	public int getCount() {
		return friendsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return friendsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a friend when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VerHolder verHolder;
		if (convertView == null) {
			verHolder = new VerHolder();
			// Inflating with a null parent means the item root's layout params are not applied.
			convertView = layoutInflater.inflate(R.layout.activity_verification_setting_item, null);
			verHolder.photoImage = (ImageView) convertView.findViewById(R.id.friendimg);
			verHolder.nameTxt = (TextView) convertView.findViewById(R.id.friendname);
			verHolder.nameTxts = (TextView) convertView.findViewById(R.id.friendnames);
			verHolder.delBtn = (Button) convertView.findViewById(R.id.deliebtn);
			verHolder.addBtn = (Button) convertView.findViewById(R.id.addbtn);
			convertView.setTag(verHolder);
		} else {
			verHolder = (VerHolder) convertView.getTag();
		}
		final FriendsBean fBeans = friendsBeans.get(position);
		verHolder.nameTxt.setText(fBeans.getName());
		verHolder.nameTxts.setText(fBeans.getRelation());
		// The check is on the photo name but the load uses the photo path; an empty name passes
		// null as the path.
		if (TextUtils.isEmpty(fBeans.getPhotoName())){
			ImageLoadUtils.imageIntoImageViewToPhoto(context, null, verHolder.photoImage);
		}else {
			ImageLoadUtils.imageIntoImageViewToPhoto(context, fBeans.getPhotoPath(), verHolder.photoImage);
		}
		// Listeners are set again on every call so a recycled row's buttons act on the friend now
		// bound to it, not on the one it first showed.
		verHolder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putInt("id", fBeans.getId());
				bundle.putString("account", fBeans.getAccount());
				bundle.putString("guId", fBeans.getGuId());
				bundle.putInt("position", position);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		verHolder.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putInt("id", fBeans.getId());
				bundle.putString("account", fBeans.getAccount());
				bundle.putString("guId", fBeans.getGuId());
				bundle.putInt("position", position);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	class VerHolder {
		public ImageView photoImage;
		public TextView nameTxt;
		public TextView nameTxts;
		public Button delBtn;
		public Button addBtn;
	}
}
