package com.dallavan.hcn.pub.model.healthrecord;

import java.util.List;

/**
 * A visit's drugs, exams/lab tests and other items (parsed by Gson).
 */
public class VisitDetailsVo {
    public List<VisitDrugDetailsVo> drugList;
    public List<VisitExamDetailsVo> examlabList;
    public List<VisitCommonListDetailsVo> commonList;
}
