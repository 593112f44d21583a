// Stand-in for the installer host's model API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.common.core.model;

/** The identity of an offering. */
public interface IIdentity {
	String getId();
}
