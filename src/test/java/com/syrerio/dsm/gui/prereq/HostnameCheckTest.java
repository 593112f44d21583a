/*
 * Tests HostnameCheck by rewriting the hosts file the JDK resolves from, which sets the local
 * host's canonical name; each case sleeps over five seconds first, so the cases run slowly and one
 * after another.
 */
package com.syrerio.dsm.gui.prereq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.dsm.gui.messages.Messages;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/** The JDK resolves names from the file that pom.xml names in -Djdk.net.hosts.file. */
public class HostnameCheckTest {

	/** The check as it runs where the hosts file holds these lines; waits out the JDK's 5 s local-host cache. */
	private static IStatus validateWithHosts(String lines) throws Exception {
		Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), lines.getBytes());
		Thread.sleep(5100);
		return HostnameCheck.validate();
	}

	/** The check where this machine's canonical name is the given one. */
	private static IStatus validateAs(String canonicalName) throws Exception {
		String hostname = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
		return validateWithHosts("127.0.0.1 " + canonicalName + " " + hostname + "\n");
	}

	private static void assertInvalid(IStatus status) {
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().contains(Messages.InvalidHostMsg));
	}

	@Test
	public void validNamePassesAndInvalidNameGetsTheInvalidHostStatus() throws Exception {
		assertTrue(validateAs("prereq-host.example.com").isOK());
		assertInvalid(validateAs("prereq_host.example.com"));
	}

	@Test
	public void lengthLabelTrailingDashAndResolutionRules() throws Exception {
		String label63 = "a".repeat(63);
		// 4 × 63 + 4 dots + 1 = 257 characters with every label within 63, so only the total
		// length fails.
		assertInvalid(validateAs(String.join(".", label63, label63, label63, label63, "b")));
		assertInvalid(validateAs("a" + label63 + ".example.com"));
		assertInvalid(validateAs("prereq-host.example-"));
		// The local hostname is missing from the file, so it does not resolve.
		assertInvalid(validateWithHosts("127.0.0.1 some-other-host.example.com\n"));
	}
}
