/*
 * Shows a reminder dialog that appears over the lock screen and, as soon as it is created,
 * vibrates for two seconds and plays the default notification sound. It reads alarm_id and
 * alarm_start_time from its launching intent, the same keys refreshAlarms puts on each alarm
 * broadcast. It also clears that reminder's slot in the stored list, so the navigation strip no
 * longer shows it. The close icon just finishes, the enter button opens NavigationActivity with
 * the same alarm_id, and the cancel button snoozes.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.common.PreferenceHelper;

import java.util.List;

public class TestActivity extends Activity implements View.OnClickListener {
	private ImageView closeView;
	private Button enterButton;
	private Button cancelButton;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁屏时显示并点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		 // The layout must be set before the findViewById calls below, which return null until it
		 // is.
		 setContentView(R.layout.testactivity);	
		 
			Vibrator vibrator = (Vibrator)getApplication().getSystemService(
						  Context.VIBRATOR_SERVICE);
			vibrator.vibrate(2000); 
			Uri notification =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();
			
			// 点击弹出框外部区域, 弹出框不消失
			this.setFinishOnTouchOutside(false);
			// 设置主界面宽高
			Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); //获取对话框当前的参数值
			// On a 1080 by 1920 pixel display the dialog becomes 756 wide and 768 tall, centred by
			// the gravity set next.
			p.height = (int) (d.getHeight() * 0.4);
			p.width = (int) (d.getWidth() * 0.70);
			this.getWindow().setAttributes(p);
			//设置主界面位置
			this.getWindow().setGravity(Gravity.CENTER);	
			
			closeView = (ImageView)findViewById(R.id.iv_caner);
			enterButton = (Button)findViewById(R.id.enter);		
			cancelButton  = (Button)findViewById(R.id.cancel);	
			
			closeView.setOnClickListener(this);
			enterButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			// 进入应用之后删除提醒时间中的该项
			String arrayRemindTime = PreferenceHelper.getString(this, "property_name", "str_arrayfor_remind", "");
			// i为锁屏之前点击的位置
			if (!arrayRemindTime.equals("")) {
				// The slot is set to the string "null" rather than emptied, matching the
				// no-reminder marker the navigation strip checks for. A missing alarm_id defaults
				// to 0 and clears the first slot. Rejoining with "@" keeps every other slot at its
				// position.
				String[] remindTimes = arrayRemindTime.split("@");
				int i = getIntent().getIntExtra("alarm_id", 0);
				remindTimes[i] = "null";
				String strArray = "";
				for (int j = 0; j < remindTimes.length; j++) {			
					if (j != remindTimes.length-1) {
						strArray += remindTimes[j] + "@";
					} else {
						strArray += remindTimes[j];
					}				
				}
				PreferenceHelper.putString(this, "property_name", "str_arrayfor_remind", strArray);
			}
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_caner:
			this.finish();
			break;
		case R.id.enter:	
			int alarmId = getIntent().getIntExtra("alarm_id", 0);
			Intent navigationIntent = new Intent(this, NavigationActivity.class);		
			navigationIntent.putExtra("alarm_id", alarmId);			
			// When the navigation screen is already the base of a running task, CLEAR_TOP clears
			// the activities above it in that task, so no second copy is stacked on top.
			if (isActivityRunning(navigationIntent)) {				
				navigationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(navigationIntent);		
			this.finish();
			break;
			
		case R.id.cancel:
			// 设定下次闹钟并等到当前闹钟时间开始触发
			// 通过AlarmManager定制提醒事件
			// 获取闹钟触发时间并转换为毫秒
			int snoozeAlarmId = getIntent().getIntExtra("alarm_id", 0);
			// Snooze. Once the start has passed, the screen just closes. In the last minute before
			// the start, for example 17:23:30 for 17:24, it re-fires three seconds later. Earlier,
			// it re-arms one minute before the start. Reusing snoozeAlarmId as the request code
			// replaces that index's pending alarm. A missing start defaults to 0, which closes
			// immediately.
			long startTime = getIntent().getLongExtra("alarm_start_time", 0);
			long currentTimeInMillis = System.currentTimeMillis();
			if(currentTimeInMillis >= startTime) {
				finish();
			} else if (startTime-60*1000 <= currentTimeInMillis && currentTimeInMillis < startTime) { // 在有效时间段内
				AlarmManager alarm = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		    	Intent intent = new Intent(this, AlarmReceiver.class);
		    	intent.putExtra("alarm", "Alarm_Clock");   	
		    	intent.putExtra("alarm_id", snoozeAlarmId);
		    	intent.putExtra("alarm_start_time", startTime);		        	
		    	PendingIntent pi = PendingIntent.getBroadcast(this, snoozeAlarmId, intent, 0);		    		
		    	alarm.set(AlarmManager.RTC_WAKEUP, currentTimeInMillis+3*1000, pi); //开启闹钟
		    	finish();
			} else {
				
				AlarmManager alarm = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		    	Intent intent = new Intent(this, AlarmReceiver.class);
		    	intent.putExtra("alarm", "Alarm_Clock");   	
		    	intent.putExtra("alarm_id", snoozeAlarmId);
		    	intent.putExtra("alarm_start_time", startTime);		    	
		    	PendingIntent pi = PendingIntent.getBroadcast(this, snoozeAlarmId, intent, 0);    	
		    	alarm.set(AlarmManager.RTC_WAKEUP, startTime-60*1000, pi); //开启闹钟
		    	finish();
		    	
			}		
			break;
		}
		
	}
	
	/**
	 * Resolves the intent to a component and returns true only when that component is the base
	 * activity of one of the up to ten tasks getRunningTasks returns. An intent that resolves to
	 * nothing gives false.
	 */
	private boolean isActivityRunning(Intent i) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

	    boolean isActivityFound = false;
	    ComponentName cn = i.resolveActivity(getPackageManager());
	    if (cn != null) {
	        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(10);

	        for (ActivityManager.RunningTaskInfo taskInfo : list) {
	            if (taskInfo.baseActivity.equals(cn)) {
	                isActivityFound = true;
	                break;
	            }
	        }
	    }
	    return isActivityFound;
	}
	

}
