/*
 * Binds Children devices to HomeMonitoringInfoHolder rows, with an icon, a name, a description and
 * a status text. The icon and the fallback name come from the type code. The description is
 * normally the location, but for remote controls it is the user, and it is hidden for emergency
 * buttons. The fallback values are written back into the Children objects through setLocation,
 * setUsers and setName, so binding changes the shared list as well as the views. removeItem
 * deletes an entry and redraws the whole list.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.Children;

import java.util.List;

public class HomeMonitoringInfoAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List datas;

    public HomeMonitoringInfoAdapter(Context context, final List datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeMonitoringInfoHolder(mInflater.inflate(R.layout.activity_home_monitoringinfo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HomeMonitoringInfoHolder viewHolder = (HomeMonitoringInfoHolder) holder;
        // Both texts are made visible on every bind, because the emergency-button and siren cases
        // hide them and the holder may be recycled.
        viewHolder.statustTv.setVisibility(View.VISIBLE);
        Children dev = (Children) datas.get(position);
        viewHolder.discTv.setVisibility(View.VISIBLE);
        String disc=dev.getLocation();
        if (TextUtils.isEmpty(disc)) {
            disc="使用位置";
            // The placeholder is stored in the device object too, so later readers of the list see
            // "使用位置" instead of an empty location.
            dev.setLocation(disc);
        }
        viewHolder.discTv.setText(disc);
        String devName=dev.getName();
        // An unlisted type code sets no icon and no fallback name, so a recycled row keeps its
        // previous icon.
        switch (dev.getType()) {
            case 49: //门窗开关
                viewHolder.iv_divimage.setImageResource(R.mipmap.x05);
                if (TextUtils.isEmpty(devName)) {
                    devName="门窗开关传感器";
                }
                break;
            case 65: //天然气
                viewHolder.iv_divimage.setImageResource(R.mipmap.x04);
                if (TextUtils.isEmpty(devName)) {
                    devName="天然气报警设备";
                }
                break;
            case 81: //无线烟雾
                viewHolder.iv_divimage.setImageResource(R.mipmap.x03);
                if (TextUtils.isEmpty(devName)) {
                    devName="无线烟雾传感器";
                }
                break;
            case 115: //无线水浸
                viewHolder.iv_divimage.setImageResource(R.mipmap.x01);
                if (TextUtils.isEmpty(devName)) {
                    devName="无线水浸传感器";
                }
                break;
            case 145://遥控器
                viewHolder.iv_divimage.setImageResource(R.mipmap.x06);
                if (TextUtils.isEmpty(devName)) {
                    devName="遥控器";
                }
                // For a remote control, the description shows the user instead of the location. An
                // empty user becomes "使用者", and that value is also written back.
                String user=dev.getUsers();
                if(TextUtils.isEmpty(user)){
                    user="使用者";
                    dev.setUsers(user);
                }
                viewHolder.discTv.setText(user);
                break;
            case 146://紧急按钮
                viewHolder.iv_divimage.setImageResource(R.mipmap.x07);
                if (TextUtils.isEmpty(devName)) {
                    devName="紧急按钮";
                }
                // Hidden only for this bind, because the next bind makes it visible again at the
                // start.
                viewHolder.discTv.setVisibility(View.GONE);
                break;
            case 149://警号
                viewHolder.iv_divimage.setImageResource(R.mipmap.x02);
                if (TextUtils.isEmpty(devName)) {
                    devName="无线警号控制";
                }
                // The siren's status line is hidden, although the state text is still set further
                // down.
                viewHolder.statustTv.setVisibility(View.GONE);
                break;
        }
        // The resolved name, including any fallback, is stored on the device on every bind.
        dev.setName(devName);
        // Remote controls (145) and emergency buttons (146) get an empty status. Other types map
        // state 1 to 5 to a label, and any other state leaves the recycled row's previous text in
        // place.
        if(dev.getType()==146||dev.getType()==145){
            viewHolder.statustTv.setText("");
        }else {
            int state = dev.getState();
            switch (state) {
                case 1:
                    viewHolder.statustTv.setText("防护中");
                    break;
                case 2:
                    viewHolder.statustTv.setText("暂停防护");
                    break;
                case 3:
                    viewHolder.statustTv.setText("拆动");
                    break;
                case 4:
                    viewHolder.statustTv.setText("触发报警");
                    break;
                case 5:
                    viewHolder.statustTv.setText("离线");
                    break;
            }
        }

        viewHolder.nameTv.setText(devName);


    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items instead of throwing.
        if(datas!=null){
            return datas.size();
        }else
            return 0;
    }



    /**
     * The position must be a valid index, or remove throws IndexOutOfBoundsException. After
     * removal, the whole list is rebound instead of only the removed item.
     */
    public void removeItem(int position){
        datas.remove(position);
        notifyDataSetChanged();

    }
}
