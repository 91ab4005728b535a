package com.melteno.bean;

/**
 * One tile of the skill grid: its name and the drawable resource shown above it.
 */
public class SkillBean {
	private String skillName;
	private int skillUrl;

	public SkillBean(String skillName, int skillUrl) {
		this.skillName = skillName;
		this.skillUrl = skillUrl;
	}

	public String getSkillName() {
		return skillName;
	}

	public int getSkillUrl() {
		return skillUrl;
	}
}
