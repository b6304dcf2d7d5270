package com.dallavan.hcn.pub.model.healthrecord;

import java.util.List;

/**
 * One patient's records of one kind, grouped by year (parsed by Gson).
 */
public class RecordBaseVo {
    public String mpiid;
    public List<RecordYearItemVo> yearData;
}
