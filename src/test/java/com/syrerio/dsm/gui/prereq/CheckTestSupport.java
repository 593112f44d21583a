/*
 * Base of the check tests: saveProperties copies the system properties before each test and
 * restoreProperties puts the copy back after it, so os() and any System.setProperty call stay
 * within one test. Files written by command() are never removed, so a later test sees the last
 * script written under a name.
 */
package com.syrerio.dsm.gui.prereq;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;

/** Sets the checks' real inputs: the OS system properties and stand-in commands on the test JVM's PATH. */
public abstract class CheckTestSupport {
	private Properties saved;

	@Before
	public void saveProperties() {
		// A clone, as System.setProperty writes into the live Properties object and would change a
		// plain reference too.
		saved = (Properties) System.getProperties().clone();
	}

	@After
	public void restoreProperties() {
		System.setProperties(saved);
	}

	static void os(String name, String arch, String version) {
		System.setProperty("os.name", name);
		System.setProperty("os.arch", arch);
		System.setProperty("os.version", version);
	}

	/** Writes a command into the folder that pom.xml puts first on the test JVM's PATH. */
	static void command(String name, String script) throws IOException {
		Path dir = Paths.get(System.getProperty("test.bin"));
		Files.createDirectories(dir);
		Path file = dir.resolve(name);
		Files.write(file, ("#!/bin/sh\n" + script + "\n").getBytes());
		file.toFile().setExecutable(true);
	}
}
