package com.dallavan.hcn.pub.model.healthrecord;

import java.util.List;

/**
 * One checkup department with its items; is_show (not in the JSON) marks it open.
 */
public class PhyDeptDetailsVo {
    public boolean is_show;
    public String medicaldeptname;
    public String deptconclusion;
    public List<PhyDeptProjectDetailsVo> projectList;
}
