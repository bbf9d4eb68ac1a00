package com.braveno.sess;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the game's log lines to standard error, each with a timestamp.
 */
public class Logger {
	/**
	 * SimpleDateFormat is not thread-safe; the synchronized log methods keep it to one caller at a
	 * time.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	public synchronized void log(String message) {
		System.err.println(format.format(new Date()) + " " + message);
	}

	/** Logs the throwable's description, then its stack trace. */
	public synchronized void log(Throwable t) {
		System.err.println(format.format(new Date()) + " " + t);
		// The stack trace also goes to standard error, but without a timestamp.
		t.printStackTrace();
	}
}
