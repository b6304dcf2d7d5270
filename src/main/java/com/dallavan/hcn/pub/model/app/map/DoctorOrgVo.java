/*
 * Holds a doctor together with the organisation and department fields used on the map screens,
 * plus that doctor's list of registration plans. Its only logic is isTownHospital, which
 * classifies the organisation by its numeric orgLevel string.
 */
package com.dallavan.hcn.pub.model.app.map;

import com.dallavan.hcn.pub.model.BaseVo;
import com.dallavan.hcn.pub.model.app.appoint.AppointNumList;

import java.util.List;

public class DoctorOrgVo extends BaseVo
{
    public String qrAvatarFileld;
    public String qrAvatarFileId;
    public String cloudFlag;
    public String diseaseName;
    public String dlevel;
    public String localDeptId;
    public String localDoctorId;
    public String doctorId;
    public String doctorName;
    public String mnemonic;
    public String lastModify;
    public String nature;
    public String area;
    public String deptName;
    public String shortName;
    public String fullName;
    public String deptDescription;
    public String introduce;
    public String medicalOrgId;
    public String source;
    public String status;
    public String classify;
    public String qrCode;
    public String createDt;
    public String level;
    public String deptId;
    public String localOrgId;
    public String orgId;
    public String orgLevel;
    /**
     * fileId is an int here, while qrAvatarFileld and qrAvatarFileId are strings.
     */
    public int fileId;

    public List<AppointNumList> regplans;



    /**
     * Parses orgLevel and returns true below 20; for example "15" gives true and "20" gives false.
     * A null or non-numeric value makes parseInt throw, the tag stays 0, and the result is true.
     */
    public boolean isTownHospital()
    {
        Integer orgLevelTag = 0;
        try
        {
            orgLevelTag = Integer.parseInt(orgLevel);
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return orgLevelTag < 20;

    }

}
