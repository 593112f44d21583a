package com.syrerio.dsm.gui.prereq;

import com.ibm.cic.agent.core.api.ILogLevel;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.syrerio.dsm.gui.messages.Messages;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

// Checks that the local hostname is in compliance.  Returns an error status
// (a warning when prerequisite checks are bypassed) if it is not.
public class HostnameCheck {
    static private ILogger log = IMLogger.getLogger(HostnameCheck.class.getName());

    /**
     * A name passes only if it has at most 255 characters, uses only letters, digits, dashes and
     * periods, has no label over 63 characters, does not end in a dash, and resolves.
     */
    static public IStatus validate() {
        // Holds hostname
        String hostname = "";
        // Stays false on every rejection path, including getLocalHost throwing, so each of them
        // returns the same invalid-host status.
        boolean hostOK = false;
        // Verifies edge cases for hostname
        try {
            // Stores hostname
            InetAddress addr = InetAddress.getLocalHost();
            hostname = addr.getCanonicalHostName();
            // Determines if hostname is longer than 255 characters or not
            if (hostname.length() > 255) {
                log.debug(hostname + " longer than 255 characters");
            }
                // Determines if hostname contains only letters, dashes, periods or numbers
            else if (!hostname.matches("[A-Za-z0-9\\-\\.]*")) {
                log.debug(hostname + " contains invalid characters");
            }
                // Determines if hostname contains more than 63 consecutive characters between periods
            else if (hostname.matches(".*[A-Za-z0-9\\-]{64}+.*")) {
                log.debug(hostname + " more than 63 characters between periods");
            }
                // Determines if hostname contains any underscores
            else if (hostname.matches(".*\\_.*")) {
                log.debug(hostname + " contains underscores");
            }
                // Determines if hostname end with a dash
            else if (hostname.matches(".*-$")) {
                log.debug(hostname + " ends with a dash");
            }
                // Verifies hostname is resolvable
            else {
                try {
                    // Only whether the lookup succeeds matters; the returned address is discarded.
                    InetAddress.getByName(hostname);
                    hostOK = true;
                }
                catch (UnknownHostException e) {
                    log.debug("\t" + hostname + " is not resolvable");
                }
            }
        }
        catch (UnknownHostException e) {
            log.log(ILogLevel.ERROR, "Got unknownHostException - " + e.toString());
        }
        if (hostOK)
            return Status.OK_STATUS;
        return MsgUtils.getErrorMessage(Messages.InvalidHostMsgNum, Messages.InvalidHostExp, Messages.InvalidHostUserAction, 0, Messages.InvalidHostMsg);
    }
}
