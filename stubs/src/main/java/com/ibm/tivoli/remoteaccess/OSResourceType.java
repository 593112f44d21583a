// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

/** The kind of operating system. */
public enum OSResourceType {
	Windows, SUSELinux, RedHatLinux, Linux, UNIX
}
