/*
 * Empty Serializable type with no fields, so it holds no state.
 */
package com.dallavan.hcn.pub.model.app.appoint;

import java.io.Serializable;

public class SignVo implements Serializable {
}
