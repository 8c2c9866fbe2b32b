/*
 * Shows customer reviews in a RecyclerView, one row per ReviewEntity, with reviewer name, creation
 * date and review text. Holders cache the three text views once, and binding writes all three on
 * every call, so no text survives from a recycled row. Item clicks are forwarded with the holder's
 * adapter position, read at click time.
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
import cn.dalnetix.triplodging.entity.ReviewEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    private List<ReviewEntity> datas;
    @LayoutRes
    private int resource;
    private Context context;

    private OnClickListener onClickListener;

    public ReviewAdapter(List<ReviewEntity> datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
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
        // The click listener is attached only to holders created after setOnItemClickListener has
        // been called.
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
        ReviewEntity entity = datas.get(position);
        // A null or empty customer name shows the fixed label 匿名 instead, so the name cell never
        // stays blank or keeps a previous row's name.
        if (TextUtils.isEmpty(entity.getCUSTOMER_NAME())) {
            holder.tv_name.setText("匿名");
        } else {
            holder.tv_name.setText(entity.getCUSTOMER_NAME());
        }
        holder.tv_date.setText(entity.getCREATION_DATE());
        holder.tv_content.setText(entity.getREVIEW());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tv_name;
        TextView tv_date;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            // These ids lack the tv_ prefix used by the other row layouts, so the layout passed in
            // must define name, date and content.
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_date = (TextView) itemView.findViewById(R.id.date);
            tv_content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
