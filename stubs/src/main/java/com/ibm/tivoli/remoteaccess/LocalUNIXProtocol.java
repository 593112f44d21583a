// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

/** The local machine, where it is a UNIX or Linux system: commands run through sh. */
public class LocalUNIXProtocol extends BaseProtocol {
	protected String[] shell(String command) {
		return new String[] { "sh", "-c", command };
	}
}
