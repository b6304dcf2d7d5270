/*
 * Discharge summary, every field free text; Gson leaves a field null when the JSON lacks its key.
 */
package com.dallavan.hcn.pub.model.healthrecord;

/**
 * A discharge summary (parsed by Gson).
 */
public class HosOutDetailsVo {
    public String inDiagnosis;
    public String outDiagnosis;
    public String doctorName;
    public String inConditions;
    public String outConditions;
    public String process;
    public String outDoctorAdvice;
}
