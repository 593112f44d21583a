// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

/** Takes the events a logger or a filter hands on. */
public interface LogEventListener {
	void handleEvent(LogEvent event);
}
