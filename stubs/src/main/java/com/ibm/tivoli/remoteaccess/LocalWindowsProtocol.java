// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

/** The local machine, where it is a Windows system: commands run through cmd. */
public class LocalWindowsProtocol extends BaseProtocol {
	protected String[] shell(String command) {
		return new String[] { "cmd", "/c", command };
	}
}
