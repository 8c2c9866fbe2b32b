/*
 * Shows GalleLor devices in a RecyclerView as an icon and a name. The icon is chosen from the
 * device's type code and, for types 1 and 3, whether the device is online. An entry with type
 * 111111 shows the add-device image instead. Empty names are shown as blank text, and the click
 * listener is attached while holders are created, so it must be set first.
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
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.GalleLor;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class HomeMonitoringAdapter extends RecyclerView.Adapter<HomeMonitoringAdapter.ViewHolder> {
    private Context context;
    private List datas;
    @LayoutRes
    private int resource;
    private OnClickListener onClickListener;

    public HomeMonitoringAdapter(List datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }

    /**
     * Holders created before this call get no click handling.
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
                    // The position is taken at click time and passes -1 through unchanged if the
                    // item has no current position.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each element of the raw list must be a GalleLor, otherwise the cast throws.
        GalleLor dev = (GalleLor) datas.get(position);

        // Only types 1, 3 and 111111 set an image. Any other type leaves a recycled holder showing
        // the previous item's icon.
        switch (dev.getType()) {
            case 1:
                if (dev.isOnline())
                holder.iv_image.setImageResource(R.mipmap.t102);
                else
                holder.iv_image.setImageResource(R.mipmap.t101);
                break;
            case 3:
                if (dev.isOnline())
                holder.iv_image.setImageResource(R.mipmap.f102);
                else
                holder.iv_image.setImageResource(R.mipmap.f101);
                break;
            case 111111:
                holder.iv_image.setImageResource(R.mipmap.add_divce);
                break;
        }
        // isEmpty is true for null as well as "", so a null name becomes blank text.
        String devName=dev.getName();
        if (TextUtils.isEmpty(devName)) {
            devName="";
        }
        holder.nameTv.setText(devName);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView iv_image;
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemview = itemView;
            iv_image = (ImageView) itemView.findViewById(R.id.iotpdevicelist_item_devicon);
            nameTv = (TextView) itemView.findViewById(R.id.galleLorList_ItemDevid);
        }
    }

}
