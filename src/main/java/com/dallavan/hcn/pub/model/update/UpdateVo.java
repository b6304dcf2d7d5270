package com.dallavan.hcn.pub.model.update;

/**
 * hcn.version/getLatestVersion answer: url (path under the update host), version, content,
 * updateType ("1" = forced).
 */
public class UpdateVo {
	public String url;
	public String version;
	public String content;
	public String updateType;
}
