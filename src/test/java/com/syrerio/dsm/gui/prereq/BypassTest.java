/*
 * Checks that the BYPASS_TSM_REQ_CHECKS system property lowers a prerequisite error to a warning,
 * and which values count as set. Each helper sets the property and then runs one check;
 * CheckTestSupport restores all system properties after every test, so the value never reaches the
 * next test.
 */
package com.syrerio.dsm.gui.prereq;

import static org.junit.Assert.assertEquals;

import com.syrerio.dsm.gui.messages.Messages;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class BypassTest extends CheckTestSupport {

	private static int osSeverity(String bypass) {
		System.setProperty("BYPASS_TSM_REQ_CHECKS", bypass);
		return OSCheck.validate().getSeverity();
	}

	private static int msgUtilsSeverity(String bypass) {
		System.setProperty("BYPASS_TSM_REQ_CHECKS", bypass);
		// Builds the invalid-host status through MsgUtils directly, so the bypass is seen without
		// a failing host.
		return MsgUtils.getErrorMessage(Messages.InvalidHostMsgNum, Messages.InvalidHostExp,
				Messages.InvalidHostUserAction, 0, Messages.InvalidHostMsg).getSeverity();
	}

	@Test
	public void bypassTurnsTheInstallErrorIntoAWarningWithTheSameMessages() {
		os("Linux", "i386", "5.10");
		IStatus error = PrereqTest.evaluate("install", true, PrereqTest.OFFERING);
		// Set between the two runs, so the same failing checks give both results; equal child
		// messages show that the bypass changes only the severity.
		System.setProperty("BYPASS_TSM_REQ_CHECKS", "true");
		IStatus warning = PrereqTest.evaluate("install", true, PrereqTest.OFFERING);
		assertEquals(IStatus.ERROR, error.getSeverity());
		assertEquals(IStatus.WARNING, warning.getSeverity());
		assertEquals(PrereqTest.messages(error.getChildren()), PrereqTest.messages(warning.getChildren()));
	}

	@Test
	public void onlyTrueBypasses() {
		os("Linux", "i386", "5.10");
		// The OS check takes the trimmed text as it is, the others "true" in any letter case.
		assertEquals(IStatus.WARNING, osSeverity(" true "));
		assertEquals(IStatus.ERROR, osSeverity("TRUE"));
		assertEquals(IStatus.WARNING, msgUtilsSeverity("TRUE"));
		assertEquals(IStatus.ERROR, msgUtilsSeverity("yes"));
	}
}
