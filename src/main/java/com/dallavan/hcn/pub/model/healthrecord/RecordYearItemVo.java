package com.dallavan.hcn.pub.model.healthrecord;

import java.util.List;

/**
 * One year of records; isChecked (not in the JSON) marks the open year.
 */
public class RecordYearItemVo {
    public String year;
    public boolean hasmore;
    public boolean isChecked;
    public List<RecordSubItemVo> recordList;
}
