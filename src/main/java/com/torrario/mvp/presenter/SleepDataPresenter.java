/*
 * Sends sleep records to a server and reads a day's records back, both through the model.
 * uploadSleepData formats the record's date and sends its minute of day, sleep type and date.
 * getSleepData refills the caller's list and adds up deep and light sleep minutes. Both parse a
 * JSON reply whose result_code picks the success or failure callback, and a JSONException becomes
 * a failure carrying dataPaseFailStr.
 */
package com.torrario.mvp.presenter;

import android.content.Context;

import com.torrario.entity.SleepDataBean;
import com.torrario.mvp.model.ISleepDataModel;
import com.torrario.mvp.model.SleepDataModelImpl;
import com.torrario.mvp.view.IGetSleepDataView;
import com.torrario.mvp.view.IUploadSleepDataView;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.Sleep;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepDataPresenter extends BasePresenter
{
	/**
	 * Created in the constructor; every request in this class goes through it.
	 */
	private ISleepDataModel iSleepDataModel;

	public SleepDataPresenter(Context context)
	{
		super(context);
		iSleepDataModel = new SleepDataModelImpl(context);
	}

	/**
	 * Builds "year-MM-DD", zero-padding month and day only when they lie in 1 to 9, so month 3 and
	 * day 12 give "year-03-12"; zero or negative values are appended unpadded.
	 */
	private String getDateByYearMonthDay(int year, int month, int day)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		if (month < 10 && month > 0)
		{
			sb.append("0").append(month).append("-");
		}
		else
		{
			sb.append(month).append("-");
		}
		if (day < 10 && day > 0)
		{
			sb.append("0").append(day);
		}
		else
		{
			sb.append(day);
		}
		return sb.toString();
	}

	public void uploadSleepData(final Sleep sleep, final IUploadSleepDataView iUploadSleepDataView)
	{
		// All three values are sent as strings, in this order: minute of the day, sleep type,
		// formatted date.
		iSleepDataModel.updateSleepData(String.valueOf(sleep.getMinuteByDay()),
		String.valueOf(sleep.getSleepType()),
		getDateByYearMonthDay(sleep.getYear(), sleep.getMonth(), sleep.getDay()), new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				LogUtil.e("睡眠数据上传服务器失败!");
				iUploadSleepDataView.onUploadSleepDataFail(failStr);
			}

			@Override
			public void requestSuccess(String result)
			{
				LogUtil.e("上传的睡眠数据:" + result);
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String result_code = jsonObject.optString("result_code");
					// Both "0" and "10" count as success, and the same Sleep object is handed back
					// to the view; any other code passes the reply's msg, which optString turns
					// into an empty string when absent.
					if (result_code.equals("0") || result_code.equals("10"))
					{
						LogUtil.e("睡眠数据上传服务器成功!");
						iUploadSleepDataView.onUploadSleepDataSucceed(sleep);
					}
					else
					{
						LogUtil.e("睡眠数据上传服务器失败!");
						String msg = jsonObject.optString("msg");
						iUploadSleepDataView.onUploadSleepDataFail(msg);
					}
				}
				catch (JSONException e)
				{
					LogUtil.e("睡眠数据上传服务器解析错误!");
					e.printStackTrace();
					iUploadSleepDataView.onUploadSleepDataFail(dataPaseFailStr);
				}
			}
		});
	}

	public void getSleepData(String date, final List<SleepDataBean> sleepDataBeans, final IGetSleepDataView iGetSleepDataView)
	{
		iSleepDataModel.getSleepData(date, new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(String result)
			{
				LogUtil.e("获取的睡眠数据:" + result);
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String result_code = jsonObject.optString("result_code");
					if (result_code.equals("0"))
					{
						// The caller's list is cleared and refilled in place, so the view reads
						// the new entries from the list it passed in.
						sleepDataBeans.clear();
						JSONArray jsonArray = jsonObject.optJSONArray("sleepList");
						int deepSleepTime = 0;
						int lightSleepTime = 0;
						// Each entry counts as 5 minutes: status "3" adds to deep sleep, "2" to
						// light, and any other status adds nothing but is still kept in the list;
						// two "3" entries and one "2" give 10 and 5.
						for (int i = 0; i < jsonArray.length(); i++)
						{
							SleepDataBean sleepDataBean = new SleepDataBean();
							JSONObject sleepJsonObject = jsonArray.optJSONObject(i);
							sleepDataBean.setMac(sleepJsonObject.optString("mac"));
							sleepDataBean.setMinute_day(sleepJsonObject.optString("minute_day"));
							String sleepStatus = sleepJsonObject.optString("sleep_status");
							if (sleepStatus.equals("3"))
							{
								deepSleepTime = deepSleepTime + 5;
							}
							else if (sleepStatus.equals("2"))
							{
								lightSleepTime = lightSleepTime + 5;
							}
							sleepDataBean.setSleep_status(sleepStatus);
							sleepDataBeans.add(sleepDataBean);
						}
						iGetSleepDataView.onGetSleepDataSucceed(deepSleepTime, lightSleepTime);
					}
					else if (result_code.equals("8"))
					{
						sleepDataBeans.clear();
						iGetSleepDataView.onGetSleepDataSucceed(0, 0);
					}
					else
					{
						LogUtil.d("获取睡眠数据失败!");
						String msg = jsonObject.optString("msg");
						iGetSleepDataView.onGetSleepDataFail(msg);
					}
				}
				catch (JSONException e)
				{
					LogUtil.d("获取睡眠数据解析错误!");
					e.printStackTrace();
					iGetSleepDataView.onGetSleepDataFail(dataPaseFailStr);
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				LogUtil.d("获取睡眠数据失败!");
				iGetSleepDataView.onGetSleepDataFail(failStr);
			}
		});
	}

}
