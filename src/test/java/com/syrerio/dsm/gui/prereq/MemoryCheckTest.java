package com.syrerio.dsm.gui.prereq;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class MemoryCheckTest extends CheckTestSupport {

	/** What /proc/meminfo tells of this machine, in MB. */
	private static long physicalMemory() throws Exception {
		String line = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		return Long.parseLong(line.replaceAll("\\D", "")) / 1024;
	}

	@Test
	public void memoryCheckNeeds3500MBElseError() throws Exception {
		assertEquals(physicalMemory() >= 3500 ? IStatus.OK : IStatus.ERROR, MemoryCheck.validate().getSeverity());
	}

	@Test
	public void serverMemoryCheckNeeds15500MBElseWarning() throws Exception {
		assertEquals(physicalMemory() >= 15500 ? IStatus.OK : IStatus.WARNING,
				MemorySrvCheck.validate().getSeverity());
	}

	@Test
	public void wmicCapacitiesAreSummedAfterTheHeaderLine() throws Exception {
		command("wmic", "printf 'Capacity    \\r\\n4294967296  \\r\\n2147483648  \\r\\n\\r\\n'");
		assertEquals(Long.valueOf(6144), MemoryCheck.getMemory());
		assertEquals(Long.valueOf(6144), MemorySrvCheck.getMemory());
	}
}
