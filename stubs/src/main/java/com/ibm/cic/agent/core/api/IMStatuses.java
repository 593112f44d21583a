// Stand-in for the installer host's agent API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.agent.core.api;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/** Factories of statuses that carry a message id, an explanation and a user action. */
public enum IMStatuses {
	ERROR(IStatus.ERROR), WARNING(IStatus.WARNING);

	private final int severity;

	IMStatuses(int severity) {
		this.severity = severity;
	}

	/**
	 * A status of this severity whose message is the id, the message bound with the args, the
	 * explanation and the user action.
	 */
	public IStatus get(String uid, String explanation, String userAction, int code, String msg, Object... args) {
		String message = uid + " " + NLS.bind(msg, args) + "\nExplanation: " + explanation + "\nUser action: "
				+ userAction;
		return new Status(severity, "com.ibm.cic.agent.core.api", code, message, null);
	}
}
