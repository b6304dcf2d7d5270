package com.dallavan.hcn.pub.model.app.report;

/**
 * A report. VisitDetailsActivity only declares a field of this type.
 */
public class ReportVo {
}
