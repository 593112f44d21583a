/*
 * Tests both memory checks against this machine's memory as the remote-access library reads it,
 * and their getMemory parsing through a wmic script on the PATH.
 */
package com.syrerio.dsm.gui.prereq;

import static org.junit.Assert.assertEquals;

import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class MemoryCheckTest extends CheckTestSupport {

	/** What the remote-access library tells of this machine, in MB. */
	private static int physicalMemory() {
		return new LocalUNIXProtocol().getPhysicalMemory();
	}

	@Test
	public void memoryCheckNeeds3500MBElseError() {
		// The expected severity comes from the same reading: 3499 MB gives ERROR, 3500 MB gives
		// OK.
		assertEquals(physicalMemory() >= 3500 ? IStatus.OK : IStatus.ERROR, MemoryCheck.validate().getSeverity());
	}

	@Test
	public void serverMemoryCheckNeeds15500MBElseWarning() {
		assertEquals(physicalMemory() >= 15500 ? IStatus.OK : IStatus.WARNING,
				MemorySrvCheck.validate().getSeverity());
	}

	@Test
	public void wmicCapacitiesAreSummedAfterTheHeaderLine() throws Exception {
		command("wmic", "printf 'Capacity    \\r\\n4294967296  \\r\\n2147483648  \\r\\n\\r\\n'");
		// (4294967296 + 2147483648) / 1048576 = 6144 MB; the padded header, trailing blanks and
		// empty last line add nothing.
		assertEquals(Long.valueOf(6144), MemoryCheck.getMemory());
		assertEquals(Long.valueOf(6144), MemorySrvCheck.getMemory());
	}

	@Test(timeout = 5000)
	public void wmicThatReadsItsInputToTheEndStillAnswers() throws Exception {
		// This script prints only once its input is closed, so the timeout fails a getMemory that
		// leaves standard input open.
		command("wmic", "cat >/dev/null; printf 'Capacity\\r\\n4294967296\\r\\n'");
		assertEquals(Long.valueOf(4096), MemoryCheck.getMemory());
		assertEquals(Long.valueOf(4096), MemorySrvCheck.getMemory());
	}
}
