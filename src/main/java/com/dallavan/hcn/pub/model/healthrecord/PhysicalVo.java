package com.dallavan.hcn.pub.model.healthrecord;

import java.util.List;

/**
 * One checkup (parsed by fastjson; mpiid is filled from key "mpiId"). Posted on EventBus to the two tabs.
 */
public class PhysicalVo {
    public String mpiid;
    public String orgName;
    public String review;
    public String doctorAdvice;
    public List<PhyDeptDetailsVo> deptProjectList;
}
