/*
 * One row of the points history: id, time, description and points amount as strings, plus two
 * flags for whether the row is ticked and whether the list is in edit mode. Both flags start
 * false, and their getters use the getIs prefix.
 */
package com.torrario.entity;

/**
 * 积分明细的一项
 */
public class IntegralDetalListItem {
	private String id;
	private String time;
	private String instruction;
	private String integral;
	private boolean isChecked;
	private boolean isEdit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
}
