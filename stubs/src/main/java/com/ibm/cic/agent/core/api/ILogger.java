// Stand-in for the installer host's agent API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.agent.core.api;

/** The host's logger; {@link IMLogger#getLogger} gives one. */
public interface ILogger {
	void log(ILogLevel level, String message);

	void debug(String message);

	void info(String message);

	void info(Throwable thrown);

	void error(String message);

	void error(Throwable thrown);
}
