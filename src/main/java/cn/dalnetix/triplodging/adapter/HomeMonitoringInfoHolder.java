/*
 * Holds the child views of one monitoring list item, each looked up once in the constructor. They
 * are exposed as public fields that HomeMonitoringInfoAdapter reads directly when binding a
 * Children device.
 */
package cn.dalnetix.triplodging.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;

public class HomeMonitoringInfoHolder extends RecyclerView.ViewHolder {
	public TextView delete ,nameTv,discTv,statustTv;
	public ImageView iv_divimage;
	public ImageView iv_nextimage;
    public LinearLayout layout;
	/**
	 * Each cast must match the view type in the inflated layout, and a missing id leaves its field
	 * null.
	 */
	public HomeMonitoringInfoHolder(View view) {
		super(view);
		delete=(TextView)view.findViewById(R.id.item_delete);
		iv_divimage = (ImageView)view.findViewById(R.id.item_devicon);
		iv_nextimage = (ImageView)view.findViewById(R.id.next);
		nameTv = (TextView)view.findViewById(R.id.item_devname);
		discTv = (TextView)view.findViewById(R.id.item_devdisc);
		statustTv = (TextView)view.findViewById(R.id.item_devstatus);
		layout=(LinearLayout)view.findViewById(R.id.item_layout);
	}
}
