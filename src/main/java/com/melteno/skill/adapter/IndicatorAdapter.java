/*
 * Binds the body-composition readings in a QNData to list rows and grades each reading against
 * fixed thresholds. The thresholds depend on the QNUser's gender and height, on age and on the
 * weight reading. getView does all the work: it picks a unit and a grade by matching substrings of
 * the item name, then saves the formatted value and grade in per-metric fields. When the last
 * position is bound, it hands all twenty fields to the OnResultListener, once per setQnData. Rows
 * can expand to show an introduction text, and the open positions live in a set that getView and
 * the row click handlers share, so they survive view recycling.
 */
package com.melteno.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;
import com.kitnew.ble.QNUser;
import com.torrario.R;
import com.torrario.global.MyApplication;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class IndicatorAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until setQnData is called; getCount reports 0 while it is null, so the list shows no
	 * rows and getView is not reached without data.
	 */
	private QNData qnData;
	private QNUser user;
	/**
	 * Positions whose introduction panel is open. It is keyed by position, not by item, and
	 * setQnData leaves it as is, so a row that is open stays open when new data arrives for that
	 * position.
	 */
	private final Set<Integer> expandedPositions = new HashSet<Integer>();
	
	/**
	 * Latest formatted value per metric. getView writes each one as that metric's row is bound,
	 * and they are read only when the result callback fires; each keeps its value until a later
	 * row of the same metric overwrites it.
	 */
	private String weigthValueStr = "";
	private String BMIValueStr = "";
	private String tiZhiLvValueStr = "";
	private String tiShuiFenValueStr = "";
	private String JiChuDaiXieLiangValueStr = ""; // 基础代谢量
	private String piXiaZhiFangLvValueStr = ""; // 皮下脂肪率
	private String neiZangZhiFangDengJiValueStr = ""; // 内脏脂肪等级
	private String guGeJiLvValueStr = ""; // 骨骼肌率
	private String guLiangValueStr = "";  // 骨量
	private String danBaiZhiValueStr = "";  // 蛋白质

	/**
	 * Grade labels that pair with the value fields above; each is written in the same branch as
	 * its value.
	 */
	private String weightStandardStr = ""; // 标准体重
	private String BMIStandardStr = ""; // BMI
	private String tiZhiLvStandardStr = ""; // 体脂率
	private String tiShuiFenStandardStr = ""; // 体水分率
	private String jiChuDaiXieLiangStandardStr = ""; // 基础代谢量
	private String piXiaZhiFangStandardStr = ""; // 皮下脂肪率
	private String neiZangZhiFangDengJiStandardStr = ""; // 内脏脂肪等级
	private String guGeJiLvStandardStr = "" ;// 骨骼肌率
	private String guLiangStandardStr = ""; // 骨量
	private String danBaiZhiStandardStr = ""; // 蛋白质
	
	/**
	 * Raw weight from the most recently bound weight row. The basal metabolism row divides by it
	 * and the bone mass row picks its bounds by it, so their grades use whatever weight was bound
	 * before them: the previous value, or 0 before any weight row.
	 */
	double weigthValue = 0;
	/**
	 * Set once the callback has fired and cleared by setQnData, so binding the last row again
	 * while scrolling does not report the same data twice.
	 */
	private boolean isRecord = false;
	public OnResultListener mOnResultListener = null; 
	
	/**
	 * Receives the ten formatted values followed by the ten grade labels, with the metrics in the
	 * same order in both halves.
	 */
	public interface OnResultListener{
		public void onReturnResult(String weigth, String BMI, String tiZhiLv, String tiShuiFen,
				String JiChuDaiXieLiang, String PiXiaZhiFangLv, String NeiZangZhiFangDengJi,
				String GuGeJiLv, String GuLiang, String danBaiZhiStr,
				String weightStand, String BMIStand, String tiZhiLvStand, String tiShuiFenStand,
				String JiChuDaiXieLiangStand, String PiXiaZhiFangLvStand, String NeiZangZhiFangDengJiStand,
				String GuGeJiLvStand, String GuLiangStand, String danBaiZhiStandStr);
	}
	
	public void setResultListener(OnResultListener listener) {
		mOnResultListener = listener;
	}

	public IndicatorAdapter(Context context, QNUser user) {
		super();
		this.context = context;
		this.user = user;
	}

	/**
	 * New data rebinds the rows, and the result is reported again for it; the stored value and
	 * standard strings are not cleared.
	 */
	public void setQnData(QNData qnData) {
		this.qnData = qnData;
		isRecord = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return qnData == null ? 0 : qnData.size();
	}

	@Override
	public Object getItem(int position) {
		return qnData.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row view is inflated and its child views are cached only once; a recycled row
		// takes its holder from the tag, so any text not set below keeps what the recycled row
		// showed.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.indicator_list_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.valueTv = (TextView) convertView.findViewById(R.id.valueTv);
			holder.standTv = (TextView) convertView.findViewById(R.id.standTv);
			holder.intrduceTv = (TextView) convertView.findViewById(R.id.indicator_list_item_introduce_tv);
			holder.listLL = (LinearLayout) convertView
					.findViewById(R.id.indicator_list_item_ll);
			holder.introduceLL = (LinearLayout) convertView
					.findViewById(R.id.indicator_list_item_introduce_ll);
			holder.showIv = (ImageView) convertView
					.findViewById(R.id.indicator_list_item_show_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads through getAll() by position, the same index range that getCount gets from size().
		QNItemData data = qnData.getAll().get(position);
		String unit = "";
		
		// Units come from substring matches where the first match wins. A name with 体重 or 骨量 gets
		// KG, and one with 脂肪率 (which also covers 皮下脂肪率) or another percentage metric gets %.
		// Names such as BMI or 内脏脂肪等级 match none and keep the empty unit.
		if(data.name.contains("体重") || data.name.contains("骨量")){
			unit = "KG";
		}else if(data.name.contains("体脂率") || data.name.contains("脂肪率") || data.name.contains("体水分") || data.name.contains("骨骼肌率") || data.name.contains("蛋白质")){
			unit = "%";
		}else if(data.name.contains("基础代谢量")){
			unit = "kcal";
		}
		// 女士  (身高 - 70) * 0.6
		double standardBodyWeightFemaleStr1 = (user.getHeight() - 70)*0.6;
		// 男士  (身高 - 80) * 0.7
		double standardBodyWeightMaleStr2 = (user.getHeight() - 80)*0.7;
		
		// Band edges at ±10% and ±20% of the standard weight. Example for a female of height 160:
		// standard (160-70)*0.6 = 54, so the edges are 43.2, 48.6, 59.4 and 64.8, and a reading of
		// 50 falls in [48.6, 59.4), which is 标准.
		double standardBodyWeightFemaleLowerLimitTenPrecent = standardBodyWeightFemaleStr1*0.9;
		double standardBodyWeightMaleLowerLimitTenPrecent = standardBodyWeightMaleStr2*0.9;
		double standardBodyWeightFemaleLowerLimitTwentyPrecent = standardBodyWeightFemaleStr1*0.8;
		double standardBodyWeightMaleLowerLimitTwentyPrecent = standardBodyWeightMaleStr2*0.8;
		double standardBodyWeightFemaleUpLimitTenPrecent = standardBodyWeightFemaleStr1*1.1;
		double standardBodyWeightMaleUpLimitTenPrecent = standardBodyWeightMaleStr2*1.1;
		double standardBodyWeightFemaleUpLimitTwentyPrecent = standardBodyWeightFemaleStr1*1.2;
		double standardBodyWeightMaleUpLimitTwentyPrecent = standardBodyWeightMaleStr2*1.2;
		
		// Age comes from MyApplication's current user, not from the user passed to the
		// constructor, and counts whole calendar years only: born in year Y and measured in year
		// Y+28 gives 28, whatever the birthday.
		int bornYear = MyApplication.get().getCurrentUser().getBirYear();
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		int currentAge = currentYear - bornYear;
		
		// Female bone mass bounds for the weight bands below 45, [45, 60) and 60 or more. In each
		// band a reading below the lower bound is 偏低, one below the upper bound is 标准, and one at
		// or above it is 偏高.
		double BondMassValuePartOneLowerLimitUnchange = 1.62;
		double BondMassValuePartOneUpLimitUnchange = 1.9800000000000002;
		double BondMassValuePartTwoLowerLimitUnchange = 1.9800000000000002;
		double BondMassValuePartTwoUpLimitUnchange = 2.4200000000000004;
		double BondMassValuePartThreeLowerLimitUnchange = 2.25;
		double BondMassValuePartThreeUpLimitUnchange = 2.75;
		
		// Male bone mass bounds, used in the same way for the weight bands below 60, [60, 75) and
		// 75 or more.
		double BondMassMaleValuePartOneLowerLimitUnchange = 2.25;
		double BondMassMaleValuePartOneUpLimitUnchange = 2.75;
		double BondMassMaleValuePartTwoLowerLimitUnchange = 2.61;
		double BondMassMaleValuePartTwoUpLimitUnchange = 3.19;
		double BondMassMaleValuePartThreeLowerLimitUnchange = 2.8800000000000003;
		double BondMassMaleValuePartThreeUpLimitUnchange = 3.5200000000000005;
		
		// Rounds to two fraction digits. Because the integer part is #, values below 1 lose the
		// leading zero: 0.5 gives ".50", while 72.456 gives "72.46". Only the strings saved for
		// the callback use this; the row itself shows the raw value.
		DecimalFormat df = new DecimalFormat("#.00");
		
		// The chain tests the keys in a fixed order and runs only the first branch that matches.
		// Each branch sets the row's grade text and the matching field to the same label.
		if (data.name.contains("体重")) { // 标准体重
			weigthValueStr = df.format(data.value);
			weigthValue = data.value;
			// Only genders 0 and 1 are graded; for any other value this block sets no grade.
			if (user.getGender() == 0) { // 女士
				if (data.value < standardBodyWeightFemaleLowerLimitTwentyPrecent) { // 严重不足 小于 标准体重-20%
					holder.standTv.setText("严重不足");
					weightStandardStr = "严重不足";
				}else if (data.value >= standardBodyWeightFemaleLowerLimitTwentyPrecent && data.value < standardBodyWeightFemaleLowerLimitTenPrecent ) { // 偏轻 标准体重-20%~标准体重-10%
					holder.standTv.setText("偏轻");
					weightStandardStr = "偏轻";
				}else if (data.value >= standardBodyWeightFemaleLowerLimitTenPrecent && data.value < standardBodyWeightFemaleUpLimitTenPrecent ) { // 标准 标准体重±10%
					holder.standTv.setText("标准");
					weightStandardStr = "标准";
				}else if (data.value >= standardBodyWeightFemaleUpLimitTenPrecent && data.value < standardBodyWeightFemaleUpLimitTwentyPrecent) { // 超标 标准体重+10%~标准体重+20%
					holder.standTv.setText("超标");
					weightStandardStr = "超标";
				}else if (data.value >= standardBodyWeightFemaleUpLimitTwentyPrecent) { // 严重超标 大于标准体重+20%
					holder.standTv.setText("严重超标");
					weightStandardStr = "严重超标";
				}
			} else if (user.getGender() == 1){ // 男士
				// Example for a male of height 175: standard (175-80)*0.7 = 66.5, so the edges are
				// 53.2, 59.85, 73.15 and 79.8. A reading of 75 lies in [73.15, 79.8), which is 超标.
				if (data.value < standardBodyWeightMaleLowerLimitTwentyPrecent) { // 严重不足 小于 标准体重-20%
					holder.standTv.setText("严重不足");
					weightStandardStr = "严重不足";
				}else if (data.value >= standardBodyWeightMaleLowerLimitTwentyPrecent && data.value < standardBodyWeightMaleLowerLimitTenPrecent ) { // 偏轻 标准体重-20%~标准体重-10%
					holder.standTv.setText("偏轻");
					weightStandardStr = "偏轻";
				}else if (data.value >= standardBodyWeightMaleLowerLimitTenPrecent && data.value < standardBodyWeightMaleUpLimitTenPrecent ) { // 标准 标准体重±10%
					holder.standTv.setText("标准");
					weightStandardStr = "标准";
				}else if (data.value >= standardBodyWeightMaleUpLimitTenPrecent && data.value < standardBodyWeightMaleUpLimitTwentyPrecent) { // 超标 标准体重+10%~标准体重+20%
					holder.standTv.setText("超标");
					weightStandardStr = "超标";
				}else if (data.value >= standardBodyWeightMaleUpLimitTwentyPrecent) { // 严重超标 大于标准体重+20%
					holder.standTv.setText("严重超标");
					weightStandardStr = "严重超标";
				}
			}
		}else if(data.name.contains("BMI")){ //BMI
			// BMI bands do not depend on gender. 18 and 25 are each the lower edge of the next
			// band, so a reading of exactly 25.0 is 偏高.
			BMIValueStr = df.format(data.value);
			if (data.value < 18.0f) { // 偏低
				holder.standTv.setText("偏低");
				BMIStandardStr = "偏低";
			}else if (data.value >= 18.0f && data.value < 25.0f){ // 标准
				holder.standTv.setText("标准");
				BMIStandardStr = "标准";
			}else if (data.value >= 25.0f){ // 偏高
				holder.standTv.setText("偏高");
				BMIStandardStr = "偏高";
			}
		}else if(data.name.contains("体脂率")){ //体脂率
			// Female bands begin 10 points above the male ones (21/31/36 against 11/21/26), so a
			// reading of 23 is 标准 for a female but 微胖 for a male.
			tiZhiLvValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (data.value < 21.0f) { // 偏瘦
					holder.standTv.setText("偏瘦");
					tiZhiLvStandardStr = "偏瘦";
				}else if (data.value >= 21.0f && data.value < 31.0f){ // 标准
					holder.standTv.setText("标准");
					tiZhiLvStandardStr = "标准";
				}else if (data.value >= 31.0f && data.value < 36.0f){ // 微胖
					holder.standTv.setText("微胖");
					tiZhiLvStandardStr = "微胖";
				}else if (data.value >= 36.0f){ // 肥胖
					holder.standTv.setText("肥胖");
					tiZhiLvStandardStr = "肥胖";
				}
			} else if (user.getGender() == 1){ // 男士
				if (data.value < 11.0f) { // 偏瘦
					holder.standTv.setText("偏瘦");
					tiZhiLvStandardStr = "偏瘦";
				}else if (data.value >= 11.0f && data.value < 21.0f){ // 标准
					holder.standTv.setText("标准");
					tiZhiLvStandardStr = "标准";
				}else if (data.value >= 21.0f && data.value < 26.0f){ // 微胖
					holder.standTv.setText("微胖");
					tiZhiLvStandardStr = "微胖";
				}else if (data.value >= 26.0f){ // 肥胖
					holder.standTv.setText("肥胖");
					tiZhiLvStandardStr = "肥胖";
				}
			}
			
		}else if(data.name.contains("体水分")){ //体水分
			// A reading of 50 falls in the female [45, 60) band, which is 标准, but is below the
			// male lower edge of 55, which is 偏低.
			tiShuiFenValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (data.value < 45.0f) { // 偏低
					holder.standTv.setText("偏低");
					tiShuiFenStandardStr = "偏低";
				}else if (data.value >= 45.0f && data.value < 60.0f){ // 标准
					holder.standTv.setText("标准");
					tiShuiFenStandardStr = "标准";
				}else if (data.value >= 60.0f){ // 偏高
					holder.standTv.setText("偏高");
					tiShuiFenStandardStr = "偏高";
				}
			} else if (user.getGender() == 1){ // 男士
				if (data.value < 55.0f) { // 偏低
					holder.standTv.setText("偏低");
					tiShuiFenStandardStr = "偏低";
				}else if (data.value >= 55.0f && data.value < 65.0f){ // 标准
					holder.standTv.setText("标准");
					tiShuiFenStandardStr = "标准";
				}else if (data.value >= 65.0f){ // 偏高
					holder.standTv.setText("偏高");
					tiShuiFenStandardStr = "偏高";
				}
			}
		}else if(data.name.contains("基础代谢量")){ //基础代谢量
			// Graded by the reading per unit of the saved weight against a minimum that depends on
			// age and gender, with only two outcomes. Example: a female aged 25 weighing 50 with a
			// reading of 1200 gives 1200/50 = 24, which is at least 23.6, so 达标. For each gender,
			// the two oldest bands share one threshold.
			JiChuDaiXieLiangValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (currentAge < 29) { // 29岁以下
					if ((data.value/weigthValue) < 23.6) { // 不达标
						
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}else if (currentAge >= 29 && currentAge < 49){ // [29, 49)
					if ((data.value/weigthValue) < 21.7) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}else if (currentAge >= 49 && currentAge < 69){ // [49, 69)
					if ((data.value/weigthValue) < 20.7) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}else if (currentAge >= 69){ // 69岁及以上
					if ((data.value/weigthValue) < 20.7) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}
			} else if (user.getGender() == 1){ // 男士
				if (currentAge < 29) { // 29岁以下
					if ((data.value/weigthValue) < 24) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}else if (currentAge >= 29 && currentAge < 49){ // [29, 49)
					if ((data.value/weigthValue) < 22.3) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}else if (currentAge >= 49 && currentAge < 69){ // [49, 69)
					if ((data.value/weigthValue) < 21.5) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}else if (currentAge >= 69){ // 69岁及以上
					if ((data.value/weigthValue) < 21.5) { // 不达标
						holder.standTv.setText("不达标");
						jiChuDaiXieLiangStandardStr = "不达标";
					}else{ // 达标
						holder.standTv.setText("达标");
						jiChuDaiXieLiangStandardStr = "达标";
					}
				}
			}
		}else if(data.name.contains("皮下脂肪率")){ // 皮下脂肪率
			// Reached only when no earlier key matched. A name with 皮下脂肪率 does not contain 体脂率, so
			// it lands here and not in the body-fat branch.
			piXiaZhiFangLvValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (data.value < 18.5) { // 偏瘦
					holder.standTv.setText("偏瘦");
					piXiaZhiFangStandardStr = "偏瘦";
				}else if (data.value >= 18.5 && data.value < 26.7){ // 标准
					holder.standTv.setText("标准");
					piXiaZhiFangStandardStr = "标准";
				}else if (data.value >= 26.7 && data.value < 30.8){ // 偏高
					holder.standTv.setText("偏高");
					piXiaZhiFangStandardStr = "偏高";
				}else if (data.value >= 30.8){ // 严重偏高
					holder.standTv.setText("严重偏高");
					piXiaZhiFangStandardStr = "严重偏高";
				}
			} else if (user.getGender() == 1){ // 男士
				if (data.value < 8.6) { // 偏瘦
					holder.standTv.setText("偏瘦");
					piXiaZhiFangStandardStr = "偏瘦";
				}else if (data.value >= 8.6 && data.value < 16.7){ // 标准
					holder.standTv.setText("标准");
					piXiaZhiFangStandardStr = "标准";
				}else if (data.value >= 16.7 && data.value < 20.7){ // 偏高
					holder.standTv.setText("偏高");
					piXiaZhiFangStandardStr = "偏高";
				}else if (data.value >= 20.7){ // 严重偏高
					holder.standTv.setText("严重偏高");
					piXiaZhiFangStandardStr = "严重偏高";
				}
			}
		}else if (data.name.contains("内脏脂肪等级")) { // 内脏脂肪等级
			// Gender does not change this grade. 9 and 14 are the lower edges of 偏高 and 严重超标, so a
			// level of 9.0 is already 偏高.
			neiZangZhiFangDengJiValueStr = df.format(data.value);
			if (data.value < 9.0f) { // 标准
				holder.standTv.setText("标准");
				neiZangZhiFangDengJiStandardStr = "标准";
			}else if (data.value >= 9.0f && data.value < 14.0f){ // 偏高
				holder.standTv.setText("偏高");
				neiZangZhiFangDengJiStandardStr = "偏高";
			}else if (data.value >= 14.0f){ // 严重超标
				holder.standTv.setText("严重超标");
				neiZangZhiFangDengJiStandardStr = "严重超标";
			}
		}else if(data.name.contains("骨骼肌率")){ // 骨骼肌率
			// The male bands sit 9 points above the female ones: [40, 50) is 标准 for a female and
			// [49, 59) for a male, so 45 is 标准 for a female and 偏低 for a male.
			guGeJiLvValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (data.value < 40f) { // 偏低
					holder.standTv.setText("偏低");
					guGeJiLvStandardStr = "偏低";
				}else if (data.value >= 40f && data.value < 50f){ // 标准
					holder.standTv.setText("标准");
					guGeJiLvStandardStr = "标准";
				}else if (data.value >= 50f){ // 偏高
					holder.standTv.setText("偏高");
					guGeJiLvStandardStr = "偏高";
				}
			} else if (user.getGender() == 1){ // 男士
				if (data.value < 49) { // 偏低
					holder.standTv.setText("偏低");
					guGeJiLvStandardStr = "偏低";
				}else if (data.value >= 49 && data.value < 59){ // 标准
					holder.standTv.setText("标准");
					guGeJiLvStandardStr = "标准";
				}else if (data.value >= 59){ // 偏高
					holder.standTv.setText("偏高");
					guGeJiLvStandardStr = "偏高";
				}
			}
		}else if(data.name.contains("骨量")){ // 骨量 
			// The bounds are chosen by the weight band of weigthValue, so the same reading can
			// change grade with weight. For a female, 2.0 is 标准 at a weight in [45, 60) but 偏低 at
			// 60 or more.
			guLiangValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (weigthValue < 45.0) { // 体重低于45kg
					if (data.value < BondMassValuePartOneLowerLimitUnchange) { // 偏低
						holder.standTv.setText("偏低");
						guLiangStandardStr = "偏低";
					}else if (data.value >= BondMassValuePartOneLowerLimitUnchange && data.value < BondMassValuePartOneUpLimitUnchange){ // 标准
						holder.standTv.setText("标准");
						guLiangStandardStr = "标准";
					}else if (data.value >= BondMassValuePartOneUpLimitUnchange){ // 偏高
						holder.standTv.setText("偏高");
						guLiangStandardStr = "偏高";
					}
				} else if(weigthValue >= 45.0 && weigthValue < 60.0){  // 体重 [45, 60)
					if (data.value < BondMassValuePartTwoLowerLimitUnchange) { // 偏低
						holder.standTv.setText("偏低");
						guLiangStandardStr = "偏低";
					}else if (data.value >= BondMassValuePartTwoLowerLimitUnchange && data.value < BondMassValuePartTwoUpLimitUnchange){ // 标准
						holder.standTv.setText("标准");
						guLiangStandardStr = "标准";
					}else if (data.value >= BondMassValuePartTwoUpLimitUnchange){ // 偏高
						holder.standTv.setText("偏高");
						guLiangStandardStr = "偏高";
					}
				} else if(weigthValue >= 60.0){  // 体重 [60, +∞)
					if (data.value < BondMassValuePartThreeLowerLimitUnchange) { // 偏低
						holder.standTv.setText("偏低");
						guLiangStandardStr = "偏低";
					}else if (data.value >= BondMassValuePartThreeLowerLimitUnchange && data.value < BondMassValuePartThreeUpLimitUnchange){ // 标准
						holder.standTv.setText("标准");
						guLiangStandardStr = "标准";
					}else if (data.value >= BondMassValuePartThreeUpLimitUnchange){ // 偏高
						holder.standTv.setText("偏高");
						guLiangStandardStr = "偏高";
					}
				}
			} else if (user.getGender() == 1){ // 男士
				if (weigthValue < 60.0) { // 体重低于60kg
					if (data.value < BondMassMaleValuePartOneLowerLimitUnchange) { // 偏低
						holder.standTv.setText("偏低");
						guLiangStandardStr = "偏低";
					}else if (data.value >= BondMassMaleValuePartOneLowerLimitUnchange && data.value < BondMassMaleValuePartOneUpLimitUnchange){ // 标准
						holder.standTv.setText("标准");
						guLiangStandardStr = "标准";
					}else if (data.value >= BondMassMaleValuePartOneUpLimitUnchange){ // 偏高
						holder.standTv.setText("偏高");
						guLiangStandardStr = "偏高";
					}
				} else if(weigthValue >= 60.0 && weigthValue < 75.0){  // 体重 [60, 75)
					if (data.value < BondMassMaleValuePartTwoLowerLimitUnchange) { // 偏低
						holder.standTv.setText("偏低");
						guLiangStandardStr = "偏低";
					}else if (data.value >= BondMassMaleValuePartTwoLowerLimitUnchange && data.value < BondMassMaleValuePartTwoUpLimitUnchange){ // 标准
						holder.standTv.setText("标准");
						guLiangStandardStr = "标准";
					}else if (data.value >= BondMassMaleValuePartTwoUpLimitUnchange){ // 偏高
						holder.standTv.setText("偏高");
						guLiangStandardStr = "偏高";
					}
				} else if(weigthValue >= 75.0){  // 体重 [ 75, +∞)
					if (data.value < BondMassMaleValuePartThreeLowerLimitUnchange) { // 偏低
						holder.standTv.setText("偏低");
						guLiangStandardStr = "偏低";
					}else if (data.value >= BondMassMaleValuePartThreeLowerLimitUnchange && data.value < BondMassMaleValuePartThreeUpLimitUnchange){ // 标准
						holder.standTv.setText("标准");
						guLiangStandardStr = "标准";
					}else if (data.value >= BondMassMaleValuePartThreeUpLimitUnchange){ // 偏高
						holder.standTv.setText("偏高");
						guLiangStandardStr = "偏高";
					}
				}
			}
		}else if (data.name.contains("蛋白质")) {
			// The male bands are 2 points above the female ones, so a reading of 15 is 标准 for a
			// female and 偏低 for a male.
			danBaiZhiValueStr = df.format(data.value);
			if (user.getGender() == 0) { // 女士
				if (data.value < 14.0f) { // 偏低
					holder.standTv.setText("偏低");
					danBaiZhiStandardStr = "偏低";
				}else if (data.value >= 14.0f && data.value < 16.0f){ // 标准
					holder.standTv.setText("标准");
					danBaiZhiStandardStr = "标准";
				}else if (data.value >= 16.0f){ // 偏高
					holder.standTv.setText("偏高");
					danBaiZhiStandardStr = "偏高";
				}
			} else if (user.getGender() == 1){ // 男士
				if (data.value < 16.0f) { // 偏低
					holder.standTv.setText("偏低");
					danBaiZhiStandardStr = "偏低";
				}else if (data.value >= 16.0f && data.value < 18.0f){ // 标准
					holder.standTv.setText("标准");
					danBaiZhiStandardStr = "标准";
				}else if (data.value >= 18.0f){ // 偏高
					holder.standTv.setText("偏高");
					danBaiZhiStandardStr = "偏高";
				}
			}
		}
		
		// The callback fires once per QNData, when its last position is bound, and
		// passes the fields as they stand. Metrics whose rows were not bound yet arrive empty, and
		// a value from earlier data stays if the new data lacks that metric.
		if (position == qnData.size() - 1 && !isRecord && mOnResultListener != null) {
			mOnResultListener.onReturnResult(weigthValueStr, BMIValueStr, tiZhiLvValueStr, tiShuiFenValueStr,
					JiChuDaiXieLiangValueStr, piXiaZhiFangLvValueStr, neiZangZhiFangDengJiValueStr,
					guGeJiLvValueStr, guLiangValueStr, danBaiZhiValueStr,
					weightStandardStr, BMIStandardStr, tiZhiLvStandardStr, tiShuiFenStandardStr,
					jiChuDaiXieLiangStandardStr, piXiaZhiFangStandardStr, neiZangZhiFangDengJiStandardStr,
					guGeJiLvStandardStr, guLiangStandardStr, danBaiZhiStandardStr);
			isRecord = true;
		}
		
		// The introduction text is chosen with the same key order as the grading chain, so each
		// row gets the text for the metric it was graded as.
		if (data.name.contains("体重")) {  // 体重
			holder.intrduceTv.setText(WEIGHTINTR);
		}else if (data.name.contains("BMI")) {
			holder.intrduceTv.setText(BMIINTR);
		}else if (data.name.contains("体脂率")) { // 体脂率
			holder.intrduceTv.setText(TIZHILVINTR);
		}else if (data.name.contains("体水分")) { // 体水分
			holder.intrduceTv.setText(TISHUIFENINTR);
		}else if (data.name.contains("基础代谢量")) { // 基础代谢量
			holder.intrduceTv.setText(JICHUDAIXIELIANGINTR);
		}else if (data.name.contains("皮下脂肪率")) { // 皮下脂肪率
			holder.intrduceTv.setText(PIXIATIZHILVINTR);
		}else if (data.name.contains("内脏脂肪等级")) { //内脏脂肪
			holder.intrduceTv.setText(NEIZANGZHIFANGDENGJIINTR);
		}else if (data.name.contains("骨骼肌率")) {  // 骨骼肌率
			holder.intrduceTv.setText(GUGEJILVINTR);
		}else if (data.name.contains("骨量")) { // 骨量 
			holder.intrduceTv.setText(GULIANGINTR);
		}else if (data.name.contains("蛋白质")) { // 蛋白质 
			holder.intrduceTv.setText(DANBAIZHIINTR);
		}
		
		holder.nameTv.setText(data.name);

		// 类型 13 的指标以字符串值显示
		if (data.type == 13) {
			holder.valueTv.setText(data.valueStr + unit);
		} else {
			// Other types show the raw number joined to the unit, not the two-decimal string saved
			// for the callback; for example, 65.4 with KG shows as 65.4KG.
			holder.valueTv.setText(data.value + unit);
		}

		// These final copies let the click handler reach this row's holder and position. The
		// handler is replaced on every bind, so a recycled view always acts for the position it
		// now shows.
		final ViewHolder h = holder;
		final int pos = position;
		// Applies the saved state on every bind: a position missing from the set is passed true
		// and collapsed, and one in the set is shown.
		setDataLayoutShowOrHide(!expandedPositions.contains(pos), holder.introduceLL, holder.showIv);
		holder.listLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The expanded state is kept per position. Each click reads the clicked row's
				// state into isShowIntr, applies it and then flips that row's state.
				boolean isShowIntr = expandedPositions.contains(pos);
				setDataLayoutShowOrHide(isShowIntr, h.introduceLL, h.showIv);
				if (isShowIntr) {
					expandedPositions.remove(pos);
				} else {
					expandedPositions.add(pos);
				}
			}
		});
		return convertView;
	}

	/**
	 * Introduction texts for the expandable panel, one per metric, chosen by the same name
	 * substrings that pick the grade.
	 */
	final String WEIGHTINTR = "   标准体重±10%～20%为体重偏重或偏轻，正常体重是标准体重±10%,严重超标或严重不足是标准体重±20%以上。减肥/增肥需要进行饮食管理，单纯辟谷、断食、吃素、暴饮暴食都不科学。";
	final String BMIINTR = "   身体质量指数（BodyMassIndex，简称BMI），用体重公斤数除以身高米数平方得出的数字，是目前国际上常用的衡量人体胖瘦程度以及是否健康的一个标准。";
	final String TIZHILVINTR = "   是指你身体内所有脂肪组织的质量与体重的比值（主要为皮下脂肪和内脏脂肪），体脂高说明真正“胖”，体脂率低只能证明你是个“瘦子”，与身体健康没有必然关系。";
	final String PIXIATIZHILVINTR = "   皮下脂肪是贮存于皮下的脂肪组织，它的作用是保温和储存多余的营养，平时减肥就是要减这部分脂肪。人体所有脂肪中有三分之二是皮下脂肪。";
	final String NEIZANGZHIFANGDENGJIINTR = "   内脏脂肪是人体脂肪中的一种，与皮下脂肪（身体上可以摸得到的“肥肉”）不同，它围绕着人的脏器，主要存在于腹腔内。它过高是身体技能下降的体现，最健康的减肥是减它。";
	final String TISHUIFENINTR = "   身体水分占体重的百分比，此数据和肌肉量有着极其密切的关系，因为肌肉中含大量水分(大概70%），这项指标能够反应减重的方式是否正确，如果体水分率下降，不但有损健康，更会令体脂肪率上升。";
	final String JICHUDAIXIELIANGINTR = "   基础代谢率是身体基础代谢的速率，基础代谢是维持人体生命活动正常进行一天所需的最低能量。提高基础代谢率必须动起来，如锻炼、按摩等，这是一个人健康的基本条件。";
	final String GUGEJILVINTR = "   骨骼肌又称横纹肌，肌肉中的一种，约占全身重量的40%。骨骼肌率标准平衡时，可以提高代谢增强体质，适当的偏高也有益于健康；而当骨骼肌率低下失衡时人体免疫力下降。";
	final String GULIANGINTR = "   骨量是指单位体积内，骨组织[骨矿物质（钙、磷等）和骨基质（骨胶原、蛋白质、无机盐等等）]含量，骨量代表它们骨骼健康的情况。";
	final String DANBAIZHIINTR = "   蛋白质是人体结构的主要成分，其重要性仅次于水，约占人体重的五分之一。平均每人每天需要摄入80克左右的蛋白质才算达标，食物中以豆类、花生、肉类、乳类、蛋类、鱼虾类含蛋白质较高，而谷类含量较少，蔬菜水果中更少。";

	/**
	 * Holds the child views of one inflated row. It is stored as the row view's tag so recycled
	 * rows skip findViewById.
	 */
	class ViewHolder {
		TextView nameTv;
		TextView valueTv;
		TextView standTv;
		TextView intrduceTv;
		ImageView showIv;

		LinearLayout introduceLL;
		LinearLayout listLL;
	}

	/**
	 * true 是隐藏， false 是显示
	 * 
	 * @param boo
	 * @param layout
	 */
	private void setDataLayoutShowOrHide(boolean boo, View layout,
			ImageView show) {
		// A collapsed panel shows the down-arrow icon and an open one the up-arrow. GONE also
		// removes the panel from the row's measured height.
		if (boo) {
			layout.setVisibility(View.GONE);
			show.setImageResource(R.drawable.icon_pull_down);
		} else {
			layout.setVisibility(View.VISIBLE);
			show.setImageResource(R.drawable.icon_pull_up);
		}
	}
}
