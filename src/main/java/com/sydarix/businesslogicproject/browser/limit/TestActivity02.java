/*
 * Alarm screen for one alarm_id. It wakes the screen and shows over the lock screen, vibrates,
 * plays the default notification sound and marks this alarm's stored reminder as consumed. Tapping
 * the background or the cancel image closes it. The enter button opens NavigationActivity with the
 * same alarm_id and adds CLEAR_TOP when that activity is the base of a running task. The cancel
 * button either closes the screen or schedules an AlarmReceiver broadcast, depending on how far
 * off the alarm start time is.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.common.PreferenceHelper;

import java.util.List;

public class TestActivity02 extends Activity implements OnClickListener {
	/**
	 * Measured size of the root layout, written by ActivityPaddingRunnable after the first layout.
	 */
	int width;
	int height;
	private ImageView cancelImage;
	private Button cancelButton;
	private Button enterButton;
	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test_activity02);
	    LinearLayout llt_activity_test02_bg = (LinearLayout)this.findViewById(R.id.llt_activity_test02);
	    llt_activity_test02_bg.setOnClickListener(this);
		// Padding depends on the laid-out size, so it is deferred to a global-layout listener.
		llt_activity_test02_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ActivityLayoutListener(this, llt_activity_test02_bg));


		Vibrator vibrator = (Vibrator) getApplication()
				.getSystemService(Service.VIBRATOR_SERVICE);
		// A single vibration of 2000 ms, followed by one play of the default notification sound.
		vibrator.vibrate(2000);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
		r.play();

		cancelImage = (ImageView) this.findViewById(R.id.iv_caner);
		enterButton = (Button) this.findViewById(R.id.enter);
		cancelButton = (Button) this.findViewById(R.id.cancel);

		cancelImage.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);


		// The reminder string holds one '@'-separated part per alarm id. The intent's alarm_id
		// indexes that array directly and defaults to 0 when the extra is absent.
		String str_array = PreferenceHelper.getString(this, "property_name", "str_arrayfor_remind", "");
		if(!str_array.equals("")) {
			String[] times = str_array.split("@");
			int alarm_id = getIntent().getIntExtra("alarm_id", 0);
			// mark the reminder of this alarm as consumed
			times[alarm_id] = "null";
			// Rejoins the parts with '@' between them but not after the last, so [a, null, c]
			// becomes "a@null@c". NavigationLayoutListener splits this same layout.
			String array = "";
			for (int i = 0; i < times.length; i++) {
				if(i!=times.length-1) {
					array += times[i];
					array += "@";
				} else {
					array += times[i];
				}
			}
			PreferenceHelper.putString(this, "property_name", "str_arrayfor_remind", array);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_activity_test02:
			finish();
			break;
		case R.id.iv_caner:
			finish();
			break;
		case R.id.enter:
			// Forwards this screen's alarm_id to NavigationActivity, with 0 when the extra was
			// absent.
			int alarm_id = getIntent().getIntExtra("alarm_id", 0);
			Intent intent = new Intent(TestActivity02.this, NavigationActivity.class);
			intent.putExtra("alarm_id", alarm_id);

			// CLEAR_TOP removes the activities above an existing instance. In the standard launch
			// mode, that instance is then recreated with this intent.
			if (isActivityRunning(intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(intent);

			finish();
			break;
		case R.id.cancel:
			int snoozeAlarmId = getIntent().getIntExtra("alarm_id", 0);
			long alarm_start_time = getIntent().getLongExtra("alarm_start_time", 0);
			long current = System.currentTimeMillis();
			// If the start time has passed, the screen just closes. A missing extra gives a start
			// of 0, so it closes too.
			if(current>=alarm_start_time) {
				finish();
			} else if(current >= (alarm_start_time - 1000 * 60) && current < alarm_start_time) {
				// Within the last minute before the start, the alarm broadcast is set to fire
				// again 3 s from now, and the screen stays open. With start 100000 and now 60000,
				// it fires at 63000.
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent alarmIntent = new Intent(TestActivity02.this, AlarmReceiver.class);
				alarmIntent.putExtra("alarm", "Alarm_Clock");
				alarmIntent.putExtra("alarm_id", snoozeAlarmId);
				alarmIntent.putExtra("alarm_start_time", alarm_start_time);
				// Only this branch sets the com.Alarm_Clock action on the broadcast intent.
				alarmIntent.setAction("com.Alarm_Clock");
				long next_time = current + 3000;
				// The request code is the alarm id, so each alarm keeps its own pending broadcast.
				alarmManager.set(AlarmManager.RTC_WAKEUP, next_time, PendingIntent.getBroadcast(TestActivity02.this, snoozeAlarmId, alarmIntent, 0));
			} else {
				// Earlier than one minute before the start, the broadcast is scheduled for exactly
				// one minute before it, so a start of 600000 fires at 540000.
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent alarmIntent = new Intent(TestActivity02.this, AlarmReceiver.class);
				alarmIntent.putExtra("alarm", "Alarm_Clock");
				alarmIntent.putExtra("alarm_id", snoozeAlarmId);
				alarmIntent.putExtra("alarm_start_time", alarm_start_time);
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarm_start_time - 1000 * 60, PendingIntent.getBroadcast(TestActivity02.this, snoozeAlarmId, alarmIntent, 0));
			}


			break;
		default:
			break;
		}
	}

	/**
	 * Compares the resolved NavigationActivity component with the base activity of up to 10
	 * running tasks. It returns false when the intent doesn't resolve, and an instance higher up a
	 * task's stack isn't matched.
	 */
	private boolean isActivityRunning(Intent intent) {
		ComponentName cmpname = intent.resolveActivity(getPackageManager());
		boolean isActivityFound = false;
		if (cmpname != null) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am
					.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpname)) {
					isActivityFound = true;
					break;
				}
			}
		}
		return isActivityFound;
	}
}
