/*
 * Lists service records in a RecyclerView with creation time, serial number, product name, start
 * and end dates, user name, and comments. Each holder is created once, with cached text views and
 * a click listener that reports its live adapter position. Binding then writes every field for the
 * record at that position. Records with an empty creation date become blank rows, and both service
 * dates are cut to the part before the first space.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.ServiceEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private List<ServiceEntity> datas;
    @LayoutRes
    private int resource;
    private Context context;

    private OnClickListener onClickListener;

    /**
     * This context is overwritten by the parent's context when holders are created.
     */
    public ServiceAdapter(List<ServiceEntity> datas, @LayoutRes int resource, Context context) {
        this.datas = datas;
        this.resource = resource;
        this.context = context;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(resource, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Holders created before setOnItemClickListener has been called get no click listener.
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);

                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ServiceEntity entity = datas.get(position);

        // The creation date decides whether the record has content. Without it every field is
        // cleared, so no text remains from a recycled row.
        if (!TextUtils.isEmpty(entity.getCREATION_DATE())) {
            holder.tv_time.setText(entity.getCREATION_DATE());
            holder.tv_ptrcNo.setText(entity.getSN());
            holder.tv_ptrcName.setText(entity.getPRODUCT_NAME());
            if (!TextUtils.isEmpty(entity.getSERVICE_BEGIN_DATE())) {
                // split(" ")[0] keeps the text before the first space, so yyyy-MM-dd HH:mm:ss
                // shows as yyyy-MM-dd, and a value without a space is shown whole.
                holder.tv_startdate.setText(entity.getSERVICE_BEGIN_DATE().split(" ")[0]);
            } else {
                // An empty date is cleared explicitly, because the reused view could still hold
                // another record's date.
                holder.tv_startdate.setText("");
            }
            if (!TextUtils.isEmpty(entity.getSERVICE_END_DATE())) {
                holder.tv_enddate.setText(entity.getSERVICE_END_DATE().split(" ")[0]);
            } else {
                holder.tv_enddate.setText("");
            }
            // User name and comments are written as they are, with no empty check, so a null value
            // leaves the view empty.
            holder.tv_userName.setText(entity.getUSER_NAME());
            holder.tv_dsc.setText(entity.getCOMMENTS());
        } else {
            holder.tv_time.setText("");
            holder.tv_ptrcNo.setText("");
            holder.tv_ptrcName.setText("");
            holder.tv_startdate.setText("");
            holder.tv_enddate.setText("");
            holder.tv_userName.setText("");
            holder.tv_dsc.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tv_startdate;
        TextView tv_ptrcNo;
        TextView tv_ptrcName;
        TextView tv_enddate;
        TextView tv_userName;
        TextView tv_time;
        TextView tv_dsc;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tv_startdate = (TextView) itemView.findViewById(R.id.tv_startdate);
            tv_ptrcNo = (TextView) itemView.findViewById(R.id.tv_ptrcNo);
            tv_ptrcName = (TextView) itemView.findViewById(R.id.tv_ptrcName);
            tv_enddate = (TextView) itemView.findViewById(R.id.tv_enddate);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_dsc = (TextView) itemView.findViewById(R.id.tv_dsc);
        }
    }
}
