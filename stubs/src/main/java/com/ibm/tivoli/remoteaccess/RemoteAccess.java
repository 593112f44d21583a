// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

import java.io.FileNotFoundException;
import java.net.ConnectException;

/** Access to a machine: sessions, commands run through its shell, and what it tells of itself. */
public abstract class RemoteAccess {
	public abstract void beginSession();

	public abstract void endSession();

	/** Describes the operating system. */
	public abstract OSInfo getOS();

	/** Runs a command line through the system shell and returns what it printed. */
	public abstract ProgramOutput run(String command) throws ConnectException, FileNotFoundException;

	/** The physical memory in MB, or -1 where it cannot tell. */
	public abstract int getPhysicalMemory();
}
