/*
 * Lists MallGrandParentsEntity names in a caller-supplied row layout and highlights one selected
 * row. setCheckedPosition stores the index and rebinds every row; onBindViewHolder then colours
 * the matching row red and all others grey. Clicks are forwarded with the holder's adapter
 * position, but only if the listener was set before the rows were created.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.MallGrandParentsEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class MallGPAdapter extends  RecyclerView.Adapter<MallGPAdapter.ViewHolder> {



    private  Context context;
    private List<MallGrandParentsEntity> datas;
    private int resource;
    /**
     * Starts at 0, so the first row is highlighted until setCheckedPosition is called; an index
     * outside the list highlights no row.
     */
    private  int checkedPosition;
    private  OnClickListener onClickListener;



    /**
     * The raw List is stored unchecked, so every element must be a MallGrandParentsEntity or
     * onBindViewHolder fails with a ClassCastException.
     */
    public MallGPAdapter(List datas, @LayoutRes int resource){
            this.datas=datas;
            this.resource=resource;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Rebinds all rows so that both the old and the new selection repaint.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener( OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context=parent.getContext();
            View view=null;
                view= LayoutInflater.from(context).inflate(resource,parent,false);
                final  ViewHolder holder = new ViewHolder(view);
            if (onClickListener!=null){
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
            MallGrandParentsEntity entity  =datas.get(position);
            holder.tv_name.setText(entity.getGT_NAME());

            // For example, with checkedPosition 2, row 2 gets #B61D22 and rows 0, 1 and 3 get
            // #595959; both branches set a colour, so a recycled holder never keeps a stale
            // highlight.
            if (position == checkedPosition) {
                holder.tv_name.setTextColor(Color.parseColor("#B61D22"));
            }else {
                holder.tv_name.setTextColor(Color.parseColor("#595959"));
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            View itemview;
            TextView tv_name;
            public ViewHolder(View itemView) {
                super(itemView);
                this.itemview=itemView;
                tv_name=(TextView)itemView.findViewById(R.id.mall_gp_name);

            }


        }
    }
