/*
 * Lists TripLodgingEntity items as a picture, a title and a selection mark, with an edit mode that
 * shows or hides the mark. onCreateViewHolder applies the current editModle to each new holder's
 * mark visibility. onBindViewHolder sets the mark's image from the entity's isSlecete flag. The
 * context comes only from the constructor and is used for both inflation and image loading.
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
import cn.dalnetix.triplodging.entity.TripLodgingEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;

import java.util.List;

public class MyTripLodgingAdapter extends  RecyclerView.Adapter<MyTripLodgingAdapter.ViewHolder> {

    private  Context context;
    /**
     * Raw List: each element is cast to TripLodgingEntity on bind, so any other type fails with a
     * ClassCastException.
     */
    private List datas;
    private int resource;
    private  OnClickListener onClickListener;

    private boolean editModle;


    public MyTripLodgingAdapter(List datas, @LayoutRes int resource, Context context){
            this.datas=datas;
            this.resource=resource;
            this.context=context;
            editModle =false;
    }

    public void setOnItemClickListener( OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view=LayoutInflater.from(context).inflate(resource,parent,false);
            final  ViewHolder holder = new ViewHolder(view);

            // Visibility is decided here, once per holder; holders that already exist keep the
            // visibility they got when they were made.
            if (editModle){
                holder.iv_cleck_slect.setVisibility(View.VISIBLE);
            }else {
                holder.iv_cleck_slect.setVisibility(View.GONE);
            }


            if (onClickListener!=null){
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so a row that has moved reports its current index.
                        int position = holder.getAdapterPosition();
                        onClickListener.onClick(v,position);
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TripLodgingEntity entity  = (TripLodgingEntity) datas.get(position);

           // Clearing the bitmap when there is no path stops a recycled holder from showing the
           // previous row's picture.
           if ( TextUtils.isEmpty(entity.getTOP_PIC_NAME_PATH())){
               holder.iv_image.setImageBitmap(null);
           }else {
               ImageLoadUtils.imageIntoImageView(context,entity.getTOP_PIC_NAME_PATH(),holder.iv_image);
           }

            holder.tv_content.setText(entity.getNEWS_TITLE());

            // Both branches set an image, so the mark always reflects this entity's flag, whatever
            // the holder showed before.
            if(entity.isSlecete()){
                holder.iv_cleck_slect.setImageResource(R.mipmap.ic_click_t);
            }else{
                holder.iv_cleck_slect.setImageResource(R.mipmap.ic_click_f);
            }


        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            View itemview;

            TextView tv_content;
            ImageView iv_image;
            ImageView iv_cleck_slect;

            public ViewHolder(View itemView) {

                super(itemView);

                this.itemview=itemView;
                iv_image=(ImageView)itemView.findViewById(R.id.iv_image);
                iv_cleck_slect=(ImageView)itemView.findViewById(R.id.iv_click_select);
                tv_content=(TextView) itemView.findViewById(R.id.tv_content);

            }
        }

    public boolean isEditModle() {
        return editModle;
    }

    /**
     * Only stores the flag. onCreateViewHolder reads it, so it reaches holders made after the
     * call, and this method does not notify the adapter.
     */
    public void setEditModle(boolean editModle) {
        this.editModle = editModle;
    }
}
