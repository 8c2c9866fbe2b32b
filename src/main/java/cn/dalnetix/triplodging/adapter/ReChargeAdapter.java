/*
 * Shows transaction records as labelled text rows in a RecyclerView: update date, serial number,
 * product, base name, amount, and a transaction kind decoded from a numeric code. Each holder is
 * created once, with a click listener that reads its live adapter position, and is then rebound
 * for each record. A record without an update date is shown as a fully blank row.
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
import cn.dalnetix.triplodging.entity.ReChargeEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class ReChargeAdapter extends RecyclerView.Adapter<ReChargeAdapter.ViewHolder> {
    private List<ReChargeEntity> datas;
    @LayoutRes
    private int resource;
    private Context context;
    private OnClickListener onClickListener;

    /**
     * The context passed in here is replaced by the parent's context as soon as the first holder
     * is created.
     */
    public ReChargeAdapter(List<ReChargeEntity> datas, @LayoutRes int resource, Context context) {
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
        // Only holders created after setOnItemClickListener has been called get the listener, so
        // it has to be set before the list first lays out.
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
        // Both optional rows are made visible again first, because a recycled holder may still
        // have them hidden from an earlier record.
        holder.tv_orgName.setVisibility(View.VISIBLE);
        holder.tv_ptrcName.setVisibility(View.VISIBLE);
        ReChargeEntity entity = datas.get(position);
        if (!TextUtils.isEmpty(entity.getUPDATE_DATE())) {
            // Every hyphen is removed, so a yyyy-MM-dd value is shown as eight digits run
            // together.
            holder.tv_updatetime.setText("更新日期:" + entity.getUPDATE_DATE().replace("-", ""));
            holder.tv_orderNo.setText("序列号:" + entity.getSN());
            if (TextUtils.isEmpty(entity.getPRODUCT_NAME())) {
                // Hiding the row only changes its visibility; its label text is still written on
                // the next line.
                holder.tv_ptrcName.setVisibility(View.GONE);
            }
            holder.tv_ptrcName.setText("产品名称:" + entity.getPRODUCT_NAME());
            if (TextUtils.isEmpty(entity.getORG_NAME())) {
                holder.tv_orgName.setVisibility(View.GONE);
            }
            holder.tv_orgName.setText("基地名称:" + entity.getORG_NAME());
            holder.tv_price.setText("交易金额:" + entity.getAMOUNT());
            // T_TYPE codes 1 to 5 map to recharge, purchase, refund, top-up for a friend, and
            // top-up from a friend. Any other code leaves tv_type with whatever text it already
            // held.
            String type = entity.getT_TYPE();
            switch (type) {
                case "1":
                    holder.tv_type.setText("交易种类:充值");
                    break;
                case "2":
                    holder.tv_type.setText("交易种类:消费");
                    break;
                case "3":
                    holder.tv_type.setText("交易种类:退款");
                    break;
                case "4":
                    holder.tv_type.setText("交易种类:为好友充值");
                    break;
                case "5":
                    holder.tv_type.setText("交易种类:好友充值");
                    break;
            }

        } else {
            // An empty update date marks a record with no details, so every field is cleared
            // rather than left holding text from the recycled row.
            holder.tv_updatetime.setText("");
            holder.tv_orderNo.setText("");
            holder.tv_ptrcName.setText("");
            holder.tv_orgName.setText("");
            holder.tv_price.setText("");
            holder.tv_type.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tv_updatetime;
        TextView tv_orderNo;
        TextView tv_ptrcName;
        TextView tv_orgName;
        TextView tv_price;
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tv_updatetime = (TextView) itemView.findViewById(R.id.tv_updatetime);
            tv_orderNo = (TextView) itemView.findViewById(R.id.tv_orderNo);
            tv_ptrcName = (TextView) itemView.findViewById(R.id.tv_ptrcName);
            tv_orgName = (TextView) itemView.findViewById(R.id.tv_orgName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);

        }
    }


}
