// Small working replacement for the remote-access library, which no registry serves: the local
// protocols only, with the members the prerequisite checks call.
package com.ibm.tivoli.remoteaccess;

import com.ibm.log.Level;
import com.ibm.tivoli.remoteaccess.log.JLogAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The local protocols' common part. Once logging is started, every protocol logs its sessions and
 * commands at INFO and what the commands printed at DEBUG_MAX through the logger that was set.
 */
public abstract class BaseProtocol extends RemoteAccess {
	private static JLogAdapter logger;
	private static volatile boolean logging;

	public static void setLogger(JLogAdapter adapter) {
		logger = adapter;
	}

	public static void startLogging() {
		logging = true;
	}

	public static boolean isLogging() {
		return logging;
	}

	private static void log(Level level, String message) {
		if (logging && logger != null) {
			logger.log(level, message);
		}
	}

	/** The command line that runs the command through the system shell. */
	protected abstract String[] shell(String command);

	/** The local machine needs no connection: a session is only logged. */
	public void beginSession() {
		log(Level.INFO, getClass().getSimpleName() + ": session begun on the local machine");
	}

	public void endSession() {
		log(Level.INFO, getClass().getSimpleName() + ": session ended");
	}

	public ProgramOutput run(String command) throws ConnectException, FileNotFoundException {
		log(Level.INFO, "Running: " + command);
		try {
			Process process = new ProcessBuilder(shell(command)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String stdout = new String(process.getInputStream().readAllBytes());
			int rc = process.waitFor();
			log(Level.INFO, "Exit code " + rc + " from: " + command);
			log(Level.DEBUG_MAX, "Output of " + command + ":" + System.lineSeparator() + stdout);
			return new ProgramOutput(stdout);
		} catch (IOException e) {
			FileNotFoundException notRun = new FileNotFoundException("Cannot run " + command + ": " + e.getMessage());
			notRun.initCause(e);
			throw notRun;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ConnectException("Interrupted while running " + command);
		}
	}

	/** From os.name, os.arch and os.version, and on Linux the release files under /etc. */
	public OSInfo getOS() {
		String name = System.getProperty("os.name");
		String arch = System.getProperty("os.arch");
		String version = System.getProperty("os.version");
		int[] ver = new int[4];
		String[] numbers = version.replaceFirst("^\\D+", "").split("\\D+");
		for (int i = 0; i < ver.length && i < numbers.length && !numbers[i].isEmpty(); i++) {
			ver[i] = Integer.parseInt(numbers[i]);
		}
		OSResourceType type = OSResourceType.UNIX;
		int servicePack = 0;
		if (name.toLowerCase().startsWith("windows")) {
			type = OSResourceType.Windows;
		} else if (name.equals("Linux")) {
			Properties osRelease = load("/etc/os-release");
			String id = (osRelease.getProperty("ID", "") + " " + osRelease.getProperty("ID_LIKE", "")).toLowerCase();
			if (new File("/etc/SuSE-release").exists() || id.contains("suse") || id.contains("sles")) {
				type = OSResourceType.SUSELinux;
				servicePack = Integer.parseInt(load("/etc/SuSE-release").getProperty("PATCHLEVEL", "0").trim());
			} else if (new File("/etc/redhat-release").exists() || id.contains("rhel")) {
				type = OSResourceType.RedHatLinux;
			} else {
				type = OSResourceType.Linux;
			}
			name = osRelease.getProperty("PRETTY_NAME", name).replace("\"", "");
		}
		OSInfo info = new OSInfo(name, type, arch.endsWith("64") || arch.equals("s390x"), ver, servicePack, version);
		log(Level.INFO, "Operating system: " + info);
		return info;
	}

	/** The key=value lines of a release file; none where it is missing. */
	private static Properties load(String file) {
		Properties properties = new Properties();
		try (Reader in = new FileReader(file)) {
			properties.load(in);
		} catch (IOException e) {
			log(Level.DEBUG_MAX, "Cannot read " + file + ": " + e.getMessage());
		}
		return properties;
	}

	/** MB from MemTotal in /proc/meminfo; -1 where that cannot be read. */
	public int getPhysicalMemory() {
		try {
			for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
				if (line.startsWith("MemTotal:")) {
					int mb = (int) (Long.parseLong(line.replaceAll("\\D", "")) / 1024);
					log(Level.INFO, "Physical memory: " + mb + " MB");
					return mb;
				}
			}
		} catch (IOException | NumberFormatException e) {
			log(Level.INFO, "Cannot read /proc/meminfo: " + e.getMessage());
		}
		return -1;
	}
}
