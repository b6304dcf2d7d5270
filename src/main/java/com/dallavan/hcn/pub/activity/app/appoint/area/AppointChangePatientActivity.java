/*
 * Lets the caller pick one family member. onCreate reads the current member and the list from the
 * intent, the adapter draws one row per member, and a check mark goes on each row whose mpiId
 * equals the current member's. A tap hands the chosen member and its index back with RESULT_OK and
 * closes the screen. Members are compared by mpiId, not by object identity.
 */
package com.dallavan.hcn.pub.activity.app.appoint.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.my.FamilyVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the family members it gets as "familyList", marking the current one ("vo"). A tap returns
 * that member as "data" and its index as "position".
 */
public class AppointChangePatientActivity extends BaseActivity {
    /**
     * Stays empty when the intent has no "familyList", which leaves the list blank.
     */
    private List<FamilyVo> familyList = new ArrayList<>();
    private FamilyVo current;
    private ListView lv_family;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_patient);
        current = (FamilyVo) getIntent().getSerializableExtra("vo");
        // Unchecked cast: the extra must be a serializable List whose elements are FamilyVo, for
        // example an ArrayList.
        List<FamilyVo> list = (List<FamilyVo>) getIntent().getSerializableExtra("familyList");
        if (list != null) {
            familyList = list;
        }
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择成员");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        lv_family = (ListView) findViewById(R.id.lv_family);
        lv_family.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return familyList.size();
            }

            @Override
            public FamilyVo getItem(int position) {
                return familyList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused, so every call sets both the name and the mark, overwriting
                // whatever a recycled row showed.
                if (convertView == null) {
                    convertView = LayoutInflater.from(baseContext).inflate(R.layout.item_change_patient, parent, false);
                }
                FamilyVo vo = familyList.get(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.personName);
                // No row is marked when there is no current member or it has no mpiId; several
                // rows are marked if they share one mpiId.
                boolean selected = current != null && current.mpiId != null && current.mpiId.equals(vo.mpiId);
                // INVISIBLE keeps the mark's space so the names stay aligned whether or not a row
                // is selected.
                convertView.findViewById(R.id.iv_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        lv_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("data", familyList.get(position));
                // The index refers to the list the caller sent, so the caller can take the same
                // element from its own list.
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
