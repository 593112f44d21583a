/*
 * Tests OSCheck through the os.* system properties and through rpm and oslevel scripts that
 * command() puts on the PATH. Order matters: OSCheck.validate must run before validateRHEL, and a
 * script stays in place for later cases until it is rewritten.
 */
package com.syrerio.dsm.gui.prereq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.syrerio.dsm.gui.messages.Messages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class OSCheckTest extends CheckTestSupport {

	private static void assertSupported(boolean supported, String name, String arch, String version) {
		os(name, arch, version);
		// The inputs head the assertion message, so a failure names its case.
		assertEquals(name + " " + arch + " " + version, supported, OSCheck.validate().isOK());
	}

	/** A stand-in rpm: what rpm -qa prints, and the release that the redhat-release query prints. */
	private static boolean validateRHEL(String packages, String release) throws Exception {
		// Arguments containing queryformat get the release and any other call gets the package
		// list; both sit inside single quotes, so neither may hold one.
		command("rpm", "case \"$*\" in *queryformat*) echo '" + release + "';; *) echo '" + packages + "';; esac");
		return OSCheck.validateRHEL();
	}

	@Test
	public void debianGetsTheInvalidOSStatus() {
		// No os() call here, so the machine's own properties are checked; off Debian the test is
		// skipped, not failed.
		assumeTrue(new File("/etc/debian_version").exists());
		IStatus status = OSCheck.validate();
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().contains(Messages.InvalidOSMsg));
	}

	@Test
	public void windows2012To2019On64BitOnly() {
		assertSupported(true, "Windows Server 2012 R2", "amd64", "6.3");
		assertSupported(true, "Windows Server 2016", "amd64", "10.0");
		assertSupported(true, "Windows Server 2019", "amd64", "10.0");
		assertSupported(false, "Windows Server 2019", "x86", "10.0");
		assertSupported(false, "Windows Server 2008 R2", "amd64", "6.1");
		// A desktop Windows at a supported version fails, so the name counts as well as the
		// version.
		assertSupported(false, "Windows 10", "amd64", "10.0");
	}

	@Test
	public void rhelReleaseRules() throws Exception {
		OSCheck.validate(); // sets the remote access that the RHEL validators run through
		// RHEL 6 and later: the digit after "el", else the first token of the release
		assertTrue(validateRHEL("bash-4.2.46-34.el7.x86_64", "1.el7"));
		// The el7 in the packages picks the RHEL 6 rule; the release's el5 gives 5 and fails,
		// though its first token is 6.
		assertFalse(validateRHEL("bash-4.2.46-34.el7.x86_64", "6.el5"));
		assertFalse(validateRHEL("bash-4.2.46-34.el7.x86_64", "5.11"));
		// RHEL 5: the release compared token by token with 5.6.0.0
		assertTrue(validateRHEL("bash-3.2-24", "5.10.0.1"));
		assertFalse(validateRHEL("bash-3.2-24", "5.5.0.2"));
		// Expected to pass though its second token, 4, is below 6.
		assertTrue(validateRHEL("bash-3.2-24", "5.4"));
	}

	@Test
	public void aix7AndAix61FromTechnologyLevel4() throws Exception {
		command("oslevel", "echo 6100-04-01-0944");
		assertSupported(true, "AIX", "ppc64", "6.1");
		command("oslevel", "echo 6100-03-10-1119");
		assertSupported(false, "AIX", "ppc64", "6.1");
		assertSupported(true, "AIX", "ppc64", "7.2");
		assertSupported(false, "AIX", "ppc64", "5.3");
	}

	@Test
	public void remoteAccessWorkIsLoggedToTraceAndMessageLogs() throws Exception {
		// nanoTime makes the output unique, so entries left in the logs by earlier runs cannot
		// satisfy the asserts.
		String output = "6100-04-01-" + System.nanoTime();
		command("oslevel", "echo " + output);
		assertSupported(true, "AIX", "ppc64", "6.1");
		String dir = "/var/ibm/InstallationManager/logs/native/tsm_logs/";
		String trace = new String(Files.readAllBytes(Paths.get(dir + "rxa_trace.log")));
		String messages = new String(Files.readAllBytes(Paths.get(dir + "rxa_message.log")));
		// what the command printed, logged below INFO: in the XML trace, not in the message log
		assertTrue(trace.contains("<Level>DEBUG_MAX</Level><Text>Output of LC_ALL=C oslevel -s:"
				+ System.lineSeparator() + output));
		assertTrue(messages.contains("Running: LC_ALL=C oslevel -s"));
		assertFalse(messages.contains(output));
	}
}
