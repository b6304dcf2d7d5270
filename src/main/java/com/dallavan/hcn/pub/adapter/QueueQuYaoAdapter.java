/*
 * Binds a list of MedicineType records to list rows and rebuilds each row's nested block of drug
 * rows on every bind. The pay flag on each record sets the row's status text, its colour and the
 * button caption. A toggle icon on the first drug row collapses or expands the drug rows below it,
 * and the shared map keeps that state per list position. Button taps go to the registered
 * YaoGetLisnter, and the same flag chooses seeYao or getYao. setYaoGetLisnter should be called
 * before a button is tapped, because the click handler calls the listener directly.
 */
package com.dallavan.hcn.pub.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tanklib.searchbox.SearchAdapter;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.app.queue.DrugList;
import com.dallavan.hcn.pub.model.app.queue.MedicineType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueQuYaoAdapter extends SearchAdapter {
    public Context context;
    public List<MedicineType> data;
    /**
     * Holds the expand state for each row, keyed by the list position as a string: "1" means the
     * drug rows are shown and "2" means they are collapsed. One map serves every row for the whole
     * life of the adapter.
     */
    public Map<String,Object> map =new HashMap<String, Object>();
    public QueueQuYaoAdapter(Context context, List<MedicineType> data) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so the add, remove and clear methods
        // also change the caller's list.
        this.data = data;

    }

    /**
     * Replaces the contents instead of appending to them; null or empty input leaves the list
     * empty.
     */
    public void addData(List<MedicineType> msgs) {
        data.clear();
        if (msgs != null && msgs.size() > 0)
            data.addAll(msgs);
        notifyDataSetChanged();
    }

    public void addData(MedicineType vo) {
        data.add(vo);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MedicineType getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move after remove or a bulk addData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_queue_quyao_item, null);
            holder.chufang_no = (TextView) convertView.findViewById(R.id.chufang_no);
            holder.tv_quyao_staus = (TextView) convertView.findViewById(R.id.tv_quyao_staus);
            holder.check = (Button) convertView.findViewById(R.id.check);
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MedicineType item = data.get(position);

        holder.chufang_no.setText("处方号"+item.getMed_id());
        // A pay flag of "1" gives the collected text, a gray colour and the view caption; any
        // other value gives the uncollected text and the action bar colour.
        if (item.getPay_flag().equals("1")) {
            holder.tv_quyao_staus.setText("已取药");
            holder.check.setText("查看取药");
            holder.tv_quyao_staus.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.tv_quyao_staus.setText("未取药");
            holder.check.setText("确认取药");
            holder.tv_quyao_staus.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
        }


        final List<DrugList> drugList = item.getDrugList();


        // A recycled row still holds the drug rows of the item it showed before, so they are
        // removed before the new ones are added.
        holder.item_layout.removeAllViews();
        if (drugList.size()>0){
            for (int i=0;i<drugList.size();i++){
                LinearLayout mMain= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_queue_quyao_sec_item, null);
                TextView yaopin= (TextView) mMain.findViewById(R.id.yaopin);
                TextView changjia= (TextView) mMain.findViewById(R.id.changjia);
                TextView bianma= (TextView) mMain.findViewById(R.id.bianma);
                final ImageView zhankai= (ImageView) mMain.findViewById(R.id.zhankai);
                // Only the first drug row shows the icon, and only when there are two or more
                // drugs; with 3 drugs, child 0 shows the icon and children 1 and 2 stay visible.
                // Each bind also resets this position's state to "1", matching the freshly added
                // rows, which are all visible.
                if (drugList.size()>1&&i==0){
                    zhankai.setVisibility(View.VISIBLE);
                    map.put(position+"","1");
                }
                // Each tap flips the state for this position: "1" hides the drug rows after the
                // first, stores "2" and changes the icon; any other state shows them again and
                // stores "1".
                zhankai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (map.get(position+"").equals("1")){
                            for (int m=0;m<holder.item_layout.getChildCount();m++){
                                // Child 0 is never hidden, so the first drug row stays in view as
                                // the collapsed summary.
                                if (m!=0){
                                    holder.item_layout.getChildAt(m).setVisibility(View.GONE);
                                }
                            }
                            map.put(position+"","2");
                            zhankai.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_zxqy_sl));
                        }else {
                            for (int m=0;m<holder.item_layout.getChildCount();m++){
                                if (m!=0){
                                    holder.item_layout.getChildAt(m).setVisibility(View.VISIBLE);
                                }
                            }
                            map.put(position+"","1");
                            zhankai.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_zxqy_xl));
                        }
                    }
                });
                yaopin.setText(drugList.get(i).getDrug_name());
                changjia.setText(drugList.get(i).getFirm_id());
                bianma.setText(drugList.get(i).getDrug_code());
                holder.item_layout.addView(mMain);
            }
        }

        // The listener is bound again on every bind so that it captures this position's item, not
        // the item the recycled view showed last.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the same flag as the status text, so the callback always matches the
                // caption the user saw.
                if (item.getPay_flag().equals("1")) {//查看取药
                    yaoGetLisnter.seeYao(item);
                } else {//确认取药
                    yaoGetLisnter.getYao(item);

                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of an inflated row so getView does not look them up again on reuse.
     */
    public class ViewHolder {
        public TextView chufang_no;
        public TextView tv_quyao_staus;
        public Button check;
        public LinearLayout item_layout;

    }

    @Override
    public void filter(String s) {

    }

    /**
     * Empties the shared list and refreshes the view.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    private YaoGetLisnter yaoGetLisnter;

    public YaoGetLisnter getYaoGetLisnter() {
        return yaoGetLisnter;
    }

    public void setYaoGetLisnter(YaoGetLisnter yaoGetLisnter) {
        this.yaoGetLisnter = yaoGetLisnter;
    }

    /**
     * Receives the row's record when its button is tapped: getYao for an uncollected row, seeYao
     * for a collected one.
     */
    public interface YaoGetLisnter {
        //确定取药回调
        void getYao(MedicineType vo);

        //查看取药回调
        void seeYao(MedicineType vo);
    }

}
