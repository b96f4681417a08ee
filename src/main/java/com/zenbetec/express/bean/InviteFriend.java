/*
 * Serializable holder for one address-book contact that may be invited, filled through setters. It
 * has a public selection flag that is read and written directly, and a private flag behind isTag
 * and setTag for a past invitation.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

/**
 * 通讯录中可邀请的联系人
 */
public class InviteFriend implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 是否被选中要邀请 */
	public boolean isChecked;

	private String contactId;
	private String displayName;
	private String number;
	/** 是否已经邀请过 */
	private boolean tag;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
