/*
 * One news item: list picture, title, times, source, body and read count, all read as public
 * fields.
 */
package com.dallavan.hcn.pub.model.service;

import java.io.Serializable;

/**
 * One health news item of pcn.pcnHealthNewsService/getPcnHealthNewsListForApp.
 */
public class HealthyNewsVo implements Serializable {
	public String listpic;
	public String title;
	public String created;
	public String issuanceTime;
	public String source;
	public String content;
	public int readCount;
}
