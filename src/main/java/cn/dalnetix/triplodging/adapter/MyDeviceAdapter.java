/*
 * Shows DeviceEntity records, each as a creation time and a name, in a layout chosen by the
 * caller. onCreateViewHolder inflates the layout and attaches a click forwarder if a listener is
 * already set. onBindViewHolder copies the two strings into the holder's views.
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
import cn.dalnetix.triplodging.entity.DeviceEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class MyDeviceAdapter extends  RecyclerView.Adapter<MyDeviceAdapter.ViewHolder> {


    private  Context context;
    private List<DeviceEntity> datas;
    private int resource;
    private  OnClickListener onClickListener;



    /**
     * The context passed here is replaced by the parent's context as soon as the first holder is
     * created.
     */
    public MyDeviceAdapter(List<DeviceEntity> datas, @LayoutRes int resource, Context context){
            this.datas=datas;
            this.resource=resource;
            this.context=context;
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
            // Checked each time a holder is created, so setOnItemClickListener must be called
            // before the list is shown for clicks to reach the listener.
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
            DeviceEntity entity  =datas.get(position);
             // Both texts are set only when the creation date is non-empty; when it is empty this
             // row sets neither view, and the holder keeps the text it showed before.
             if (!TextUtils.isEmpty(entity.getCREATION_DATE())){
                 holder.tv_time.setText(entity.getCREATION_DATE());
                 holder.tv_ptrcName.setText(entity.getDT_NAME());
             }


        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            View itemview;

            TextView tv_time;
            TextView tv_ptrcName;

            public ViewHolder(View itemView) {

                super(itemView);

                this.itemview=itemView;
                // Both ids must exist in the supplied layout, because binding uses these views
                // without a null check.
                tv_ptrcName  =(TextView)itemView.findViewById(R.id.tv_ptrcName);
                tv_time=(TextView)itemView.findViewById(R.id.tv_time);

            }


        }
    }
