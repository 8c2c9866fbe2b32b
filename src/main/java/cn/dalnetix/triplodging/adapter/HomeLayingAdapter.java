/*
 * Lists Children devices in a RecyclerView, one item per device. Each item shows an icon for the
 * master home-defend flag, a name and a location. When the name is empty, a fixed Chinese label is
 * chosen by the device's type code. When the location is empty, the placeholder "使用位置" is shown.
 * The separator view img_x is shown on every item except the last. As in the other adapters, the
 * click listener must be set before holders are created.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class HomeLayingAdapter extends RecyclerView.Adapter<HomeLayingAdapter.ViewHolder> {
    private Context context;
    /**
     * A raw list whose elements are cast to Children while binding.
     */
    private List datas;
    @LayoutRes
    private int resource;
    private OnClickListener onClickListener;

    public HomeLayingAdapter(List datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }

    /**
     * Only holders created after this call get the listener.
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it stays correct after items
                    // move, but it can be -1 while a layout is pending.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A null entry skips all binding, so a recycled holder keeps whatever the previous item
        // showed.
        Children devs = (Children) datas.get(position);
        if (devs != null) {
            // The icon is set in both branches, so a recycled holder never keeps the previous
            // device's icon.
            if (devs != null && devs.isMasterHomeDefend()) {
                viewHolder.prat_image.setImageResource(R.mipmap.ic_sound_open);
            }
            else {
                viewHolder.prat_image.setImageResource(R.mipmap.ic_sound_close);
            }

            String devName=devs.getName();
            // Fallback names exist only for the listed codes. For any other type code, the name is
            // shown as returned, even when empty.
            switch (devs.getType()) {
                case 49: //门窗开关
                    if (TextUtils.isEmpty(devName)) {
                        devName="门窗开关传感器";
                    }
                    break;
                case 65: //天然气
                    if (TextUtils.isEmpty(devName)) {
                        devName="天然气报警设备";
                    }
                    break;
                case 81: //无线烟雾
                    if (TextUtils.isEmpty(devName)) {
                        devName="无线烟雾传感器";
                    }
                    break;
                case 115: //无线水浸
                    if (TextUtils.isEmpty(devName)) {
                        devName="无线水浸传感器";
                    }
                    break;
                case 145://遥控器
                    if (TextUtils.isEmpty(devName)) {
                        devName="遥控器";
                    }
                    break;
                case 146://紧急按钮
                    if (TextUtils.isEmpty(devName)) {
                        devName="紧急按钮";
                    }
                    break;
                case 149://警号
                    if (TextUtils.isEmpty(devName)) {
                        devName="无线警号控制";
                    }
                    break;
            }
            viewHolder.nameTv.setText(devName);
            // Appending "" turns a null location into the text "null". The next check replaces it,
            // because TextUtils.isEmpty is true for both null and "".
            viewHolder.lactionTv.setText(devs.getLocation()+"");
            if (TextUtils.isEmpty(devs.getLocation())) {
                viewHolder.lactionTv.setText("使用位置");
            }
            // Made visible again first, because a recycled holder may have been the last item and
            // had it hidden. For example, with three items only position 2 hides the separator.
            viewHolder.img_x.setVisibility(View.VISIBLE);
            if(datas.size()-1==position){
                viewHolder.img_x.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the child views looked up once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView prat_image;
        View img_x;
        TextView nameTv;
        TextView lactionTv;
        LinearLayout ly_prat;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemview = itemView;
            ly_prat=(LinearLayout)itemView.findViewById(R.id.ly_prat);
            prat_image = (ImageView) itemView.findViewById(R.id.prat_image);
            img_x = itemView.findViewById(R.id.img_x);
            nameTv = (TextView) itemView.findViewById(R.id.prat_name);
            lactionTv = (TextView) itemView.findViewById(R.id.prat_laction);
        }
    }

}
