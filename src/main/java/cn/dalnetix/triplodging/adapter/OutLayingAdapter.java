/*
 * Lists Children devices in a caller-supplied layout, showing each device's name, its location and
 * an image that reflects isMasterAwayDefend. onBindViewHolder picks the image from that flag,
 * falls back to a fixed default name for the listed type codes when the device has none, and
 * substitutes a placeholder when the location is empty. It also hides the img_x view, but only on
 * the last row. Clicks are forwarded with the holder's adapter position if the listener was set
 * before the rows were created.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class OutLayingAdapter extends RecyclerView.Adapter<OutLayingAdapter.ViewHolder> {




    private Context context;

    /**
     * Raw List: every element is cast to Children on bind.
     */
    private List datas;
    private int resource;
    private  OnClickListener onClickListener;





    public OutLayingAdapter(List datas, @LayoutRes int resource){
            this.datas=datas;
            this.resource=resource;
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
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            Children children = (Children) datas.get(position);
            // true selects ic_sound_open and false selects ic_sound_close; both branches set an
            // image, so a recycled holder never keeps a stale one.
            if(children.isMasterAwayDefend()){
                viewHolder.prat_image.setImageResource(R.mipmap.ic_sound_open);
            }else{
                viewHolder.prat_image.setImageResource(R.mipmap.ic_sound_close);
            }
            // The same element as children, fetched and cast again.
            Children dev=(Children)datas.get(position);

            // Fall back to a default name per device type when none is set
            String devName=dev.getName();
            // A non-empty name always wins. The fallback applies only to the seven listed type
            // codes, and for any other code an empty or null name is kept as it is.
            switch (dev.getType()) {
                case 0x31 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "门窗开关传感器";
                    }
                    break;
                case 0x41 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "天然气报警设备";
                    }
                    break;
                case 0x51 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "无线烟雾传感器";
                    }
                    break;
                case 0x73 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "无线水浸传感器";
                    }
                    break;
                case 0x91 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "遥控器";
                    }
                    break;
                case 0x92 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "紧急按钮";
                    }
                    break;
                case 0x95 :
                    if(TextUtils.isEmpty(devName)){
                        devName = "无线警号控制";
                    }
                    break;
                default:
                    break;

            }
            // Concatenating with "" turns a null name into the text "null", as happens for an
            // unlisted type with no name.
            viewHolder.nameTv.setText(""+devName);

            // The text set here is replaced just below when the location is null or empty, so
            // "null" is never shown for it.
            viewHolder.lactionTv.setText(""+children.getLocation());
            if(TextUtils.isEmpty(children.getLocation())){
                viewHolder.lactionTv.setText("使用位置");
            }


            // Reset to visible first because holders are recycled; for example, with 4 rows, rows
            // 0 to 2 show img_x and row 3 hides it.
            viewHolder.img_x.setVisibility(View.VISIBLE);
            if(datas.size()-1 == position){
                viewHolder.img_x.setVisibility(View.GONE);
            }




         }
        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            TextView nameTv;
            TextView lactionTv;
            ImageView prat_image;
            LinearLayout ly_prat;
            View itemview;
            View img_x;

            /**
             * Each id used in binding must exist in the supplied layout, because the views are
             * used without null checks.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                this.itemview=itemView;
                ly_prat=(LinearLayout)itemView. findViewById(R.id.ly_prat);
                prat_image=(ImageView)itemView.findViewById(R.id.prat_image);
                img_x=  itemView.findViewById(R.id.img_x);
                nameTv=(TextView)itemView.findViewById(R.id.prat_name);
                lactionTv=(TextView)itemView.findViewById(R.id.prat_laction);

            }

        }
    }
