/*
 * Shows MyProductEntity records in a caller-supplied layout: creation time, product and
 * organisation names, comments, start and end day, and a status label. buyMark is fixed at
 * construction and decides in onBindViewHolder whether the date and organisation sections are
 * shown. Rows are filled only when the creation date is non-empty. Clicks are forwarded with the
 * holder's adapter position when a listener was set before the rows were created.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.MyProductEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.util.List;

public class MyProductAdapter extends  RecyclerView.Adapter<MyProductAdapter.ViewHolder> {


    private  Context context;
    private List<MyProductEntity> datas;
    private int resource;
    private  OnClickListener onClickListener;
    /**
     * Only the value 2 hides the sections; any other value shows them.
     */
    private  int buyMark;  //是否隐藏出场日期和入住单位


    /**
     * context is overwritten by the parent's context in onCreateViewHolder, so the one passed here
     * is used only until then.
     */
    public MyProductAdapter(List<MyProductEntity> datas, @LayoutRes int resource, Context context, int buyMark){
            this.datas=datas;
            this.resource=resource;
            this.context=context;
        this.buyMark = buyMark;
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
            MyProductEntity entity  =datas.get(position);

            // Visibility is set in both branches, so a recycled holder always matches this
            // adapter's buyMark.
            if(buyMark == 2){
                holder.ly_date.setVisibility(View.GONE);
                holder.ly_org.setVisibility(View.GONE);
            }else{
                holder.ly_date.setVisibility(View.VISIBLE);
                holder.ly_org.setVisibility(View.VISIBLE);
            }
             // With an empty creation date, none of the texts below are set and the holder keeps
             // its earlier contents; the visibility above is still applied.
             if (!TextUtils.isEmpty(entity.getCREATION_DATE())){
                 holder.tv_time.setText(entity.getCREATION_DATE());
                 holder.tv_ptrcName.setText(entity.getPROD_NAME());
                 holder.tv_orgName.setText(entity.getORG_NAME());
                 holder.tv_comments.setText(entity.getCOMMENTS());

                 if (!TextUtils.isEmpty(entity.getBEGIN_DATE())) {
                     // Keeps only the text before the first space, so "A B" shows "A", and a value
                     // with no space is shown whole; an empty value leaves the previous text in
                     // place.
                     holder.tv_startdate.setText(entity.getBEGIN_DATE().split(" ")[0]);
                 }
                 if (!TextUtils.isEmpty(entity.getEND_DATE())) {
                     holder.tv_enddate.setText(entity.getEND_DATE().split(" ")[0]);
                 }


                 // getMARK() must be non-null here; "0" shows "取消", and every other value shows
                 // "正常".
                 if(entity.getMARK().equals("0")){
                     holder.tv_dsc.setText("取消");
                 }else{

                     holder.tv_dsc.setText("正常");
                 }


             }


        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            View itemview;

            TextView tv_ptrcNo;
            TextView tv_userName;
            TextView tv_time;
            TextView tv_ptrcName;
            TextView tv_dsc;
            TextView tv_startdate;
            TextView tv_enddate;
            TextView tv_orgName;
            LinearLayout ly_date;
            LinearLayout ly_org;
            TextView tv_comments;


            public ViewHolder(View itemView) {

                super(itemView);

                this.itemview=itemView;
                // Every id here must exist in the supplied layout, because onBindViewHolder uses
                // these views without null checks.
                this.ly_date = (LinearLayout)itemView.findViewById(R.id.ly_date);
                this.ly_org = (LinearLayout)itemView.findViewById(R.id.ly_org);
                tv_startdate = (TextView)itemView.findViewById(R.id.tv_startdate);
                tv_ptrcName  =(TextView)itemView.findViewById(R.id.tv_ptrcName);
                tv_enddate  =(TextView)itemView.findViewById(R.id.tv_enddate);
                tv_time=(TextView)itemView.findViewById(R.id.tv_time);
                tv_dsc=(TextView)itemView.findViewById(R.id.tv_dsc);
                tv_orgName=(TextView)itemView.findViewById(R.id.tv_orgName);
                tv_comments=(TextView)itemView.findViewById(R.id.tv_comments);


            }


        }
    }
