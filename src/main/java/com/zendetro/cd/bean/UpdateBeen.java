/*
 * Serializable holder of update information: two paths, a version text, a terminal type, update
 * log text and a force flag, all Strings with plain accessors.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;

public class UpdateBeen implements Serializable {

	private String updatePath;
	private String versionInfo;
	private String apkPath;
	private String terminalType;
	private String updateLogs;
	/**
	 * isForce is a String, not a boolean, so callers must compare its text; the getter getIsForce
	 * makes isForce the bean property name.
	 */
	private String isForce;

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getUpdatePath() {
		return updatePath;
	}

	public void setUpdatePath(String updatePath) {
		this.updatePath = updatePath;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getUpdateLogs() {
		return updateLogs;
	}

	public void setUpdateLogs(String updateLogs) {
		this.updateLogs = updateLogs;
	}
}
