/*
 * Gathers per-build feature switches and fixed region settings in one place. The boolean flags are
 * copied from the generated BuildConfig at class load, while the city and organisation values are
 * constants here. isSingleCity and isSingleOrg treat a non-empty id as a restriction to that one
 * city or organisation.
 */
package com.dallavan.hcn.pub.util;

import android.text.TextUtils;

import com.dallavan.hcn.pub.BuildConfig;

/**
 * 功能：用作特殊处理的配置【基础BuildConfig，此处参考此类进行扩展】
 */
public class BuildConfigUtil {

    //---1.给代码写死固定值---//
    /*** 体检。这些是用来处理体检患者头部，必须写死 */
    public static final String reportRTNumName = "身份证";
    public static final String reportRTNumNameHint = "请输入身份证号";
    //---1.给代码写死固定值---//


    //---2.给Buildconfig设置值---//
    public static final boolean isAppointChangePatient = BuildConfig.isAppointChangePatient;
    public static final boolean isAppointChangeCard = BuildConfig.isAppointChangeCard;
    public static final boolean isAppointChangePay = BuildConfig.isAppointChangePay;
    public static final boolean isAppointOrgSort = BuildConfig.isAppointOrgSort;

    public static final boolean isReportAdvanceQuery = BuildConfig.isReportAdvanceQuery;//体检界面是否有提前上传
    public static final boolean isReportRealTime = BuildConfig.isReportRealTime;//体检是否有额外的到院实时查询
    public static final boolean isReportBatch = BuildConfig.isReportBatch; //体检批量上传
    public static final boolean isReportRTScan = BuildConfig.isReportRTScan; //实时查询是否可以扫码上传

    public static final boolean isChangePhone = BuildConfig.isChangePhone;
    public static final boolean isQueueShowNotLimit = BuildConfig.isQueueShowNotLimit;
    public static final boolean isMonitorShowSport = BuildConfig.isMonitorShowSport;
    public static final boolean isOrgFilterCity = BuildConfig.isOrgFilterCity;

    /*--医生端的月报接口版本切换--*/
    public static final boolean isDocMsgSort = BuildConfig.isDocMsgSort;

    /* 是否在就诊详情中增加查看体检报告 */
    public static final boolean isHealthRecordInHospitalDetail = BuildConfig.isHealthRecordInHospitalDetail;



    /* 城市、机构配置，为空表示不限定 */
    public static final String cityId = "320281000000";
    public static final String cityName = "江阴市";

    /**
     * An empty string means no organisation restriction, so with these values isSingleOrg returns
     * false while isSingleCity returns true for the set cityId.
     */
    public static final String orgLevel = "";
    public static final String orgId = "";
    public static final String orgShortName = "";
    public static final String orgFullName = "";
    public static final String orgLevelText = "";

    public static boolean isSingleCity() {
        return !TextUtils.isEmpty(cityId);
    }

    public static boolean isSingleOrg() {
        return !TextUtils.isEmpty(orgId);
    }
}
