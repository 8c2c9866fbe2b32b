/*
 * Renders a strip of day cells from DateCacheEntity items, each one-seventh of the RecyclerView's
 * width so that seven cells fill a row. Each cell shows the entity's day text, coloured by its
 * click flag. The context used for those colours is captured when a holder is created, which
 * always happens before any bind.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.DateCacheEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class DateCacheAdapter extends RecyclerView.Adapter<DateCacheAdapter.ViewHolder> {

    private List<DateCacheEntity> datas;
    private Context context;
    @LayoutRes
    private int resource;

    /**
     * Attached only to holders created after it is set, so call setOnItemClickListener before the
     * list is laid out.
     */
    private OnClickListener onClickListener;
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DateCacheAdapter(List<DateCacheEntity> datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View itemview;
        TextView tv_day;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tv_day = (TextView) itemView.findViewById(R.id.tv_timeDay);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent,false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer division of the parent's current width: a 700-pixel parent gives 100-pixel
        // cells, and any remainder is left unused.
        layoutParams.width = parent.getWidth() / 7;
        view.setLayoutParams(layoutParams);
        final ViewHolder holder = new ViewHolder(view);
        if(onClickListener!=null){
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v,position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DateCacheEntity entity = datas.get(position);
        holder.tv_day.setText(entity.getDay());
        // Both branches set a colour because holders are recycled. With only one branch, a cell
        // could keep the highlight of an earlier day.
        if(entity.isClick()){
            holder.tv_day.setTextColor(context.getResources().getColor(R.color.color_b61c22));
        }else{
            holder.tv_day.setTextColor(context.getResources().getColor(R.color.color_949494));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
