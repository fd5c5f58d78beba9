package com.sydarix.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs shell commands in one shell, as root through "su" or as the app through "sh".
 */
public final class ShellCommandRunner {

	private ShellCommandRunner() {
	}

	public static final class Result {
		/** the shell's exit code, -1 when the shell could not be run */
		public int exitCode;
		/** standard output and error, filled only when they were asked for */
		public String output;
		public String error;
	}

	/**
	 * Writes each command to the shell's input and waits for the shell to exit.
	 */
	public static Result execute(String[] cmds, boolean root, boolean needResult) {
		Result result = new Result();
		result.exitCode = -1;
		Process process = null;
		try {
			ProcessBuilder builder = new ProcessBuilder(root ? "su" : "sh");
			if (!needResult) {
				builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
				builder.redirectError(ProcessBuilder.Redirect.DISCARD);
			}
			process = builder.start();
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
			if (needResult) {
				result.output = read(process.getInputStream());
				result.error = read(process.getErrorStream());
			}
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

	private static String read(java.io.InputStream in) throws java.io.IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}
}
