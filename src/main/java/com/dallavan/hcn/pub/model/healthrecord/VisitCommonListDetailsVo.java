package com.dallavan.hcn.pub.model.healthrecord;

/**
 * One other item (material, service) of a visit.
 */
public class VisitCommonListDetailsVo {
    public String commonName;
}
