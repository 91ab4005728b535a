/*
 * Sets up the shared event-detail screen for an event that has ended, using fields inherited from
 * OngoningOrEndedEventDetailActivity. It hides the ranking total, enables the winner list, loads
 * the details through the presenter and, on request, opens the ranking list for the event's end
 * date.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.utils.DateUtil;
import com.torrario.utils.DialogUtils;

import org.zenvero.library.utils.LogUtil;

public class EndedEventDetailActivity extends OngoningOrEndedEventDetailActivity {
	private TextView viewRankingTotal;	
	private TextView viewRankingTV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);		
		 init();		
	}	
	
	private void init(){		
		findView();		
		setListener();	
		initData();		
	}	
	
	
	private void findView(){
		viewRankingTotal=(TextView)this.findViewById(R.id.activity_ended_event_detail_current_ranking_total);		
		// The ranking total is hidden for ended events.
		viewRankingTotal.setVisibility(View.GONE);
		viewRankingTV=(TextView)this.findViewById(R.id.activity_ended_event_detail_current_ranking_view_ranking_tv);		
	}
	
	private void setListener(){	
			
	}
	
	private void initData(){
		viewRankingTV.setText("总排行榜");
		// eventType, winnerListTV, presenter, id and eventMap are inherited; the type and winner
		// button are set before the detail request starts.
		eventType = "【已结束赛事】";
		winnerListTV.setText(R.string.winner_list);
		winnerListTV.setBackgroundColor(getResources().getColor(R.color.main_color));
		winnerListTV.setEnabled(true);
		showWaitingDialog(getString(R.string.loading_datat));
		presenter.getEndedEventDetail(id, eventMap, this);
	}
	
	
	@Override
	protected void startRankingActivity(){
		Intent intent  = new Intent(this, RankingListActivity.class);
		String expiryDate = event.getRemaining();
		// Keeps the text after the last '-' of the remaining string, in the form month 月 day 日,
		// and converts it to MM-dd; if remaining were "03月01日-03月31日" the result would be "03-31",
		// and with no '-' the whole string is used.
		String endDateStr = expiryDate.substring(expiryDate.lastIndexOf("-")+1);
		endDateStr = DateUtil.dateFormatConversion(endDateStr, "MM月dd日", "MM-dd");
		LogUtil.e("endDateStr:" + endDateStr);
		// A null result from the conversion shows an error toast instead of opening the ranking
		// list.
		if(endDateStr != null){
			intent.putExtra("eventId", id);
			intent.putExtra("endDate",  endDateStr);
			startActivity(intent); 
		}else {			
			DialogUtils.showToast(this, "日期错误");
		}
		
	}
	@Override
	protected void startNewRankingActivity(){
		
	}
}
