// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

/** The level of a log event; a higher value is more severe. */
public final class Level {
	public static final Level DEBUG_MAX = new Level("DEBUG_MAX", 100);
	public static final Level INFO = new Level("INFO", 400);

	private final String name;
	final int value;

	private Level(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return name;
	}
}
