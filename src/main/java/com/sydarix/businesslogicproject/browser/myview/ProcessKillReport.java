package com.sydarix.businesslogicproject.browser.myview;

import android.util.Log;

import com.sydarix.common.ShellCommandRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the processes a root purge ends: begin() starts a batch, add() names one process,
 * commit() stops every named package in one root shell and logs what it ended.
 */
public final class ProcessKillReport {
	private static final List<String> processes = new ArrayList<String>();

	public static synchronized void begin() {
		processes.clear();
	}

	public static synchronized void add(String processName) {
		processes.add(processName);
	}

	public static synchronized void commit() {
		String[] cmds = new String[processes.size()];
		for (int i = 0; i < cmds.length; i++) {
			String name = processes.get(i);
			// "pkg:service" runs in package pkg
			int colon = name.indexOf(':');
			cmds[i] = "am force-stop " + (colon > 0 ? name.substring(0, colon) : name);
		}
		int exitCode = ShellCommandRunner.execute(cmds, true, false).exitCode;
		Log.i("ProcessKillReport", "ended " + processes + ", exit code " + exitCode);
		processes.clear();
	}
}
