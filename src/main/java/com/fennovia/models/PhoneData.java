/*
 * Plain holder for one phone entry, number, type, share value and carrier id, all strings that
 * start null and are neither serialized nor parcelled.
 */
package com.fennovia.models;

public class PhoneData {
	private String type;
	private String share;
	
	public void setType(String type) {
		this.type = type;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setCarrierid(String carrierid) {
		this.carrierid = carrierid;
	}
	
	private String num;
	private String carrierid;
	
	public String getType() {
		return type;
	}
	public String getShare() {
		return share;
	}
	public String getNum() {
		return num;
	}
	public String getCarrierid() {
		return carrierid;
	}
	

}
