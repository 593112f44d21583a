// Stand-in for the installer host's model API, which no registry serves: only the members the
// prerequisite checks call.
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

/** An expression the host evaluates before it installs or updates an offering. */
public interface ISelectionExpression {
	/** What the host hands to {@link #evaluate}; the host's context also adapts to its agent and jobs. */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
