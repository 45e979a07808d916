/*
 * Represents a phone contact with its id, display name and number, and sorts contacts by display
 * name through Comparable.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;

/**
 * 
 * 联系人
 *
 */
public class Contact implements Serializable ,Comparable<Contact>{

	private static final long serialVersionUID = 1607969066175287528L;
	private String contactId;
	private String disPlayName;
	private String phoneNumber;
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public Contact(){}
	
	public Contact(String contactId, String disPlayName, String phoneNumber) {
		this.contactId = contactId;
		this.disPlayName = disPlayName;
		this.phoneNumber = phoneNumber;
	}
	// orders contacts by display name using Chinese collation
	@Override
	public int compareTo(Contact contact) {
		// A collator is fetched on every comparison, so a sort asks for one per compare. Both
		// display names must be non-null, since the collator's compare does not accept null.
		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		return collator.compare(this.disPlayName, contact.getDisPlayName());
	}
	public String getContactId() {
		return contactId;
	}
	public String getDisPlayName() {
		return disPlayName;
	}
	public String getPhoneNumber(){
		return phoneNumber;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public void setDisPlayName(String disPlayName) {
		this.disPlayName = disPlayName;
	}
	public void setPhoneNumber(String phoneNumber){
		this.phoneNumber = phoneNumber;
	}
}
