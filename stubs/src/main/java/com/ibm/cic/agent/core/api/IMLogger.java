// Stand-in for the installer host's agent API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.agent.core.api;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Gives the host's loggers; this stand-in hands every message on to java.util.logging. */
public class IMLogger {
	public static ILogger getLogger(String name) {
		Logger logger = Logger.getLogger(name);
		return new ILogger() {
			public void log(ILogLevel level, String message) {
				logger.log(level.level, message);
			}

			public void debug(String message) {
				logger.fine(message);
			}

			public void info(String message) {
				logger.info(message);
			}

			public void info(Throwable thrown) {
				logger.log(Level.INFO, String.valueOf(thrown), thrown);
			}

			public void error(String message) {
				logger.severe(message);
			}

			public void error(Throwable thrown) {
				logger.log(Level.SEVERE, String.valueOf(thrown), thrown);
			}
		};
	}
}
