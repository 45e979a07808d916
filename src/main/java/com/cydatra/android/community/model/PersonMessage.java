/*
 * Maps one pushed message for a user onto TB_PERSON_MESSAGE, keyed by an auto-increment ID column,
 * with a separate messageId, a read flag, title, target page and date. The String constants name
 * the two push types and the int constants the read state. Accessors do no checks.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.Id;
import com.zuomj.android.db.Table;

import java.io.Serializable;

/*个人推送信息表*/
@Table(name = "TB_PERSON_MESSAGE")
public class PersonMessage implements Serializable {
	private static final long serialVersionUID = 2601822977053433322L;

    public static final String PUSH_TYPE_PERSON="mail";//个人消息
	public static final String PUSH_TYPE_BROAD_CAST="boardcast";//广播消息

    public static final int IS_READ=1;//已读
	public static final int IS_READ_NOT=0;//未读
	/**
	 * The local row key, apart from messageId; a new instance holds 0 here until setId is called.
	 */
	@Id(strategy = "AUTOINCREMENT")
	@Column(name = ("ID"), type = "INTEGER")
	private int id;//消息ID
	@Column(name = ("USER_CODE"), type = "TEXT")
	private String userCode;//用户编码
	@Column(name = ("MESSAGE_ID"), type = "LONG")
	private long messageId;//信息 编号
	/**
	 * Starts at 0, which is IS_READ_NOT, so a new message counts as unread until
	 * setIsRead(IS_READ).
	 */
	@Column(name = ("IS_READ"), type = "INTEGER")
	private int isRead;//是否已经读了(0，未读，1，已读)
	@Column(name = ("TITLE"), type = "TEXT")
	private String title;//简介
	@Column(name = ("ACTION"), type = "TEXT")
	private String action;//跳转页面
	@Column(name = ("DATE"), type = "TEXT")
	private String date;//日期
	
	public String getAction() {
		return action;
	}

	public String getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public int getIsRead() {
		return isRead;
	}

	public long getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
