/*
 * Draws one row per sign-in order and forwards its button clicks to a listener. getView works out
 * the order's state from status, and bind shows or hides each button and gives it an action code.
 * A click then calls the matching listener method. Any status other than "0" or "1" shows 已就诊 with
 * only the detail button. For example, status "1" with queueNo 12 reads "已签到 12号" and shows only
 * 到诊条码 and 详情.
 */
package com.dallavan.hcn.pub.adapter.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.app.sign.SignOrderListVo;

import java.util.List;

/**
 * One row per sign-in order. A waiting order (status "0") offers 签到 when the hospital allows
 * signing in from the phone (flagDis: no distance rule; flagPre: within the distance), 扫码取号 and
 * 取号条码; a signed-in order ("1") offers 到诊条码; every row offers 详情.
 */
public class SignTakeNumberAdapter extends BaseAdapter {
    private Context context;
    private List<SignOrderListVo> data;
    private boolean flagDis;
    private boolean flagPre;
    /**
     * May be set after the rows are drawn; the click handlers read it at click time, not at bind
     * time.
     */
    private StartActivityForResultListener listener;

    public interface StartActivityForResultListener {
        void scan(SignOrderListVo vo);

        void quhaoBarcode(SignOrderListVo vo);

        void jiuzhenBarcode(SignOrderListVo vo);

        void sign(SignOrderListVo vo);

        void detail(SignOrderListVo vo);
    }

    public SignTakeNumberAdapter(Context context, List<SignOrderListVo> data, boolean flagDis, boolean flagPre) {
        this.context = context;
        this.data = data;
        this.flagDis = flagDis;
        this.flagPre = flagPre;
    }

    public void setStartActivityForResultListener(StartActivityForResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SignOrderListVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_take_number, parent, false);
        }
        final SignOrderListVo vo = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_dept)).setText(vo.regDeptName);
        ((TextView) convertView.findViewById(R.id.tv_doctor)).setText(vo.doctorName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.startDt);
        // Only "0" and "1" are recognised. A null or any other status makes both flags false.
        boolean waiting = "0".equals(vo.status);
        boolean signed = "1".equals(vo.status);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(waiting ? "待签到" : signed ? "已签到 " + vo.queueNo + "号" : "已就诊");
        // Signing in needs a waiting order and at least one of the two hospital flags. With both
        // flags false the order can still be scanned or shown as a barcode.
        bind(convertView, R.id.btn_sign, waiting && (flagDis || flagPre), vo, 0);
        bind(convertView, R.id.btn_scan, waiting, vo, 1);
        bind(convertView, R.id.btn_quhao, waiting, vo, 2);
        bind(convertView, R.id.btn_jiuzhen, signed, vo, 3);
        bind(convertView, R.id.btn_detail, true, vo, 4);
        return convertView;
    }

    /**
     * Visibility and the click handler are reset on every bind, because rows are recycled. This
     * keeps a reused row from showing another order's buttons or acting on its order.
     */
    private void bind(View row, int id, boolean show, final SignOrderListVo vo, final int action) {
        View button = row.findViewById(id);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set do nothing.
                if (listener == null) {
                    return;
                }
                // Codes 0 to 3 map to sign, scan, 取号条码 and 到诊条码. Code 4 and any other value go to
                // detail.
                switch (action) {
                    case 0:
                        listener.sign(vo);
                        break;
                    case 1:
                        listener.scan(vo);
                        break;
                    case 2:
                        listener.quhaoBarcode(vo);
                        break;
                    case 3:
                        listener.jiuzhenBarcode(vo);
                        break;
                    default:
                        listener.detail(vo);
                        break;
                }
            }
        });
    }
}
