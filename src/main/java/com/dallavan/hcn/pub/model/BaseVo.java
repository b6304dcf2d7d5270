package com.dallavan.hcn.pub.model;

import java.io.Serializable;

/** Base of the value objects passed as extras. */
public class BaseVo implements Serializable {
}
