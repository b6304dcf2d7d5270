/*
 * One health activity with picture, text and author; only readCount has a getter, and the rest are
 * read as fields.
 */
package com.dallavan.hcn.pub.model.service;

import java.io.Serializable;

/**
 * One health activity of pcn.pcnHealthActivitiesService/getPcnHealthActivitiesList.
 */
public class HealthyActivitiesVo implements Serializable {
	public String img;
	public String title;
	public String createDt;
	public String createUser;
	public String content;
	public int readCount;

	public int getReadCount() {
		return readCount;
	}
}
