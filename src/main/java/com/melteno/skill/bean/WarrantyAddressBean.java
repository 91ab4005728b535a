/*
 * Holds one venue's six text fields, set only by the constructor and read through getters; with no
 * setters, a changed venue means a new instance.
 */
package com.melteno.skill.bean;

/**
 * One authorised venue: id, name, contact person and phone, address and what is practised there.
 */
public class WarrantyAddressBean {
	private String id;
	private String name;
	private String personName;
	private String personPhoneNum;
	private String address;
	private String practiceContent;

	/**
	 * Arguments follow field order and are stored as given without checks, so a null or empty
	 * phone or address reaches the getters unchanged.
	 */
	public WarrantyAddressBean(String id, String name, String personName, String personPhoneNum,
			String address, String practiceContent) {
		this.id = id;
		this.name = name;
		this.personName = personName;
		this.personPhoneNum = personPhoneNum;
		this.address = address;
		this.practiceContent = practiceContent;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPersonName() {
		return personName;
	}

	public String getPersonPhoneNum() {
		return personPhoneNum;
	}

	public String getAddress() {
		return address;
	}

	public String getPracticeContent() {
		return practiceContent;
	}
}
