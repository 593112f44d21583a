// Stand-in for the installer host's agent API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IOffering;

/** One job of the installation plan. */
public interface IAgentJob {
	IOffering getOffering();

	boolean isInstall();

	boolean isUpdate();
}
