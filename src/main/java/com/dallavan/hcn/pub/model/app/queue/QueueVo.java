/*
 * One queue entry: the patient's own number, the number being called, and waitCount people
 * waiting.
 */
package com.dallavan.hcn.pub.model.app.queue;

import java.io.Serializable;

/** One of the patient's queue entries. */
public class QueueVo implements Serializable {
    public String deptName;
    public String doctorName;
    public String myNo;
    public String currentNo;
    public int waitCount;
    public String workDate;
}
