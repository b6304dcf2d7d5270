package com.dallavan.hcn.pub.model;

/** Account properties of the signed-in user. */
public class PropertiesVo extends BaseVo {
    public String inviteCode;
}
