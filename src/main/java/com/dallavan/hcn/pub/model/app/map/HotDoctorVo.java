/*
 * Holds one popular doctor entry with organisation, department and rating fields, and can also
 * nest further entries of the same type in doctors. Most string fields default to the empty
 * string, but orgLevel and doctors start as null. isTownHospital uses the same orgLevel rule as
 * DoctorOrgVo.
 */
package com.dallavan.hcn.pub.model.app.map;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

public class HotDoctorVo extends BaseVo
{
    public String diseaseName = "";
    public float avglevel = 0;
    public String number = "";
    public String contentType = "";

    public String orgId = "";
    public String level = "";
    public String dlevel = "";
    public String doctorId = "";
    public String name = "";
    public String filte = "";
    public String path = "";
    public String localDocotrId = "";
    public String fullName = "";
    public String shortName = "";
    public String deptName = "";
    public String stardardDeptName = "";
    public String fileId = "";
    public String doctorName = "";
    public String hospitalName = "";
    public String departmentId = "";
    public List<HotDoctorVo> doctors;
    public String orgLevel;

    /**
     * When orgLevel was never set it is null, so parseInt throws, the tag stays 0, and this
     * returns true. A value such as "30" gives false.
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
