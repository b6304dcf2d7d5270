/*
 * Bundles an appointment index payload: a completion flag string, lists of doctors and family
 * members, and a sign record. As in the other appointment objects here, buideJson reads nothing
 * and toJson returns null, so the public fields are set directly or through the parent class.
 */
package com.dallavan.hcn.pub.model.app.appoint;

import com.app.tanklib.model.AbsBaseVoSerializ;
import com.dallavan.hcn.pub.model.DoctorVo;
import com.dallavan.hcn.pub.model.my.FamilyVo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointIndexVo extends AbsBaseVoSerializ
{
    public String iscompleted;
    public ArrayList<DoctorVo> doctors;
    public ArrayList<FamilyVo> family;
    public SignVo sign;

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
