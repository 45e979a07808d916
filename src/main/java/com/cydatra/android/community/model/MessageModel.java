/*
 * Stores one message per row in TB_MESSAGE, with its date, title, message id, category, community
 * code and action, and a local id filled by autoincrement.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.PrimaryKey;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name = "TB_MESSAGE")
public class MessageModel implements Serializable{
	
	private static final long serialVersionUID = -114007480593750930L;
	
	/**
	 * Two separate ids are kept: id is the autoincrement row key, and msgId is a value the caller
	 * sets. Both are primitive longs, so they read 0 when unset.
	 */
	@Column(name = "ID", type = "INTEGER")
	@PrimaryKey(strategy = "AUTOINCREMENT")
	private long id;
	
	/**
	 * The date is kept as text rather than a number, so it is stored in whatever form it is set.
	 */
	@Column(name = "DATE", type = "TEXT")
	private String date;
	
	@Column(name = "TITLE", type = "TEXT")
	private String title;
	
	
	@Column(name = "MSG_ID", type = "INTEGER")
	private long msgId;
	
	/**
	 * Category, community code and action are plain text, null until set, and are not checked
	 * here.
	 */
	@Column(name = "CATEGORY", type = "TEXT")
	private String category;
	
	@Column(name = "COMMUNITY_CODE", type = "TEXT")
	private String communityCode;
	
	@Column(name = "ACTION", type = "TEXT")
	private String action;

	public String getAction() {
		return action;
	}

	public String getCategory() {
		return category;
	}

	public String getCommunityCode(){
		return communityCode;
	}
	public String getDate() {
		return date;
	}

	public long getId() {
		return id;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setCommunityCode(String communityCode){
		this.communityCode = communityCode;
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
