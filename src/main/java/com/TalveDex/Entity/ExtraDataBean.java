/*
 * Keeps one shared instance in a static field, created lazily and cleared on request, whose nation
 * string is reported by the message builders as extra data.
 */
package com.TalveDex.Entity;

public class ExtraDataBean {
	private static ExtraDataBean extraDataBean=null;
	private String nation;
	private String extraData;
	
	public ExtraDataBean()
	{
		
	}
	public static ExtraDataBean createExtraDataBean() {
	    if (extraDataBean == null) extraDataBean = new ExtraDataBean();
		return extraDataBean;
	}
	
	public static void removeExtraDataBean() {
	    if (extraDataBean != null) extraDataBean = null;
	}
	
	/**
	 * Returns null before createExtraDataBean or after removeExtraDataBean, and every message
	 * builder calls getExtraData on this result.
	 */
	public static ExtraDataBean getExtraDataBean() {
		return extraDataBean;
	}
	
	public String getNation() {
		return this.nation;
	}
	
	public void setNation(String nation) {
		this.nation=nation;
	}
	
	/**
	 * Overwrites the extraData field on each call, returning "---" while nation is null and nation
	 * itself otherwise.
	 */
	public String getExtraData() {
		extraData = "---";
		if (getNation()!=null) extraData = getNation();
		return extraData;
	}
}
