/*
 * Constitution test result: a type string and two integer result fields, held Serializable.
 */
package com.dallavan.hcn.pub.model.cyclopedia;

import java.io.Serializable;

public class BodyTestResultVo implements Serializable {
    public String physiqueType;
    public int identifyResult;
    public int exchangeCore;
}
