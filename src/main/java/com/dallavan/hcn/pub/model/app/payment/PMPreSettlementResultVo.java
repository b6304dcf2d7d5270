/*
 * Pre-settlement answer: the total split into insurance and self pay, display lines in items, and
 * a precalId.
 */
package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

/** The server's pre-settlement of the chosen receipts (getPrecalculatedFee). */
public class PMPreSettlementResultVo extends BaseVo {
    /**
     * Names this pre-settlement; PMOrderVo has a field of the same name.
     */
    public String precalId;
    public String totalFee;
    public String insurancePay;
    public String selfPay;
    public String extraFeeDesc;
    public String resultMessage;
    public List<PMItemsVo> items;
    public List<String> duplicated;
}
