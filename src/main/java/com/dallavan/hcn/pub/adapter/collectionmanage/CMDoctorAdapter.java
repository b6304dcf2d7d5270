/*
 * Lists CMDoctorVo entries, each row showing the doctor's name and a round avatar loaded over the
 * network. Inflated rows are reused through a ViewHolder kept in the view tag.
 */
package com.dallavan.hcn.pub.adapter.collectionmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tanklib.bitmap.view.RoundImageView;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.my.collectionmanage.CMDoctorVo;
import com.dallavan.hcn.pub.util.BitmapUtil;

import java.util.List;

public class CMDoctorAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and never copied or null-checked, so a null list makes getCount throw.
     */
    private List<CMDoctorVo> mCMDoctorVos;

    public CMDoctorAdapter(Context context, List<CMDoctorVo> cmDoctorVos) {
        mContext = context;
        mCMDoctorVos = cmDoctorVos;
    }

    @Override
    public int getCount() {
        return mCMDoctorVos.size();
    }

    @Override
    public Object getItem(int position) {
        return mCMDoctorVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CMDoctorVo cmDoctorVo = mCMDoctorVos.get(position);
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Otherwise its holder is read
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cm_doctor, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.v_doctor_detail = convertView.findViewById(R.id.v_doctor_detail);
            viewHolder.iv_round = (RoundImageView) convertView.findViewById(R.id.iv_round);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(cmDoctorVo.doctorName);

        viewHolder.v_doctor_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The image is requested even when fileId is empty, with the male doctor drawable as its
        // default. The address is the fixed upload base followed by fileId.
        BitmapUtil.showNetWorkImage(mContext, viewHolder.iv_round,
                "http://upload.example/hcn-web/upload/" + cmDoctorVo.fileId,
                R.drawable.doc_header_man);

        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
        public View v_doctor_detail;

        public RoundImageView iv_round;
    }
}
