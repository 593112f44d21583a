// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

/** What {@link RemoteAccess#getOS} tells of an operating system. */
public class OSInfo {
	private final String freeformOSName;
	private final OSResourceType type;
	private final boolean is64Bit;
	private final int[] ver;
	private final int servicePackLevel;
	private final String build;

	/** ver holds the version, release, modifier and level. */
	public OSInfo(String freeformOSName, OSResourceType type, boolean is64Bit, int[] ver, int servicePackLevel,
			String build) {
		this.freeformOSName = freeformOSName;
		this.type = type;
		this.is64Bit = is64Bit;
		this.ver = ver;
		this.servicePackLevel = servicePackLevel;
		this.build = build;
	}

	public String getFreeformOSName() {
		return freeformOSName;
	}

	public OSResourceType getOSResourceType() {
		return type;
	}

	public boolean isWindows() {
		return type == OSResourceType.Windows;
	}

	public boolean isLinux() {
		return type == OSResourceType.Linux || type == OSResourceType.SUSELinux || type == OSResourceType.RedHatLinux;
	}

	public boolean isUNIX() {
		return !isWindows();
	}

	public boolean is64Bit() {
		return is64Bit;
	}

	public int getVerVersion() {
		return ver[0];
	}

	public int getVerRelease() {
		return ver[1];
	}

	public int getVerModifier() {
		return ver[2];
	}

	public int getVerLevel() {
		return ver[3];
	}

	public int getServicePackLevel() {
		return servicePackLevel;
	}

	public String getBuild() {
		return build;
	}

	public String toString() {
		return freeformOSName + " " + build + " (" + type + ", " + (is64Bit ? "64" : "32") + "-bit)";
	}
}
