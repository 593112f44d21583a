package com.syrerio.dsm.gui.prereq;

import com.ibm.cic.agent.core.api.ILogLevel;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.agent.core.api.IMStatuses;
import com.ibm.log.FileHandler;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.PDLogger;
import com.ibm.log.PDXMLFormatter;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.OSResourceType;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccess;
import com.ibm.tivoli.remoteaccess.log.JLogAdapter;
import com.syrerio.dsm.gui.messages.Messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Decides whether the local OS is a supported install target and reports it as an IStatus. The
 * other public validators use the static rootRA, so they need validate() to have set it first.
 */
public class OSCheck { 
	private static ILogger log = IMLogger.getLogger(OSCheck.class.getName());

	/**
	 * Replaced on every validate() call. The session is begun and ended inside validate(), and the
	 * validator methods run commands through it in between.
	 */
	private static RemoteAccess rootRA = null;
	
	// Minimum technology level of AIX 6.1
	private static final int OS_AIX61_MINTECHLEVEL = 4;
	
	// Minimum release level of RHEL 
	private static final String REDHAT_MINRELEASE = "5.6.0.0";
	private static final String REDHAT_MINRELEASE_6 = "6";
	
	// Minimum release level of SUSE
	private static final String SUSE11_MINRELEASE = "11";
	private static final String SUSE12_MINRELEASE = "12";
    private static final String SUSE15_MINRELEASE = "15";
    
	// Minimum service pack level of SUSE 11
	private static final String SUSE11_MINSERVICEPACK = "0";
    
    // SUSE Linux
    private static final Float SUSE15_MINRELEASE_FL = new Float("15");

	
	public static IStatus validate() {
		boolean isSupportedOS = false;
		
		// Only the exact text "true", after trimming, turns the failure into a warning. "TRUE" or
		// "yes" still produce an error.
		String prereqBypass = System.getProperty("BYPASS_TSM_REQ_CHECKS", "false").trim();
		log.info("BYPASS_TSM_REQ_CHECKS = " + prereqBypass);
		
		// Determine if it is a Windows or Unix system (Linux or Aix) 
		
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			// Every os.name not starting with "windows", including Linux and AIX, gets the UNIX
			// local protocol.
			rootRA = new LocalWindowsProtocol();
		} else {
			rootRA = new LocalUNIXProtocol();
		} 
		
		// Logging is set up before the session begins, so RXA activity from beginSession onward
		// can be captured.
		setupRXALogging();
		
		try {
			// Any exception from the session or the OS probes is caught below and leaves the OS
			// unsupported.
			rootRA.beginSession();
			
			// Get OSInfo object with OS details
			OSInfo osinfo = rootRA.getOS();
			
			log.debug("OS: " + osinfo);
			log.debug("getFreeformOSName: " + osinfo.getFreeformOSName());
			log.debug("isWindows: " + osinfo.isWindows());
			log.debug("getServicePackLevel: " + osinfo.getServicePackLevel());
			log.debug("getBuild: " + osinfo.getBuild());
			log.debug("is64Bit: " + osinfo.is64Bit());
			
			log.debug("getVerVersion(): " + osinfo.getVerVersion());
			log.debug("getVerRelease(): " + osinfo.getVerRelease());
			log.debug("getVerModifier(): " + osinfo.getVerModifier());
			log.debug("getVerLevel(): " + osinfo.getVerLevel());
			log.debug("getOSResourceType(): " + osinfo.getOSResourceType());

			// Validate Windows
			if (osinfo.isWindows()) {
				isSupportedOS = validateWindows(osinfo);
			} else if (osinfo.isLinux()) {
				isSupportedOS = validateLinux(osinfo);
			} else if (osinfo.isUNIX() && osinfo.getFreeformOSName().matches("AIX")) {
				// String.matches anchors the whole string, so the name must be exactly "AIX". A
				// name such as "IBM AIX" falls through as unsupported.
				isSupportedOS = validateAIX(osinfo);
			}
						
		} catch (Exception e) {
            // Since an exception was thrown, the is something wrong with the system
			// thus it is not supported
			log.log(ILogLevel.WARNING, "An Exception was thrown while trying to get operating system information: " + e.getClass().getCanonicalName() + " - " + e.getMessage());
		}
		
		IStatus status;
		
		if (isSupportedOS) {
			// OS is supported so a status of OK is returned
			log.debug("OS is supported");
			status = Status.OK_STATUS;
		} else {
			log.debug("Not supported OS");
			// The bypass only lowers severity. The status still carries the invalid-OS message.
			if (prereqBypass.equals("true")) {
				status = IMStatuses.WARNING.get(
						Messages.InvalidOSMsgNum,
					     Messages.InvalidOSExp,  
					     Messages.InvalidOSUserAction,
					     0,
					     Messages.InvalidOSMsg);
			} else {
				status = IMStatuses.ERROR.get(
						Messages.InvalidOSMsgNum,
					     Messages.InvalidOSExp,  
					     Messages.InvalidOSUserAction,
					     0,
					     Messages.InvalidOSMsg);
			}
		}
		
		
		// Reached after success and after a caught exception alike, so the session is closed on
		// both paths.
		rootRA.endSession();
		return status;
	}
	
	
	/** 
	 * Validate if the system is a 64-bit Windows 2012, 2016 or 2019
	 * 
	 * @return True if the system is a 64-bit Windows 2012, 2016 or 2019
	 */
	private static boolean validateWindows(OSInfo osinfo) {
		boolean isSupportedOS = false;
		
		String osname = osinfo.getFreeformOSName();

		// W2K8 is not supported
		if (osname.matches(".*Windows.*2008.*") && osinfo.is64Bit()){
			// Branch order matters: a name containing both "2008" and "2012" is rejected here.
			// 32-bit systems and names with none of these years also end up false.
			isSupportedOS = false;
		
		// Need to validate 64 bit for W2K12
		} else if (osname.matches(".*Windows.*2012.*") && osinfo.is64Bit()){
			isSupportedOS = true;		
		} else if (osname.matches(".*Windows.*2016.*") && osinfo.is64Bit()){
			isSupportedOS = true;
		} else if (osname.matches(".*Windows.*2019.*") && osinfo.is64Bit()){
            isSupportedOS = true;
        }

		log.debug("validateWindows isSupported: " + isSupportedOS);
		return isSupportedOS;
	}
	
	
	/** 
	 * Validate if the system is SLES or RHEL.
	 * 
	 * @return True if the system is SLES or RHEL
	 */
	private static boolean validateLinux(OSInfo osinfo) {
		boolean isSupportedOS = false;

		// Only 64-bit systems reach the distribution check. Any other resource type is
		// unsupported.
		if (osinfo.is64Bit()) {
			if (osinfo.getOSResourceType().equals(OSResourceType.SUSELinux)) {
				isSupportedOS = validateSLES();
			} else
				if (osinfo.getOSResourceType().equals(OSResourceType.RedHatLinux)) {
					isSupportedOS = validateRHEL();
				} else {
						log.debug("Unsupported Linux distro (not SLES or RHEL)");
                    }
        } else
            log.debug("System is not 64-bit");

		log.debug("validateLinux isSupported: " + isSupportedOS);
		return isSupportedOS;
	}
	
	
	/** 
	 * Validate if the system is RHEL... any version.
	 * 
	 * @return True if the system is RHEL.
	 */
	public static boolean validateRHEL() {
		boolean isSupportedOS = false;
		String getRedHatReleaseCmd;
		String installedVersion ="";
		// The Java literal gives the shell the text \\.el, so grep matches package names
		// containing ".el". Non-empty output selects the RHEL 6-and-later check. Null or empty
		// output selects the RHEL 5 check.
		getRedHatReleaseCmd = "rpm -qa" + "  | grep \\\\.el";		
		
		setupRXALogging();
		try {
			ProgramOutput po = rootRA.run(getRedHatReleaseCmd);
			if (po != null) installedVersion = po.getStdout().trim();

            // if po is "null" then we are dealing with RHEL 5
			if (po == null) {
				isSupportedOS = validateRHEL_5();
			} else
				// if "installedVersion" is empty then we are dealing with RHEL 5
				if (installedVersion.length() <= 0) {
					isSupportedOS = validateRHEL_5();
				} else
					if (installedVersion.length() > 0) {
						// returned something so we are dealing with RHEL 6 or later
						isSupportedOS = validateRHEL_6_7();
					} else
						// we did not get any output, so set to false since we don't
						// know what version of RHEL we are dealing with
						isSupportedOS = false;

		} catch (Exception e) {
			// Since an exception was thrown, the is something wrong with the system
			// thus it is not supported
			log.log(ILogLevel.WARNING,
					"An Exception was thrown while trying to get the RHEL version information: "
							+ e.getClass().getCanonicalName() + " - "
							+ e.getMessage());
		}
		
		return isSupportedOS;
	}
	
	/**
	 * Validate if the system is RHEL 5.6 or later
	 * 
	 * @return True if the system is RHEL 5.6 or later
	 */
	public static boolean validateRHEL_5() {
		boolean isSupportedOS = false;
		String getRedHatReleaseCmd;
		
		int i;
		String installedVersion ="";
		String requiredVersion = "";
			
		// 6.1 or 6.2 i.e. "219.el6" or "279.el6"
		getRedHatReleaseCmd = "rpm -qa --queryformat '%{RELEASE}\\n' redhat-release*" + " | grep \\\\.";
		
		setupRXALogging();
		
		try {
			ProgramOutput po = rootRA.run(getRedHatReleaseCmd);
			installedVersion = po.getStdout().trim();		 			
	
		 	// Set the required Red Hat version based upon the OS. 
		 	requiredVersion = REDHAT_MINRELEASE;

		 	
		 	String installedVersionTokens[] = installedVersion.split("\\.|-");
		 	String requiredVersionTokens[] = requiredVersion.split("\\.");
		 	
		 	// Ensure that both versions have the same number of tokens to compare
		 	if (installedVersionTokens.length == requiredVersionTokens.length) {

		 		for (i=0; i < installedVersionTokens.length; i++) {
		 			log.debug("Checking if " + installedVersionTokens[i] + " >= " + requiredVersionTokens[i]);

		 			if (	Integer.valueOf(installedVersionTokens[i]) > 
		 					Integer.valueOf(requiredVersionTokens[i])) {
		 				isSupportedOS = true;
		 				break;
		 			} else if (	Integer.valueOf(installedVersionTokens[i]) <
		 					Integer.valueOf(requiredVersionTokens[i])) {
		 				isSupportedOS = false;
		 				break;
		 			} else {
		 				isSupportedOS = true;
		 			}
		 		}
		 	} else {
		 		// We can't validate the OS version, assume it is OK.
		 		isSupportedOS = true;
		 	}
		} catch (Exception e) {
			// Since an exception was thrown, the is something wrong with the system
			// thus it is not supported
			log.log(ILogLevel.WARNING, "An Exception was thrown while trying to get the RHEL version information: " + e.getClass().getCanonicalName() + " - " + e.getMessage());
		}
		
		return isSupportedOS;
	}


	/** 
	 * Validate if the system is RHEL 6 or later
	 * 
	 * @return True if the system is RHEL 6 or later
	 */
	private static boolean validateRHEL_6_7() {
		boolean isSupportedOS = false;
		String getRedHatReleaseCmd;
		
		String versionString ="";
		int requiredVersion = 0;
		int installedVersion = 0;
		
		getRedHatReleaseCmd = "rpm -qa --queryformat '%{RELEASE}\\n' redhat-release*" + " | grep \\\\.";
		
		setupRXALogging();
		
		// Installed major version must be at least 6.
		requiredVersion = Integer.parseInt(REDHAT_MINRELEASE_6);
		
		try {
			ProgramOutput po = rootRA.run(getRedHatReleaseCmd);
			
			versionString = po.getStdout().trim();
		 	
		 	log.info("Version string before parsed for version: " + versionString);
		 	
		 	// The major version is the digit following "el" (e.g. 2.el7),
		 	// otherwise the first token of the release string
			if(versionString.toLowerCase().contains("el")) {
				int versionIndex = versionString.indexOf("el") + 2;
				// Reads exactly one character after "el". For "2.el7", "el" is at index 2, so
				// index 4 holds '7' and the version is 7. No following character, or a non-digit,
				// throws and leaves it unsupported.
				installedVersion = Integer.parseInt(versionString.charAt(versionIndex) + "");
			} else {
				String[] installedVersionTokens = versionString.split("\\.|-");
				// Without "el", the first token is the major version, e.g. "6.4" gives 6.
				installedVersion = Integer.valueOf(installedVersionTokens[0]);	
			}
			
			log.info("RHEL installed version: " + installedVersion);
			
			if ( installedVersion >= requiredVersion)
				isSupportedOS = true;
			else
				isSupportedOS = false;
			
		} catch (Exception e) {
			log.error("An exception was thrown while trying to get the RHEL version information.");
			log.error(e);
		}								
		
		return isSupportedOS;
	}

	
	/** 
	 * Validate if the system is SLES 11 or 12 or 15.
	 * 
	 * @return True if the system is SLES 11 or 12 or 15.
	 */
	public static boolean validateSLES() {
		boolean isSupportedOS = false;
		String getSuseReleaseCmd = null;
		String getSuseServicePackCmd = null;
		String SuSE_release = "/etc/SuSE-release";
		String os_release = "/etc/os-release";
		String releaseFile = "";
		boolean os_release_Exists = false;
		boolean SuSE_Exists = false;
		String grepStr = "VERSION";
	
		String output = "";
		String installedVersion ="";
		String installedServicePack ="";
	
		try {
			setupRXALogging();
		
			File os_release_File = new File(os_release);
			os_release_Exists = os_release_File.exists();
		
			File SuSE_File = new File(SuSE_release);
			SuSE_Exists = SuSE_File.exists();
		
			/*  
			/etc/SuSE_Release example:
			SUSE Linux Enterprise Server 11 (s390x)
			VERSION = 11
			PATCHLEVEL = 1
			JEOS = yes
			LANGUAGE = en_US
			JEOS_VIS = ext4
			JEOS_TIZ = Ensure system time zone matches your location
			*/
		
			/*
			/etc/os-release example:
			NAME="SLES"
			VERSION="12-SP1"
			VERSION_ID="12.1"
			PRETTY_NAME="SUSE Linux Enterprise Server 12 SP1"
			ID="sles"
			ANSI_COLOR="0;32"
			CPE_NAME="cpe:/o:suse:sles:12:sp1"
		 */
				
			if (SuSE_Exists == true) {
				// /etc/SuSE-release wins when both files exist. Its key is VERSION; os-release is
				// searched for VERSION_ID.
				releaseFile = SuSE_release;
				grepStr = "VERSION";
			} else 	if (os_release_Exists == true) {
				releaseFile = os_release;
				grepStr = "VERSION_ID";
			}				
	
			getSuseReleaseCmd = "cat " + releaseFile + " | grep " + grepStr;
			getSuseServicePackCmd = "cat " + releaseFile + " | grep PATCHLEVEL";				
			
			ProgramOutput po = rootRA.run(getSuseReleaseCmd);
			output = po.getStdout();	 		
			// Takes the text after the first "=" with quotes removed: "VERSION = 11" gives "11",
			// and VERSION_ID="12.1" gives "12.1". Output without "=" throws an unchecked
			// exception. The catch here does not handle it, so the caller treats the OS as
			// unsupported.
			String[] suseReleaseInfo = output.split("=");
				
			installedVersion = suseReleaseInfo[1].replace("\"", "").trim();
			
			log.debug("SLES version: " + installedVersion);				
			
			po = rootRA.run(getSuseServicePackCmd);
			output = po.getStdout();
			
			// A missing PATCHLEVEL line counts as service pack "0". The service pack is only
			// logged; the decision below uses the version alone.
			if(!output.equals("")) {
				String[] suseServicePackInfo = output.split("=");
				installedServicePack = suseServicePackInfo[1].replace("\"", "").trim();
			} else {
				installedServicePack = SUSE11_MINSERVICEPACK;
			}
			
			log.debug("SP: " + installedServicePack);
	
		 // Check if the installed version is SLES 15, 12 or 11
			if (installedVersion.startsWith(SUSE15_MINRELEASE)){
				isSupportedOS = true;
			} else if (installedVersion.equals(SUSE12_MINRELEASE)){
				isSupportedOS = true;
			} else if (installedVersion.equals(SUSE11_MINRELEASE)) {
				isSupportedOS = true;
			} else {
				isSupportedOS = false;
			}
						
		} catch (ConnectException | FileNotFoundException e) {
			// The OS is treated as not supported
		}		
		log.debug("isSupportedOS: " + isSupportedOS);
	
		return isSupportedOS;
	}
	

	/** 
	 * Validate if the system is AIX 7, or AIX 6.1 TL04 or later
	 * 
	 * @return True if the system is AIX 7, or AIX 6.1 TL04 or later
	 */
	private static boolean validateAIX(OSInfo osinfo) {
//		AIX control...
//
//		Any AIX version greater than or equal to 6.1 Technology Level 4 is supported.
//
boolean isSupportedOS = false;

// Any AIX 7 passes. AIX 6 must also meet the technology-level check. Every other major version is
// unsupported.
if (osinfo.getVerVersion() == 7) {
isSupportedOS = true;
} else if (osinfo.getVerVersion() == 6) {
isSupportedOS = validateAIX61();
} else {
log.debug("Unsupported AIX version");
}

		log.debug("validateAIX isSupported: " + isSupportedOS);
		
		return isSupportedOS;
	}
	
	/**
	 * Validate if the system is AIX 6.1 System level check
	 * 
	 * Should receive back: 
	 * # oslevel -s
	 * 6100-xx-yz-yyyy
	 * Where:
	 *    TL = 00-99
	 *    SP = 00-99
	 * 
	 * @return True if the system is AIX 6.1 TL04 or later
	 */
	
	public static boolean validateAIX61() {
		boolean isSupportedOS = false;
		// LC_ALL=C keeps oslevel output in the C locale for parsing.
		String tlCheck = "LC_ALL=C oslevel -s";
		String output = "";
		
		try {
			setupRXALogging();
			ProgramOutput po = rootRA.run(tlCheck);		
			output = po.getStdout();
			
		 	// Example "6100-04-01-0944": the second field "04" is the technology level, and 4 >= 4
		 	// passes. Output without "-" throws and leaves it unsupported.
		 	String[] aixVersionInfo = output.split("-");
		 	String technicalLevel = aixVersionInfo[1];
		 	if( Integer.valueOf(technicalLevel) >= OS_AIX61_MINTECHLEVEL ) {
		 		isSupportedOS = true;	 			
		 	}
		} catch (Exception e) {
			// Since an exception was thrown, the is something wrong with the system
			// thus it is not supported
			log.log(ILogLevel.WARNING, "An Exception was thrown while trying to get the AIX oslevel: " + e.getClass().getCanonicalName() + " - " + e.getMessage());
		}		
		return isSupportedOS;
	}
	
	public static void setupRXALogging() {

        log.info("OSCheck - setupRXALogging: Entry");

       	// Every validator calls this. The isLogging() guard means handlers are installed only
       	// while RXA logging is not yet started.
       	if (!BaseProtocol.isLogging()) {
        try {
        	// Set paths and directories for log file
        	String pathCat = "/";
        	String dir = "/var/ibm/InstallationManager/logs/native/tsm_logs";

        	// A backslash separator is taken to mean Windows, which switches both the path
        	// separator and the log directory.
        	if (java.io.File.separator.equals("\\")) {
        		pathCat = "\\";
        		Map<String, String> env = System.getenv();
        		Set<String> keys = env.keySet();
        		String systemDrive = "";
        		String programData = "";

        		// Environment keys are trimmed and compared ignoring case.
        		for (String key : keys) {
        			if (key.trim().equalsIgnoreCase("programdata")) {
        				programData = env.get(key);

        				log.info("Found " + key + " with value " + programData);
        			} else if (key.trim().equalsIgnoreCase("systemdrive")) {
        				systemDrive = env.get(key);

        				log.info("Found " + key + " with value " + systemDrive);
        			}
        		}
        		// Prefers ProgramData, then SystemDrive plus \ProgramData, then C:\ProgramData.
        		// With SystemDrive "D:" the result is D:\ProgramData\IBM\Installation
        		// Manager\logs\native\tsm_logs.
        		if (programData.equals("")) {
        			if (systemDrive.equals("")) {
        				dir = "C:";
        			} else {
        				dir = systemDrive;
        			}
        			dir = dir + pathCat + "ProgramData";
        		} else {
        			dir = programData;
        		}
        		dir += "\\IBM\\Installation Manager\\logs\\native\\tsm_logs";
        	}

        	java.io.File directory = new java.io.File(dir);
        	// A failed mkdirs is only logged. Setup continues, and any error from creating the log
        	// files is caught below.
        	if (!directory.exists()) {
        		if (directory.mkdirs()) {
        			log.info(dir + " was created");
        		} else {
        			log.info("Unable to create " + dir);
        			log.info("RXA logging may not be enabled");
        		}
        	} else {
        		log.info(dir + " already exists");
        	}

        	// Create logger; level filter; and handler of file to generate log messages
        	PDLogger jlogLogger = new PDLogger();
        	// Trace filter passes everything down to DEBUG_MAX into rxa_trace.log as XML. The
        	// message filter passes INFO and above into rxa_message.log.
        	LevelFilter traceFilter = new LevelFilter("trcFilter",Level.DEBUG_MAX);
        	FileHandler traceHandler = new FileHandler("trcHandler",dir+pathCat+"rxa_trace.log");
        	traceHandler.setFormatter(new PDXMLFormatter());
        	traceFilter.addLogEventListener(traceHandler);

        	LevelFilter msgFilter = new LevelFilter("msgFilter",Level.INFO);
        	FileHandler msgHandler = new FileHandler("msgHandler",dir+pathCat+"rxa_message.log");
        	msgFilter.addLogEventListener(msgHandler); 

        	// The logger level is DEBUG_MAX so that every event reaches both filters.
        	jlogLogger.setLevel(Level.DEBUG_MAX);
        	jlogLogger.addLogEventListener(traceFilter);
        	jlogLogger.addLogEventListener(msgFilter);

        	// Set logger into Remote Acccess
        	JLogAdapter rxaLogAdapter = JLogAdapter.getLogger(jlogLogger);
        	// The adapter is installed before startLogging is called.
        	BaseProtocol.setLogger(rxaLogAdapter);
        	BaseProtocol.startLogging();
        	log.info("Logging started");
	        }
	        catch(Exception e) {
	        	log.info("Exception setting up RXA logging");
	        	log.info(e);
	        }
       	}
    	else
    		log.info("RXA logging already started");

        log.info("OSCheck - setupRXALogging: Exit");

	}

}
