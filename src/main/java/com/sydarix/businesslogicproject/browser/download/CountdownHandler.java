package com.sydarix.businesslogicproject.browser.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the flash-sale countdown sent by the countdown thread: what 0 when the session is over,
 * 1 with the time left until its end, 2 with the time left until its start (days shown).
 */
final class CountdownHandler extends Handler {
	CountdownHandler(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.startTimeText.setVisibility(View.GONE);
			owner.endTimeText.setVisibility(View.VISIBLE);
			showDays(false, 0);
			owner.hourText.setText("00");
			owner.minuteText.setText("00");
			owner.secondText.setText("00");
			break;
		case 1:
		case 2:
			boolean beforeStart = msg.what == 2;
			owner.startTimeText.setVisibility(beforeStart ? View.VISIBLE : View.GONE);
			owner.endTimeText.setVisibility(beforeStart ? View.GONE : View.VISIBLE);
			showDays(beforeStart, msg.getData().getInt(owner.keyDay));
			owner.hourText.setText(twoDigits(msg.getData().getInt(owner.keyHour)));
			owner.minuteText.setText(twoDigits(msg.getData().getInt(owner.keyMinute)));
			owner.secondText.setText(twoDigits(msg.getData().getInt(owner.keySecond)));
			break;
		default:
			break;
		}
	}

	private void showDays(boolean show, int days) {
		owner.dayText.setVisibility(show ? View.VISIBLE : View.GONE);
		owner.dayRiskText.setVisibility(show ? View.VISIBLE : View.GONE);
		owner.dayText.setText(String.valueOf(days));
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
