/*
 * Shows contact entries in a RecyclerView, each entry a map holding a name and a number, with a
 * divider between rows. Rows are inflated from the given layout, and clicks report the adapter
 * position to the shared listener.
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
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;
import java.util.Map;

public class EmergencyCallAdapter extends RecyclerView.Adapter<EmergencyCallAdapter.ViewHolder> {

    /**
     * Raw list whose elements are cast to Map<String, String>, read under the keys "name" and
     * "num". A missing key hands null to setText, which leaves that TextView empty.
     */
    private List datas;
    private Context context;

    @LayoutRes
    private int resource;

    /**
     * Checked only when holders are created, so it must be set before the list shows any rows.
     */
    private OnClickListener onClickListener;
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public EmergencyCallAdapter(List datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View itemview ;
        TextView tv_name,tv_num ;
        TextView tv_line;


        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_num = (TextView) itemView.findViewById(R.id.num);
            tv_line = (TextView) itemView.findViewById(R.id.txt_line);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent,false);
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
        Map<String,String> entity = (Map<String, String>) datas.get(position);
        holder.tv_name.setText(entity.get("name"));
        holder.tv_num.setText(entity.get("num"));

        // Made visible on every bind, then hidden only for the final item, so a recycled holder
        // that once held the last row gets its divider back.
        holder.tv_line.setVisibility(View.VISIBLE);
        if(position == (datas.size()-1) ){
            holder.tv_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

}
