package com.dallavan.hcn.pub.model.my;

import java.util.List;

/**
 * The feedback-classify dictionary: its items are the question types.
 */
public class QuestionTypeVo {
	public List<QuestionTypeItemsVo> items;
}
