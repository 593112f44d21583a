// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

/** What a command printed. */
public class ProgramOutput {
	private final String stdout;

	public ProgramOutput(String stdout) {
		this.stdout = stdout;
	}

	public String getStdout() {
		return stdout;
	}
}
