package com.dallavan.hcn.pub.model.app.evaluate;

import java.io.Serializable;

/**
 * One evaluation of an appointment (businessId = appointment id). content is the first text,
 * addContent the follow-up one.
 */
public class EvaluateListVo implements Serializable {
    public String id;
    public String businessId;
    public String doctName;
    public int level;
    public String content;
    public String addContent;
}
