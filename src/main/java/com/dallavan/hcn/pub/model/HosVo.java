package com.dallavan.hcn.pub.model;

/** A hospital as picked by the user (extra "hosVo"). */
public class HosVo extends BaseVo {
    public String orgId;
    public String fullName;
}
