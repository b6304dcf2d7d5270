package com.dallavan.hcn.pub.model.healthrecord;

/**
 * One exam or lab test of a visit.
 */
public class VisitExamDetailsVo {
    public String title;
}
