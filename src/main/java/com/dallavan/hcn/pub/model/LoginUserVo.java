package com.dallavan.hcn.pub.model;

/** The signed-in account: the token sent with every server call. */
public class LoginUserVo extends BaseVo {
    public String accessToken;
}
