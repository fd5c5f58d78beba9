package com.sydarix.common;

import java.io.DataOutputStream;

/**
 * Runs shell commands in one shell, as root through "su" or as the app through "sh".
 */
public final class ShellCommandRunner {

	public static final class Result {
		/** the shell's exit code, -1 when the shell could not be run */
		public int exitCode;
	}

	/**
	 * Writes each command to the shell's input and waits for the shell to exit.
	 */
	public static Result execute(String[] cmds, boolean root, boolean needResult) {
		Result result = new Result();
		result.exitCode = -1;
		Process process = null;
		try {
			process = new ProcessBuilder(root ? "su" : "sh").start();
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			for (String cmd : cmds) {
				if (cmd != null) {
					os.write(cmd.getBytes("UTF-8"));
					os.writeBytes("\n");
				}
			}
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			result.exitCode = process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}
}
