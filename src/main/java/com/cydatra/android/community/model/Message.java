/*
 * Describes one message row in the MESSAGE table through xUtils annotations, with messageId as the
 * primary key and the action link, creation date and subtitle as columns, plus a clicked flag
 * beside them.
 */
package com.cydatra.android.community.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "MESSAGE")
public class Message {
	@Column
	public String actionUrl;
	@Column
	public String createDate;
	@Column
	public String subTitle;
	/**
	 * An int key, so a message whose id was never set keeps id 0.
	 */
	@Id
	public int messageId;
	public boolean clicked;
	
	public String getActionUrl() {
		return actionUrl;
	}
	public String getCreateDate() {
		return createDate;
	}
	public int getMessageId() {
		return messageId;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public boolean isClicked() {
		return clicked;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	@Override
	public String toString() {
		return "Message [actionUrl=" + actionUrl + ", createDate="
				+ createDate + ", subTitle=" + subTitle + ", messageId="
				+ messageId + "]";
	}
	
}
