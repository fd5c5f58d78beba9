/*
 * Holds one alarm's settings (label, ringtone, repeat, vibrate, note, time parts and days), all
 * set by the constructor. Only repeat can change afterwards, through setRepeat.
 */
package com.sydarix.businesslogicproject.browser.limit;

/**
 * Implements the raw Comparable type, so compareTo takes a plain Object; the warning for that is
 * suppressed.
 */
@SuppressWarnings("rawtypes")
public final class AlarmRecord implements Comparable {
	private String name;
	private String label;
	private String ringtone;
	private boolean repeat;
	private boolean vibrate;
	private String note;
	private String ringtoneUri;
	/**
	 * The hour is an int while minute and alarmTime are Strings, and none of them are checked
	 * against one another here.
	 */
	private int hour;
	private String minute;
	private String alarmTime;
	private String daysOfWeek;

	public AlarmRecord(String name, String label,
			String ringtone,boolean repeat,
			boolean vibrate, String note,
			String ringtoneUri, int hour,
			String minute, String alarmTime,String daysOfWeek) {
		this.name = name;
		this.label = label;
		this.ringtone=ringtone;
        this.repeat=repeat;
		this.vibrate = vibrate;
		this.note = note;
		this.ringtoneUri = ringtoneUri;
		this.hour = hour;
		this.minute = minute;
		this.alarmTime = alarmTime;
		this.daysOfWeek = daysOfWeek;
	}

	
	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}
 
	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public boolean isVibrate() {
		return vibrate;
	}

	public String getRingtoneUri() {
		return ringtoneUri;
	}

	public int getHour() {
		return hour;
	}
	
	public String getMinute() {
		return minute;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public String getDaysOfWeek() {
		return daysOfWeek;
	}

	/**
	 * Reports every record as equal to any other, so a stable sort such as Collections.sort leaves
	 * the input order unchanged.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}
}
