/*
 * Unpaid bill with its totals; the user chooses from the receipts in feeRecords, and the chosen
 * ones go on to pre-settlement.
 */
package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

/** An unpaid outpatient bill (one visit) with its receipts. */
public class PMGetStayPayListVo extends BaseVo {
    public String deptName;
    public String doctorName;
    public String diagnosisDate;
    public String totalFee;
    public String socPay;
    public String personPay;
    public String feeDesc;
    public String patientId;
    /**
     * The bill's receipts; any with required "1" cannot be left out of a payment.
     */
    public List<PMReceiptVo> feeRecords;
}
