package com.dallavan.hcn.pub.model;

/**
 * The answer of a plain GET (HttpApi.get): the body text.
 */
public class ResponseVo {
    public String responseJson;
}
