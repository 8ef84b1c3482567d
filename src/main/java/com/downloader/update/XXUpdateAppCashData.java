/*
 * Holds one app's cached download record: its id, version, downloaded data, completion flag and
 * file size, all kept as strings. Each field starts as "0", and each setter stores "0" in place of
 * an empty string, so the getters never return an empty value. A null argument makes a setter
 * throw NullPointerException from its equals call.
 */
package com.downloader.update;

public class XXUpdateAppCashData {

	/**
	 * appId
	 */
	private String AppId = "0";
	/**
	 * 版本号
	 */
	private String AppVersion = "0";
	/**
	 * 下载数据
	 */
	private String CashData = "0";
	/**
	 * 是否已经下载完成
	 */
	private String isDownload = "0";
	/**
	 * 文件大小
	 */
	private String FileSize = "0";
	
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		if(appId.equals("")){
        	AppId = "0";
        }
        else{
        	AppId = appId;
        }
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		if(appVersion.equals("")){
			AppVersion = "0";
        }
        else{
        	AppVersion = appVersion;
        }
	}
	public String getCashData() {
		return CashData;
	}
	public void setCashData(String cashData) {
		if(cashData.equals("")){
			CashData = "0";
        }
        else{
        	CashData = cashData;
        }
	}
	public String getIsDownlaod() {
		return isDownload;
	}
	public void setIsDownlaod(String isDownload) {
		if(isDownload.equals("")){
			this.isDownload = "0";
        }
        else{
        	this.isDownload = isDownload;
        }
	}
	public String getFileSize() {
		return FileSize;
	}
	public void setFileSize(String fileSize) {
		if(fileSize.equals("")){
			FileSize = "0";
        }
        else{
        	FileSize = fileSize;
        }
	}
}
