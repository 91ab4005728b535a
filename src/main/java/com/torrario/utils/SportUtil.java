package com.torrario.utils;

public class SportUtil {

	private static SportUtil instance;
	
	private float scale = 1.0f;
	
	// 将分转换成时:分
	public String tranMinByDayToHouMin(int minByDay){
		// For example, 125 minutes gives "2:05"; minutes below 10 are zero-padded.
		int H = minByDay/60;
		int m = minByDay%60;
		return H + ":" + (m<10?"0":"")+m;
	}
	
	private SportUtil(){};
	
	public void setScale(float scale){
		this.scale = scale;
	}
	
	/**
	 * 计算移动距离
	 * 
	 * @param stepLen 步长/cm
	 * @param steps 步数
	 * @return 移动距离/km
	 */
	public float calcDistance(int stepLen, int steps) {
		// A step length of 70 cm times 10000 steps gives 7.0 km, then scaled. The result is
		// rounded to two decimals.
		float length = stepLen * steps * 0.01f / 1000 * this.scale;
		length = Math.round(length * 100) / 100f;
		return length;
	}
	
	/**
	 * 片段运动总的消耗
	 * 
	 * @param weight
	 *            体重/KG
	 * @param height
	 *            身高/cm
	 * @param steps
	 *            步数
	 * @return 消耗/cal
	 */
	public int calcCalorie(int weight, int height, int steps) {
		// Adding 0.5 before truncating rounds non-negative values to the nearest integer. For
		// example, 60 kg, 170 cm and 10000 steps give 476.
		int cal = (int) (1.036f * weight * height * 0.45f * steps * 0.00001f + 0.5);
		return cal;
	}
	
	/**
	 * Lazily created shared instance, so a scale set by one caller affects all callers.
	 */
	public static SportUtil get() {
		if (null == instance) {
			instance = new SportUtil();
		}
		return instance;
	}
}
