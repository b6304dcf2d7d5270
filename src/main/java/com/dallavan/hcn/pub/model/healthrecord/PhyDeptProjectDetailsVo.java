package com.dallavan.hcn.pub.model.healthrecord;

/**
 * One checkup item with its result.
 */
public class PhyDeptProjectDetailsVo {
    public String name;
    public String result;
    public String reference;
    public String unit;
    public String memo;
}
