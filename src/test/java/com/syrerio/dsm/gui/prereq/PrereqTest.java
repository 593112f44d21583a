/*
 * Tests Prereq.evaluate with contexts from PrereqHost.context, which set the job kind,
 * prerequisite or applicability check, and offering id. The @Before sets an unsupported OS so at
 * least one check fails, and the install test compares the children with each check's own status,
 * so the checks must answer the same on both calls.
 */
package com.syrerio.dsm.gui.prereq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.dsm.gui.messages.Messages;

import host.PrereqHost;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.Before;
import org.junit.Test;

public class PrereqTest extends CheckTestSupport {
	static final String OFFERING = "com.syrerio.dsm.gui.offering";

	static IStatus evaluate(String job, boolean checkingPrerequisites, String offeringId) {
		return new Prereq().evaluate(PrereqHost.context(job, checkingPrerequisites, offeringId));
	}

	/**
	 * Keeps the messages of non-OK statuses in order, so OK children are neither needed nor
	 * checked, and failing ones must come in the order of the checks listed.
	 */
	static List<String> messages(IStatus... statuses) {
		List<String> messages = new ArrayList<>();
		for (IStatus status : statuses) {
			if (!status.isOK()) {
				messages.add(status.getMessage());
			}
		}
		return messages;
	}

	@Before
	public void unsupportedOS() {
		// 32-bit Linux fails the OS check whatever the distribution, so a run of the checks shows.
		os("Linux", "i386", "5.10");
	}

	@Test
	public void installHoldsTheStatusOfEachFailingCheck() {
		IStatus status = evaluate("install", true, OFFERING);
		List<String> failing = messages(HostnameCheck.validate(), OSCheck.validate(), MemoryCheck.validate(),
				MemorySrvCheck.validate());
		assertTrue(status.isMultiStatus());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(failing, messages(status.getChildren()));
		assertTrue(failing.stream().anyMatch(message -> message.contains(Messages.InvalidOSMsg)));
	}

	@Test
	public void applicabilityCheckIsOkWithoutChecks() {
		// False means an applicability check, which is OK even with the failing OS.
		assertTrue(evaluate("install", false, OFFERING).isOK());
	}

	@Test
	public void onlyAnInstallOrUpdateOfTheOfferingIsChecked() {
		// 'neither' is neither install nor update, so nothing is checked.
		assertTrue(evaluate("neither", true, OFFERING).isOK());
		assertEquals(IStatus.ERROR, evaluate("update", true, OFFERING).getSeverity());
		assertEquals(IStatus.ERROR, evaluate("neither", true, "com.example.other").getSeverity());
	}
}
