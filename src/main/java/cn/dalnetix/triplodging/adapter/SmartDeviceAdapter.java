/*
 * Shows smart devices in a RecyclerView, one row per entity in the given list, using the caller's
 * row layout. Every row gets the same icon, chosen from the type code passed to the constructor,
 * plus the entity's name. A row click goes to the listener with the row's current position, and
 * removeItem deletes from the shared list and redraws all rows.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.SmartDeviceEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class SmartDeviceAdapter extends RecyclerView.Adapter<SmartDeviceAdapter.ViewHolder> {
    private List<SmartDeviceEntity> datas;
    @LayoutRes
    private int resource;
    private OnClickListener onClickListener;
    private String dtId;//设备类型
    //活动记录仪DTID
    public static final  String ACTIVITY_RECORDER = "LC0001";
    //智能手表DTID
    public static final  String SMART_WATCH = "SW0001";
    private Context context;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up here once the
     * adapter is notified.
     */
    public SmartDeviceAdapter(List<SmartDeviceEntity> datas, @LayoutRes int resource, String dt_id) {
        this.datas = datas;
        this.resource = resource;
        this.dtId = dt_id;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The click handler is attached only when a holder is created, so setOnItemClickListener
        // must run before rows are first built for them to respond.
        if (this.onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not captured at bind time, so after
                    // removeItem shifts rows the listener still gets the row's current index.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmartDeviceEntity entity = datas.get(position);
        // The icon follows the adapter-wide type code, not the entity: for example dtId "SW0001"
        // gives every row the watch image, and any other code shows none.
        switch (dtId) {
            case ACTIVITY_RECORDER:
                holder.ivRecodeImage.setImageResource(R.mipmap.ic_record);
                break;
            case SMART_WATCH:
                holder.ivRecodeImage.setImageResource(R.mipmap.ic_watch);
                break;
            default:
                holder.ivRecodeImage.setImageBitmap(null);
                break;
        }
        holder.tvDeviceName.setText(entity.getDT_NAME());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * position must lie within 0..size-1 or List.remove throws; the full refresh then rebinds
     * every visible row.
     */
    public void removeItem(int position){
        //删除数据源,移除集合中当前下标的数据
        datas.remove(position);
        //刷新全部数据
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tvDeviceName;
        ImageView ivRecodeImage;
        public LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tvDeviceName = (TextView)itemView.findViewById(R.id.tv_recodeName);
            ivRecodeImage = (ImageView)itemView.findViewById(R.id.iv_recodeImage);
            layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

}
