/*
 * Fee detail of one receipt: header strings plus its line items, each one a PMDetailVo.
 */
package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

/** A receipt's fee detail (getFeeDetail). */
public class PMHerbalMedicineVo extends BaseVo {
    public String deptName;
    public String doctorName;
    public String totalFee;
    public String feeName;
    public List<PMDetailVo> details;
}
