package com.dallavan.hcn.pub;

/**
 * Android's build generates this class; this Maven build does not, so it is kept as a source file.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dallavan.hcn.pub";
    public static final String VERSION_NAME = "1.0";

    public static final boolean isAppointChangePatient = false;
    public static final boolean isAppointChangeCard = false;
    public static final boolean isAppointChangePay = false;
    public static final boolean isAppointOrgSort = false;
    public static final boolean isReportAdvanceQuery = false;
    public static final boolean isReportRealTime = false;
    public static final boolean isReportBatch = false;
    public static final boolean isReportRTScan = false;
    public static final boolean isChangePhone = false;
    public static final boolean isQueueShowNotLimit = false;
    public static final boolean isMonitorShowSport = false;
    public static final boolean isOrgFilterCity = false;
    public static final boolean isDocMsgSort = false;
    /** The record list opens discharge summaries. */
    public static final boolean isHealthRecordInHospitalDetail = true;
}
