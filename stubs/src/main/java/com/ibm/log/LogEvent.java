// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

/** One logged message, with its level and the time it was logged. */
public final class LogEvent {
	final Level level;
	final long time;
	final String text;

	LogEvent(Level level, String text) {
		this.level = level;
		this.time = System.currentTimeMillis();
		this.text = text;
	}
}
