// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess.log;

import com.ibm.log.Level;
import com.ibm.log.PDLogger;

/** Hands the library's log messages on to a logger of the logging library. */
public class JLogAdapter {
	private final PDLogger logger;

	private JLogAdapter(PDLogger logger) {
		this.logger = logger;
	}

	public static JLogAdapter getLogger(PDLogger logger) {
		return new JLogAdapter(logger);
	}

	public void log(Level level, String message) {
		logger.text(level, message);
	}
}
