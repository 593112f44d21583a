// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

/** A logger: hands the events at or above its level (INFO until set) on to its listeners. */
public class PDLogger extends LevelFilter {
	public PDLogger() {
		super("logger", Level.INFO);
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void text(Level level, String text) {
		handleEvent(new LogEvent(level, text));
	}
}
