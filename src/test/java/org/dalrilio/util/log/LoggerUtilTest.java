/*
 * Runs LoggerUtil in child JVMs, with and without the appdir property. It checks the console
 * output and the log file the child leaves under the temporary directory.
 */
package org.dalrilio.util.log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * java.util.logging reads its configuration class once per JVM, so each case runs a child JVM.
 */
public class LoggerUtilTest {

	/**
	 * A fresh directory for each test, passed to the child as appdir and also holding the child's
	 * captured output.
	 */
	@TempDir
	File appdir;

	/** The child's part of the stack trace case. */
	public static void main(String[] args) {
		// Configures logging before printing, so the test can look for the trace in both the log
		// file and the console output.
		LoggerUtil.initLoggerConfig();
		new IllegalStateException("trace-marker").printStackTrace();
	}

	private String runChild(boolean withAppdir, Class<?> mainClass) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		if (withAppdir) {
			cmd.add("-Dappdir=" + appdir.getAbsolutePath());
		}
		cmd.add(mainClass.getName());
		File out = new File(appdir, "child.out");
		// Standard error is merged into the same file, so messages and stack traces printed there
		// can be checked too.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out);
		// Removing appdir from the child's environment keeps a value set for the test runner from
		// reaching the child.
		pb.environment().remove("appdir");
		// The exit code is ignored; waiting only makes sure the output file is complete before it
		// is read.
		pb.start().waitFor();
		return new String(Files.readAllBytes(out.toPath()), "UTF-8");
	}

	private String logFile() throws Exception {
		return new String(Files.readAllBytes(new File(appdir, "log/0.log").toPath()), "UTF-8");
	}

	@Test
	public void mainCreatesLogFileWithBothHandlers() throws Exception {
		String out = runChild(true, LoggerUtil.class);
		assertTrue(new File(appdir, "log/0.log").isFile());
		assertFalse(out.contains("Can't load log handler"), out);
	}

	@Test
	public void mainWithoutAppdirSaysSo() throws Exception {
		String out = runChild(false, LoggerUtil.class);
		assertTrue(out.contains("System property variable 'appdir' is not set."), out);
	}

	@Test
	public void printedStackTraceReachesLogFileAndConsole() throws Exception {
		String out = runChild(true, LoggerUtilTest.class);
		String log = logFile();
		assertTrue(log.contains("java.lang.IllegalStateException: trace-marker"), log);
		assertTrue(out.contains("trace-marker"), out);
	}
}
