package com.syrerio.dsm.gui.prereq;

import com.ibm.cic.agent.core.api.ILogLevel;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.RemoteAccess;
import com.syrerio.dsm.gui.messages.Messages;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MemoryCheck {
    static private ILogger log = IMLogger.getLogger(MemoryCheck.class.getName());

    /**
     * Replaced on each validate call; the same instance is used for beginSession and endSession
     * within that call.
     */
    private static RemoteAccess rootRA = null;

    // Checks that memory is in compliance.  Returns an error status (a warning
    // when prerequisite checks are bypassed) if system memory is not in compliance.
    static public IStatus validate() {
        // Stays 0 if beginSession or getPhysicalMemory throws, which skips the wmic fallback and
        // fails the check; only a returned -1 triggers the fallback.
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
            // If able to acquire memory on system and it is 3500 or above then will allow as sufficient for success
            if (availableMem != -1 && availableMem >= 3500)
                isEnoughMem = true;
        }
        catch (Exception e1) {
            log.log(ILogLevel.WARNING, "An Exception was thrown while trying to get the amount of physical " +
                                       "memory available: " + e1.getClass().getCanonicalName() + " - " +
                                       e1.getMessage());
        }

        // Runs only when the provider returned -1, never after an exception.
        if (availableMem == -1) {
            // manual method of trying to gather memory
            log.log(ILogLevel.INFO, "Getting Physical memory failed using an different method.");

            // wmic is a Windows command, so on other systems this normally yields 0 and the check
            // fails.
            totalMemory = getMemory();
            log.log(ILogLevel.INFO, "Physical memory: " + totalMemory + " MB");

            // If able to acquire memory on system and it is 3500 or above then will allow as sufficient for success
            if (totalMemory >= 3500) {
                isEnoughMem = true;
            }
            availableMem = (int) totalMemory;
        }

        IStatus status;

        if (isEnoughMem) {
            status = Status.OK_STATUS;
        }
        else {
            status =
                    MsgUtils.getErrorMessage(Messages.InvalidMemoryMsgNum, Messages.InvalidMemoryExp,
                                             Messages.InvalidMemoryUserAction, 0, Messages.InvalidMemoryMsg);
        }

        // Reached on every path, including when beginSession threw.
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
        // Bytes per MB, 1048576; two 4294967296-byte chips give 8589934592 / 1048576 = 8192 MB.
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
                // Line 0 is the column header, so only the later lines are summed.
                if (i != 0) {
                    try {
                        // Carriage returns are stripped before parsing; blank or other non-numeric
                        // lines are dropped by the empty catch.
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
            // RC stays 0 when exec or reading throws, so this still runs and returns whatever was
            // summed so far, which is 0 if exec itself failed; the division truncates, so
            // 1073741823 bytes gives 1023 MB.
            totalMemory = memSize / Megs;

        }
        // Return the total amount of MB. This will be 0 if the command was not successful.
        return totalMemory;
    }
}
