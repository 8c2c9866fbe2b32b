/*
 * Lists care reminders in a RecyclerView, each row showing an entity's content and remind time in
 * a layout the caller chooses. That layout must contain tv_careTime, tv_careContent and
 * root_layout, which ViewHolder looks up once per inflated view. removeItem deletes from the list
 * the caller passed in and redraws the rows. An optional click listener reports the clicked view
 * and the current adapter position.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.CareEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class CareAdapter extends RecyclerView.Adapter<CareAdapter.ViewHolder> {

    private List<CareEntity> datas;
    private Context context;
    @LayoutRes
    private int resource;

    /**
     * The resource is inflated for every row, so it must contain the three view ids that
     * ViewHolder looks up.
     */
    public CareAdapter(List<CareEntity> datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }

    private OnClickListener onClickListener;

    /**
     * Call this before rows are created, because the listener is attached only in
     * onCreateViewHolder.
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public CareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent, false);

        final ViewHolder holder = new ViewHolder(view);
        if (onClickListener != null)
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taken at click time so it matches the holder's current item after rebinding.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);


                }
            });


        return holder;
    }

    @Override
    public void onBindViewHolder(CareAdapter.ViewHolder holder, int position) {

        CareEntity entity = datas.get(position);
        holder.tvContent.setText(entity.getCONTENT());
        holder.tvTime.setText(entity.getREMIND_TIME());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Removes from the caller's own list, so the caller sees the change too; position must be in
     * 0..size-1 or List.remove throws IndexOutOfBoundsException. notifyDataSetChanged then rebinds
     * every row.
     */
    public void removeItem(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        public LinearLayout layout;
        TextView tvTime;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tvTime = (TextView) itemView.findViewById(R.id.tv_careTime);
            tvContent = (TextView) itemView.findViewById(R.id.tv_careContent);
            layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }
}
