/*
 * Mutable data holder whose public fields all start non-null.
 */
package com.sj.catalogviewer.model;

public class DownFileModel {
	public String name="";
	public String url="";
	public int pic_type=0;
	public String ex2="";
	public String ex3="";
	public int count=0;
}
