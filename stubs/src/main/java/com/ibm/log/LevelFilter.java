// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the events at or above its level on to its listeners. */
public class LevelFilter implements LogEventListener {
	protected Level level;
	private final List<LogEventListener> listeners = new CopyOnWriteArrayList<>();

	public LevelFilter(String name, Level level) {
		this.level = level;
	}

	public void addLogEventListener(LogEventListener listener) {
		listeners.add(listener);
	}

	public void handleEvent(LogEvent event) {
		if (event.level.value >= level.value) {
			for (LogEventListener listener : listeners) {
				listener.handleEvent(event);
			}
		}
	}
}
