package com.dallavan.hcn.pub.model.healthrecord;

/**
 * One prescribed drug of a visit.
 */
public class VisitDrugDetailsVo {
    public String drugName;
    public String specifications;
    public String route;
    public String frequency;
    public String dose;
    public String days;
}
