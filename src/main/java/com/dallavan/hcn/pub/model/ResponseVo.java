package com.dallavan.hcn.pub.model;

/**
 * The answer of a plain GET (HttpApi.get): the HTTP status and the body text.
 */
public class ResponseVo {
    public int statusCode;
    public String responseJson;
}
