/*
 * Holds update information: a version name, its release notes, and an int flag hasNewVersion. The
 * flag starts at 0 and any int can be stored in it.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

public class Version implements Serializable{

	private static final long serialVersionUID = 2782814965491283006L;
	
	private String versionName;
	private String releaseNote;
	private int hasNewVersion = 0;
	
	public int getHasNewVersion() {
		return hasNewVersion;
	}
	public String getReleaseNote() {
		return releaseNote;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setHasNewVersion(int hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}
	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
