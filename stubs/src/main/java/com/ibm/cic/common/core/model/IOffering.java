// Stand-in for the installer host's model API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.common.core.model;

/** An installable offering. */
public interface IOffering {
	IIdentity getIdentity();
}
