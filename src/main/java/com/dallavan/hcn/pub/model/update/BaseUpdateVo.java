package com.dallavan.hcn.pub.model.update;

/**
 * The latest version as UpdateVersion keeps it: download address, version, notes, update type.
 */
public class BaseUpdateVo {
	public String downUrl;
	public String versionName;
	public String description;
	public String updateType;
}
