package com.syrerio.dsm.gui.prereq;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * A Prereq handler that performs prerequisite checks:
 * <ol>
 * <li>Hostname check</li>
 * <li>OS check</li>
 * <li>RAM check</li>
 * <li>Server memory check</li>
 * </ol>
 * of the base offering. If any of these checks fail, then a result is 
 * returned indicating that the prereq checks should fail. This is done by
 * extending the {@link ISelectionExpression} interface and implementing the 
 * method {@link #evaluate(com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext)}.
 */
public class Prereq implements ISelectionExpression {

	/**
	 * The TSM offering id.
	 */
	private static final String offeringID = "com.syrerio.dsm.gui.offering";

	/**
	 * Logger
	 */
	private ILogger log = IMLogger.getLogger(this.getClass().getName());

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cic.common.core.model.ISelectionExpression#evaluate(com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext)
	 */
	public IStatus evaluate(EvaluationContext context) {

		// Get the IAgent object that implements the features allowed inside the
		// event handlers.
		IAdaptable adaptable = (IAdaptable) context;
		// The evaluation context is expected to adapt to IAgent.
		IAgent agent = adaptable.getAdapter(IAgent.class);

		// Read here only for the log. OSCheck reads the property again itself.
		String prereqBypass = System.getProperty("BYPASS_TSM_REQ_CHECKS", "false").trim();
		
		log.info("In Prereq -- evaluate ");
		log.info("BYPASS_TSM_REQ_CHECKS = " + prereqBypass);
		
		// If this operation is doing an applicability check, do not 
		// perform a prerequisite check.
		if (agent.isCheckingPrerequisites()) {
			log.info("isCheckingPrereqisites true");
			// Prerequisite checks run only when the agent reports it is checking prerequisites.
			// Otherwise the result is always OK.
			return performPrerequisiteCheck(adaptable, agent);
		} else {
			log.info("isCheckingPrereqisites false");
			return performApplicabilityCheck(adaptable, agent);
		}
	}

	/**
	 * Performs an applicabilty check.
	 * 
	 * @param adaptable the evaluation context
	 * @param agent the installation agent
	 * @return always an OK status
	 */
	private IStatus performApplicabilityCheck(IAdaptable adaptable,
			IAgent agent) {
		log.info("performApplicabilityCheck");
		return Status.OK_STATUS;
	}

	/**
	 * Performs prerequsite checks.
	 * 
	 * @param adaptable the evaluation context
	 * @param agent the installation agent
	 * @return the combined status of the failed checks
	 */
	private IStatus performPrerequisiteCheck(IAdaptable adaptable,
			IAgent agent) {

		// Get the plan details from the adapter.
		IAgentJob[] jobs = adaptable.getAdapter(IAgentJob[].class);
		
		log.info("performPrerequisiteCheck");
		// Validate tasks.
		if (jobs != null && jobs.length > 0) {

			// Verify if is install or update.
			for (IAgentJob job : jobs) {

				IOffering offering = job.getOffering();
				// A job for this offering that is neither install nor update skips every check
				// with OK. Jobs for other offerings do not. Null or empty jobs still run all
				// checks.
				if (offering != null
						&& offering.getIdentity().getId().equals(offeringID)
						&& !job.isInstall() && !job.isUpdate()) {
					log.info(" Both isInstall and isUpdate are false ");
					return Status.OK_STATUS;
				}

			}
		}

		// Only non-OK results are added. With no children the MultiStatus is OK, otherwise it
		// takes the highest child severity.
		MultiStatus overallStatus = new MultiStatus(
				"com.syrerio.dsm.gui.prereq", 0, "", null);

		// Check the hostname
		IStatus hostnameStatus = HostnameCheck.validate();
		if (hostnameStatus.getSeverity() != IStatus.OK) {
			overallStatus.add(hostnameStatus);
		}
		
		// Check the OS
		IStatus osStatus = OSCheck.validate();
		if (osStatus.getSeverity() != IStatus.OK) {
			overallStatus.add(osStatus);
		}
		
		// Check the memory
		IStatus memoryStatus = MemoryCheck.validate();
		if (memoryStatus.getSeverity() != IStatus.OK) {
			overallStatus.add(memoryStatus);
		}
		
		// Check Memory Server
		IStatus memorySrvStatus = MemorySrvCheck.validate();
		if (memorySrvStatus.getSeverity() != IStatus.OK) {
			overallStatus.add(memorySrvStatus);
		}

		return overallStatus;
	}
}
