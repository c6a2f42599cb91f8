/*
 * Serializable pair of display text and area code, with a fixed serialVersionUID so serialized
 * forms stay readable while the fields match.
 */
package cn.melbelia.kozhibo.widget;

import java.io.Serializable;

public class Pickers implements Serializable{
	private static final long serialVersionUID = 1L;
	private String showConetnt;//显示内容	
	private String areaId;//地区code

	
	/**
	 * Leaves both fields null until they are set.
	 */
	public Pickers(){
		
	}
	
	public Pickers(String showConetnt, String areaId) {
		super();
		this.showConetnt = showConetnt;
		this.areaId = areaId;
	}
	
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	
	public String getShowConetnt() {
		return showConetnt;
	}
	public void setShowConetnt(String showConetnt) {
		this.showConetnt = showConetnt;
	}
	
	
}
