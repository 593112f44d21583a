// Stand-in for the installer host's agent API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.agent.core.api;

import java.util.logging.Level;

/** Levels of {@link ILogger#log}, each with the java.util.logging level it is handed on at. */
public enum ILogLevel {
	ERROR(Level.SEVERE), WARNING(Level.WARNING), INFO(Level.INFO);

	final Level level;

	ILogLevel(Level level) {
		this.level = level;
	}
}
