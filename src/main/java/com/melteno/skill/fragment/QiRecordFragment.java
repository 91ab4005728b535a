/*
 * Records a timed training session with a free-text note, and lists the day's saved records for
 * the "jianshenqi" kind. On creation the layout is bound, listeners are attached and today's
 * records are fetched through getRecord. The start and end buttons store wall-clock times in
 * startTime and endTime, and the commit button later sends these to upRecord with the shown
 * duration and note. A successful upload calls getRecord again, which rebuilds mListData and the
 * list adapter. The token, the date fields and kindNameStr are set during onCreate and read by
 * every request and callback.
 */
package com.melteno.skill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.skill.activity.BloodPressDetailsActivity;
import com.melteno.skill.adapter.RecordListAdapter;
import com.melteno.skill.bean.RecordListBean;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.dialog.SelImgSourceDialog;
import com.torrario.fragment.base.MyFragment;
import com.torrario.global.MyApplication;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.FileUtil;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.PictureUtil;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TempDataShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiRecordFragment extends MyFragment implements View.OnClickListener,SelImgSourceDialog.OnSelImgSourceDialogListener{
	
	/**
	 * Sent as sort_id on both the upload request and the search request.
	 */
	private static final String sortId="9";
	/**
	 * Label value for the "jianshenqi" kind, passed to getRecord and upRecord.
	 */
	private static final String JIANSHENQI="1";
	/**
	 * Note limit as measured by calculateLength, so up to 240 characters in the half-weight range
	 * fit.
	 */
	private static final int  MAX_COUNT = 120;
	
	private Button startBtn,endBtn;
	private TextView startTimeTv,endTimeTv,longTimeTv,commitTv;
	private EditText mEditText = null;  
    private TextView mTextView = null; 
    private Chronometer meter;
    /**
     * Wall-clock milliseconds; startTime stays 0 until the start button is pressed, and the end
     * button checks for that.
     */
    private long startTime,endTime;
    private String kindNameStr;
    private Calendar  startCalendar,endCalendar;
    private ImageView addPicIv;
    private String recordString;
    private List<RecordListBean> mListData;
    private ListView mListView;
    private RecordListAdapter mAdapter;
	
    private TempDataShare tempDataShare;
    private String picName,picPath;
    private EnvShare envShare;
    private String token;
    private int year,month,day;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jing_sit_record);
		// A "kindName" argument is required, because kindNameStr is compared with "jianshenqi" in
		// several places without a null check.
		kindNameStr=getArguments().getString("kindName");
		init();
	}

	private void init(){
		// findView must run first, because setListener and the text watcher use the views it
		// assigns.
		findView();
		setListener();
		initData();
	}
	
	private void findView(){
		startBtn=(Button) findViewById(R.id.fragment_jing_sit_start_btn);
		endBtn=(Button) findViewById(R.id.fragment_jing_sit_end_btn);
		startTimeTv=(TextView) findViewById(R.id.fragment_jing_sit_start_time_tv);
		endTimeTv=(TextView) findViewById(R.id.fragment_jing_sit_end_time_tv);
		longTimeTv=(TextView) findViewById(R.id.fragment_jing_sit_long_time_tv);
		meter=(Chronometer) findViewById(R.id.fragment_jing_sit_timer);
		commitTv=(TextView) findViewById(R.id.record_commit_btn);
		
		mEditText = (EditText)findViewById(R.id.skill_record_content);  
        mTextView = (TextView)findViewById(R.id.skill_record_count);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setSelection(mEditText.length());
        // Fills the remaining-count label before the user types anything.
        setLeftCount();
        
        addPicIv=(ImageView) findViewById(R.id.skill_record_addpic);
        
        mListView=(ListView) findViewById(R.id.skill_record_lv);
	}
	
	private void setListener(){
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				// position indexes mListData directly, which lines up because getRecord builds the
				// adapter from this same list.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	private void initData(){
		tempDataShare=new TempDataShare(getActivity());
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();
		envShare=new EnvShare(getActivity());
		token=envShare.getToken();
		mListData=new ArrayList<RecordListBean>();
		Calendar cal=Calendar.getInstance();
		year=cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added before the value is passed to
		// DateUtil.turnDate.
		month=cal.get(Calendar.MONTH)+1;
		day=cal.get(Calendar.DAY_OF_MONTH);
		
		
		// Only this kind loads records at startup; any other kind starts with an empty list.
		if(kindNameStr.equals("jianshenqi"))
			getRecord(JIANSHENQI, DateUtil.turnDate(year, month, day));
	
	}
	
	public void checkRecordByDate(String date){
		LogUtil.e("date:"+date);
	}
	
	@Override
	public void onClick(View view) {

		switch(view.getId()){
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(getActivity());
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);
			// The chronometer counts from elapsedRealtime, while startTime separately keeps the
			// wall-clock time used for display and upload.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();
			startTime = System.currentTimeMillis();
			break;
		case R.id.fragment_jing_sit_end_btn:
			// Pressing end before start does nothing, so no duration is ever computed from a zero
			// start time.
			if (startTime == 0) {
				break;
			}
			meter.stop();
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.GONE);
			
			startTimeTv.setVisibility(View.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));
			
			endBtn.setVisibility(View.GONE);
			endTimeTv.setVisibility(View.VISIBLE);
			endTime=System.currentTimeMillis();
			
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// Integer division truncates to whole seconds, e.g. a start of 1000 ms and an end of
			// 62500 ms give 61.
			int longTime=(int) ((endTime-startTime)/1000);
			longTimeTv.setText(DateUtil.change(longTime));
			break;
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {  
        private int editStart;  
        private int editEnd;  
        
        public void afterTextChanged(Editable s) {  
            editStart = mEditText.getSelectionStart();  
            editEnd = mEditText.getSelectionEnd();  
            // The watcher is detached while the text is trimmed and reset, because setText would
            // otherwise call this method again.
            mEditText.removeTextChangedListener(mTextWatcher);
            // Removes the character just before the cursor until the weighted length fits, e.g.
            // 241 ASCII characters weigh 120.5, round to 121, and one deletion leaves 120.
            while (calculateLength(s.toString()) > MAX_COUNT) { 
                s.delete(editStart-1, editEnd);  
                editStart--;  
                editEnd--;  
            }  
            mEditText.setText(s);  
            mEditText.setSelection(editStart);
            mEditText.addTextChangedListener(mTextWatcher);
            setLeftCount();
            recordString=mEditText.getText().toString().trim();
            // The commit button gets its listener only here, so it responds only after the note
            // has been edited at least once; each edit replaces the previous listener.
            commitTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The duration is read back from the label text, so it is empty if the end
					// button was never pressed.
					String longTimeStr=longTimeTv.getText().toString().trim();
					String recordStr=mEditText.getText().toString().trim();
					if(kindNameStr.equals("jianshenqi"))
						upRecord(DateUtil.stampToDate(startTime+""), DateUtil.stampToDate(endTime+""),longTimeStr, recordStr, JIANSHENQI);
				}
			});
            
        }  
  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {    
        }  
  
        public void onTextChanged(CharSequence s, int start, int before,    
                int count) {    
        }    
  
    };   
    
    // ASCII characters count as half a character, everything else as one
    private long calculateLength(CharSequence c) {  
        double len = 0;  
        for (int i = 0; i < c.length(); i++) {  
            int tmp = (int) c.charAt(i);  
            // Only codes 1 to 126 take half weight; every other char, including 0 and 127, weighs
            // one.
            if (tmp > 0 && tmp < 127) {  
                len += 0.5;  
            } else {  
                len++;  
            }  
        }  
        // Math.round rounds halves up, so "abc" weighs 1.5 and counts as 2.
        return Math.round(len);
    }       
    
    private void setLeftCount() {  
       
        // Shows MAX_COUNT minus the weighted length, e.g. ten Chinese characters leave 110.
        mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount())) + "字");  
    }  
  
    private long getInputCount() {  
        return calculateLength(mEditText.getText().toString());
    }  
    
    private void getPicNameAndPath() {
		// The name is built from the current time with a .png extension and placed under the app
		// image directory.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

    @Override
    public void onOpenCameraClick() {
    	getPicNameAndPath();
		// The target path is saved to TempDataShare before the camera is launched.
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(getActivity(), MyApplication.getImgPath(),picName);
    }

    @Override
    public void onOpenPhonePhotoAlbumClick() {
    	getPicNameAndPath();
		// Here the name and path are only computed; nothing is stored before the album opens.
		PictureUtil.openPhonePhotoAlbum(getActivity());
    }

    @Override
    public void onCancelClick() {
    }
    
    public void upRecord(String startTime,String endTime,String longTime,String recordContent,final String label){
    	
    	Map<String,String> upRecordMap=new HashMap<String,String>();
    	upRecordMap.put("token", token);
    	// Upload and search use the same endpoint and are told apart by this action field.
    	upRecordMap.put("action", "skill");
    	upRecordMap.put("sort_id", sortId);
    	upRecordMap.put("label", label);
    	upRecordMap.put("on_date", startTime);
    	upRecordMap.put("end_date", endTime);
    	upRecordMap.put("attainment", recordContent);
    	upRecordMap.put("longtime", longTime);
    	
    	OkHttpManager.getInstance();
    	OkHttpManager.postAsync("https://www.health-records.example/app/member/getRecord.php", upRecordMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				// After an upload succeeds, today's list is fetched again with the same label so
				// the new record appears.
				getRecord(label,DateUtil.turnDate(year, month, day));
				Toast.makeText(getActivity(), "上传成功", 0).show();
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,String failStr) {
				// The failStr text supplied by OkHttpManager is shown as the toast.
				Toast.makeText(getActivity(), failStr, 0).show();
			}
		});
    }
    
    
    public void getRecord(String label,String date){
    	
    	Map<String,String> getRecordMap=new HashMap<String,String>();
    	getRecordMap.put("token", token);
    	getRecordMap.put("action", "skill_search");
    	getRecordMap.put("sort_id", sortId);
    	getRecordMap.put("label", label);
    	getRecordMap.put("time", date);
    	
    	OkHttpManager.getInstance();
    	OkHttpManager.postAsync("https://www.health-records.example/app/member/getRecord.php", getRecordMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				
				try {
					 
					JSONObject jObject = new JSONObject(result);
					String resultCode = jObject.getString("result_code");
					jObject.getString("msg");
					// The list is cleared and the adapter notified before the result code is
					// checked, so any non-zero code leaves the list empty.
					mListData.clear();
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					if (resultCode.equals("0")) {
						
						JSONArray returnArr = jObject.getJSONArray("return");
						
						for(int i = 0; i <returnArr.length(); i++){
							
							JSONObject itemObject = (JSONObject) returnArr.get(i);
							String id=itemObject.getString("p_id");
							String timeStr = itemObject.getString("time");
							timeStr.substring(0,10);
							// Everything from index 10 on is kept; for a value shaped like
							// yyyy-MM-dd HH:mm:ss this is " HH:mm:ss", and splitting on ':' puts
							// hours and minutes in the first two slots.
							String timeStr2 = timeStr.substring(10);
							String[] time2Li = timeStr2.split(":");
							// title stays null for any kind other than "jianshenqi".
							String title = null;
							if(kindNameStr.equals("jianshenqi"))
								title=time2Li[0]+"时"+time2Li[1]+"分"+"健身器训练记录";
							
							mListData.add(new RecordListBean(id, title, timeStr));
						}
						// A new adapter is built on each successful search instead of reusing
						// mAdapter.
						mAdapter=new RecordListAdapter(mListData, getActivity());
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						
					}else if (resultCode.equals("8")){
						// Code "8" shows a no-data-today toast; other non-zero codes show nothing.
						Toast.makeText(getActivity(), "今日 无数据", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Search failures are ignored, and the list keeps its current contents.
			@Override
			public void requestFailure(Request request, IOException exception,String failStr) {
			}
		});
    	
    }

}
