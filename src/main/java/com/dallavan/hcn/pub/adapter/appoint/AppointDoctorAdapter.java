/*
 * Binds appointment search rows, one DeptModelVo each, to a recycled item layout that shows either
 * a doctor (avatar, name, title and speciality) or, when the row has no doctor, its department.
 * The adapter keeps two lists. data drives getCount, getItem and getView, while results is a
 * separate snapshot that addData sets and getAll hands out. refresh and clear change only data, so
 * after either of them getAll can still return the older snapshot.
 */
package com.dallavan.hcn.pub.adapter.appoint;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tanklib.bitmap.view.RoundImageView;
import com.app.tanklib.searchbox.SearchAdapter;
import com.app.tanklib.util.StringUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.cache.ModelCache;
import com.dallavan.hcn.pub.model.DeptModelVo;
import com.dallavan.hcn.pub.model.DoctorVo;
import com.dallavan.hcn.pub.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AppointDoctorAdapter extends SearchAdapter {

    private Context context;
    private List<DeptModelVo> data;

    /**
     * Snapshot returned by getAll. It is created here only when the constructor gets null data, so
     * with a non-null list it stays null until addData receives a non-null list.
     */
    private List<DeptModelVo> results;
    private boolean isSearch;

    public AppointDoctorAdapter(Context context, List<DeptModelVo> data) {
        super();
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
            this.results = new ArrayList<>();
        }
    }

    /**
     * Data and results each get their own copy of list, so later changes to the caller's list do
     * not show here. On null, data is only cleared and results keeps its earlier value. The list
     * already shown is copied, not cleared.
     */
    public void addData(List<DeptModelVo> list) {
        if (list != this.data)
            this.data.clear();
        if (list != null) {
            this.data = new ArrayList<>(list);
            this.results = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list by reference and leaves results as it was. A null list makes the
     * next getCount throw.
     */
    public void refresh(List<DeptModelVo> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    public List<DeptModelVo> getAll() {
        return results;
    }

    /**
     * Empties data in place, so a list passed to the constructor or to refresh is emptied for the
     * caller as well. results is left unchanged.
     */
    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeptModelVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each inflated row stores its ViewHolder in its tag, so a recycled convertView skips the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_appoint_doctor_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.professionaltitle = (TextView) convertView.findViewById(R.id.professionaltitle);
            holder.expert = (TextView) convertView.findViewById(R.id.expert);
            holder.header = (RoundImageView) convertView.findViewById(R.id.header);
            holder.availablenum = (TextView) convertView.findViewById(R.id.availablenum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeptModelVo dept = getItem(position);
        DoctorVo doc = dept.doctor;
        // A positive signSoure shows 有号 (slots available), otherwise 约满 (fully booked). Both
        // branches set the text, colour and background because a recycled view still carries the
        // previous row's style.
        if (dept.signSoure > 0) {
            holder.availablenum.setText("有号");
            holder.availablenum.setTextColor(context.getResources().getColor(R.color.white));
            holder.availablenum.setBackgroundResource(R.drawable.tv_bg_default_orange);
        } else {
            holder.availablenum.setText("约满");
            holder.availablenum.setTextColor(context.getResources().getColor(R.color.white));
            holder.availablenum.setBackgroundResource(R.drawable.tv_bg_default_orange_solid);
        }
        if (doc != null) {
            // The male drawable is the default unless sex is "2". The default serves both as the
            // network placeholder and as the image when avatarFileId is null or empty.
            int default_header = R.drawable.male_doctor;
            if ("2".equals(doc.sex)) {
                default_header = R.drawable.female_doctor;
            }
            if (doc.avatarFileId != null && !doc.avatarFileId.equals("")) {
                BitmapUtil.showNetWorkImage(context, holder.header,
                        "http://upload.example/hcn-web/upload/" + doc.avatarFileId,
                        default_header);
            } else {
                holder.header.setImageResource(default_header);
            }
            holder.name.setText(doc.name);
            holder.professionaltitle.setText(ModelCache.getInstance().getDoctorTitleStr(doc.level));
            // The speciality falls back to 暂无 (none) when empty. The text goes through
            // Html.fromHtml, so any markup in it is rendered rather than shown literally.
            holder.expert.setText(Html.fromHtml("擅长: " + (StringUtil.isEmpty(dept.doctSpeciality) ? "暂无" : dept.doctSpeciality)));
        } else {//专科门诊
            holder.header.setImageResource(R.drawable.dept_nomal);
            holder.name.setText(dept.regDeptName);
            holder.professionaltitle.setText("");
            holder.expert.setText("擅长: 暂无");
        }
        return convertView;
    }

    @Override
    public void filter(String s) {

    }


    public class ViewHolder {
        public TextView name;
        public TextView professionaltitle;
        public TextView expert;
        public RoundImageView header;
        public TextView availablenum;
    }
}
