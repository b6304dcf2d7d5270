/*
 * Renders body constitution test results, one row per BodyTestResultVo. physiqueType picks the
 * constitution name and icon, and exchangeCore drives a progress ring and the score text.
 * identifyResult decides the verdict badge and whether tapping the row opens
 * MedicineGuideActivity. refresh replaces the list by reference and redraws.
 */
package com.dallavan.hcn.pub.adapter.cyclopedia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.service.body.MedicineGuideActivity;
import com.dallavan.hcn.pub.model.cyclopedia.BodyTestResultVo;
import com.dallavan.hcn.pub.view.PercentView;

import java.util.List;

public class BodyTestResultAdapter extends BaseAdapter{

    private Context context;
    private List<BodyTestResultVo> list;
    public BodyTestResultAdapter(Context context,List<BodyTestResultVo> list){
        this.context=context;
        this.list=list;
    }

    /**
     * The list is taken by reference. A null list makes getCount throw.
     */
    public void refresh(List<BodyTestResultVo> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over, including its click listener.
        convertView= LayoutInflater.from(context).inflate(R.layout.item_body_test_result,null);
        PercentView pv_icon= (PercentView) convertView.findViewById(R.id.pv_icon);
        TextView tv_name= (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_score= (TextView) convertView.findViewById(R.id.tv_score);
        TextView tv_state= (TextView) convertView.findViewById(R.id.tv_state);
        TextView tv_zyzd= (TextView) convertView.findViewById(R.id.tv_zyzd);
        ImageView iv_arrow= (ImageView) convertView.findViewById(R.id.iv_arrow);
        // physiqueType must be non-null because equals is called on it. Codes "2" to "10" name the
        // constitution: yang deficiency, yin deficiency, qi deficiency, phlegm-dampness,
        // damp-heat, blood stasis, special, qi stagnation and balanced. Any other code leaves the
        // name and icon as the layout defines them.
        final String type=list.get(position).physiqueType;
        int identifyResult=list.get(position).identifyResult;
        if(type.equals("2")){
            tv_name.setText("阳虚质");
            pv_icon.setBimapResID(R.drawable.yang_yxz);
        }else if(type.equals("3")){
            tv_name.setText("阴虚质");
            pv_icon.setBimapResID(R.drawable.yin_yxz);
        }else if(type.equals("4")){
            tv_name.setText("气虚质");
            pv_icon.setBimapResID(R.drawable.deficiency_qxz);
        }else if(type.equals("5")){
            tv_name.setText("痰湿质");
            pv_icon.setBimapResID(R.drawable.sputum_tsz);
        }else if(type.equals("6")){
            tv_name.setText("湿热质");
            pv_icon.setBimapResID(R.drawable.humid_srz);
        }else if(type.equals("7")){
            tv_name.setText("血淤质");
            pv_icon.setBimapResID(R.drawable.blood_xyz);
        }else if(type.equals("8")){
            tv_name.setText("特禀质");
            pv_icon.setBimapResID(R.drawable.specific_tbtz);
        }else if(type.equals("9")){
            tv_name.setText("气郁质");
            pv_icon.setBimapResID(R.drawable.stagnation_qyz);
        }else if(type.equals("10")){
            tv_name.setText("平和质");
            pv_icon.setBimapResID(R.drawable.peaceful_phz);
        }
        // The ring's scale switches with the score. For example, exchangeCore 8 shows 8 of 10,
        // while 45 shows 45 of 100.
        if(list.get(position).exchangeCore>10){
            pv_icon.setTotalProgress(100);
        }else{
            pv_icon.setTotalProgress(10);
        }
        pv_icon.setProgress(list.get(position).exchangeCore);
        // The badge, guidance label and arrow start visible and are hidden only for identifyResult
        // 3.
        tv_state.setVisibility(View.VISIBLE);
        tv_zyzd.setVisibility(View.VISIBLE);
        iv_arrow.setVisibility(View.VISIBLE);
        // Code "10" (balanced) shows 基本是 (basically is) for result 2 instead of 倾向是 (tends to be).
        // Result 1 shows 是 (is) in both branches, and result 3 hides the badge, label and arrow.
        // Any other result keeps the badge visible with the layout's default text.
        if(!type.equals("10")) {
            switch (identifyResult) {
                case 1:
                    tv_state.setText("是");
                    tv_state.setBackgroundResource(R.drawable.red_circle);
                    tv_state.setPadding(2, 2, 2, 2);
                    break;
                case 2:
                    tv_state.setText("倾向是");
                    tv_state.setBackgroundResource(R.drawable.orange_oval);
                    tv_state.setPadding(5, 2, 5, 2);
                    break;
                case 3:
                    tv_state.setVisibility(View.GONE);
                    tv_state.setText("");
                    tv_zyzd.setVisibility(View.GONE);
                    iv_arrow.setVisibility(View.GONE);
                    break;
            }
        }
        else{
            switch (identifyResult) {
                case 1:
                    tv_state.setText("是");
                    tv_state.setBackgroundResource(R.drawable.red_circle);
                    tv_state.setPadding(2, 2, 2, 2);
                    break;
                case 2:
                    tv_state.setText("基本是");
                    tv_state.setBackgroundResource(R.drawable.orange_oval);
                    tv_state.setPadding(5, 2, 5, 2);
                    break;
                case 3:
                    tv_state.setVisibility(View.GONE);
                    tv_state.setText("");
                    tv_zyzd.setVisibility(View.GONE);
                    iv_arrow.setVisibility(View.GONE);
                    break;
            }
        }
        // Only rows whose result is not 3 respond to taps, and they pass the physiqueType code as
        // the "type" extra.
        if(identifyResult!=3) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MedicineGuideActivity.class);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            });
        }
        // The score text is exchangeCore followed by 分 (points).
        tv_score.setText(list.get(position).exchangeCore+"分");

        return convertView;
    }
}
