/*
 * The payment order: precalId ties it to a pre-settlement result, and feeRecords lists the chosen
 * receipts with their amounts.
 */
package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

/** The payment order sent to createPaymentOrder. */
public class PMOrderVo extends BaseVo {
    public String orgId;
    public String patientId;
    public String totalFee;
    public String precalId;
    public String payType;
    public String tradeType;
    public List<PMFeeVo> feeRecords;
}
