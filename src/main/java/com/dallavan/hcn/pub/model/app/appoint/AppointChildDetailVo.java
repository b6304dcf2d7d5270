/*
 * Holds one appointment's detail fields, such as patient id, organisation, department, work date
 * and time range, registrant identity and card data, status and cancel reason. buideJson reads
 * nothing from its JSONObject and toJson returns null, so values reach these public fields only by
 * direct assignment or through the parent class.
 */
package com.dallavan.hcn.pub.model.app.appoint;

import com.app.tanklib.model.AbsBaseVoSerializ;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointChildDetailVo extends AbsBaseVoSerializ
{
    public String mpiId;

    public String clinicFlag;
    public String reviewFlag;    // 复诊标志
    public String orgId;
    public String regDeptName;
    public String workDate;
    public String startDt;
    public String endDt;
    public String regName;

    public String regSex;
    public String cardType;
    public String cardNo;
    public String identityType;
    public String identityNo;
    public String seqId;
    public String id;
    public String failFlag;
    public String status;
    public String regDt;
    public String cancelReason;//取消预约的原因

    @Override
    public void buideJson(JSONObject job) throws JSONException
    {

    }
    @Override
    public JSONObject toJson()
    {
        return null;
    }
}
