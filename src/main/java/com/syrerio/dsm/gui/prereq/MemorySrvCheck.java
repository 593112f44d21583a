package com.syrerio.dsm.gui.prereq;

import com.ibm.cic.agent.core.api.ILogLevel;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.agent.core.api.IMStatuses;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.RemoteAccess;
import com.syrerio.dsm.gui.messages.Messages;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MemorySrvCheck {
    static private ILogger log = IMLogger.getLogger(MemorySrvCheck.class.getName());

    /**
     * Replaced on each validate call; beginSession and endSession within one call use the same
     * instance.
     */
    private static RemoteAccess rootRA = null;

    // Checks that memory is in compliance for a server.  Returns a warning
    // status if system memory is not in compliance.
    static public IStatus validate() {
        // Stays 0 if beginSession or getPhysicalMemory throws, so the wmic fallback is skipped and
        // the result is a warning; only a returned -1 falls back.
        int availableMem = 0;
        // Assume not enough memory available
        boolean isEnoughMem = false;
        // For manual method of determining the memory size
        long totalMemory = 0;

        // Startup through internal API
        if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            rootRA = new LocalWindowsProtocol();
        }
        else {
            rootRA = new LocalUNIXProtocol();
        }
        OSCheck.setupRXALogging();

        try {
            rootRA.beginSession();
            // The value is in MB; -1 means the size could not be determined.
            availableMem = rootRA.getPhysicalMemory();
            log.log(ILogLevel.INFO, "Physical memory: " + availableMem + " MB");
            // If able to acquire memory on system and it is 15500 or above then will allow as sufficient for success
            if (availableMem != -1 && availableMem >= 15500) isEnoughMem = true;
        }
        catch (Exception e1) {
            log.log(ILogLevel.WARNING, "An Exception was thrown while trying to get the amount of physical " +
                                       "memory available: " + e1.getClass().getCanonicalName() + " - " +
                                       e1.getMessage());
        }

        // Runs only when the provider returned -1, not after an exception.
        if (availableMem == -1) {
            // manual method of trying to gather memory
            log.log(ILogLevel.INFO, "Getting Physical memory failed using an different method.");

            // wmic exists only on Windows, so elsewhere this normally returns 0.
            totalMemory = getMemory();
            log.log(ILogLevel.INFO, "Physical memory: " + totalMemory + " MB");

            // If able to acquire memory on system and it is 15500 or above then will allow as sufficient for success
            if (totalMemory >= 15500) {
                isEnoughMem = true;
            }
            availableMem = (int) totalMemory;
        }

        IStatus status;

        if (isEnoughMem) {
            status = Status.OK_STATUS;
        }
        else {
            // Built directly as WARNING instead of through MsgUtils, so low server memory never
            // produces an error, whatever BYPASS_TSM_REQ_CHECKS holds.
            status =
                    IMStatuses.WARNING.get(Messages.InvalidServerMemoryMsgNum, Messages.InvalidServerMemoryExp,
                                             Messages.InvalidServerMemoryUserAction, 0, Messages.InvalidServerMemoryMsg);
        }

        // Called on every path, even when beginSession threw.
        rootRA.endSession();
        return status;
    }

    //
    // Get the total installed memory in MB by summing the capacities reported by wmic
    //
    public static Long getMemory() {
        Process process = null;
        int RC = 0;
        BufferedReader input = null;
        int i = 0;
        long memSize = 0;
        // 1048576 bytes per MB; a single 17179869184-byte chip gives 16384 MB, enough for the
        // 15500 threshold.
        long Megs = 1024 * 1024;
        long totalMemory = 0;
        long value = 0;

        try {
            // Create the command text to run wmic to display the MEMORYCHIP capacities.
            String cmd = "wmic MEMORYCHIP get Capacity";

            // Run the OS command
            process = Runtime.getRuntime().exec(cmd);
            // wmic does not end until its input is closed, and nothing is written to it.
            process.getOutputStream().close();

            // Get the command output
            input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // Skip the header line and add up the capacity in bytes of each chip
            while ((line = input.readLine()) != null) {
                // The first line is the header, so it is skipped.
                if (i != 0) {
                    try {
                        // Line endings are removed before parsing; lines that still fail to parse
                        // add nothing.
                        line = line.replaceAll("\\n", "");
                        line = line.replaceAll("\\r", "");
                        value = Long.parseLong(line.trim());
                        memSize += value;
                    }
                    catch (NumberFormatException nfe) {
                    }
                }
                i++;
            }

            // Wait for the command to complete.
            RC = process.waitFor();

        }
        catch (Exception e) {

        }
        finally {
            // Release the process's output and error streams on every path.
            try {
                if (input != null) {
                    input.close();
                }
                if (process != null) {
                    process.getErrorStream().close();
                }
            }
            catch (Exception e) {
            }
        };

        // If the command completed successfully
        if (RC == 0) {
            // If exec fails, RC stays 0 and memSize stays 0, so 0 is returned; a nonzero exit code
            // also leaves 0; the division truncates.
            totalMemory = memSize / Megs;

        }
        // Return the total amount of MB. This will be 0 if the command was not successful.
        return totalMemory;
    }
}
