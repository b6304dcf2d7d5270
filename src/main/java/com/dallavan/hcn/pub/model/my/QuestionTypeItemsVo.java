package com.dallavan.hcn.pub.model.my;

import java.io.Serializable;

/**
 * One dictionary item: key (code) and text (shown name).
 */
public class QuestionTypeItemsVo implements Serializable {
	public String key;
	public String text;
}
