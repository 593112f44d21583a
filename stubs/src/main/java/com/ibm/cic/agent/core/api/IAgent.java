// Stand-in for the installer host's agent API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.agent.core.api;

/** The installation agent that calls the selection expression. */
public interface IAgent {
	/** True for a prerequisite check, false for an applicability check. */
	boolean isCheckingPrerequisites();
}
