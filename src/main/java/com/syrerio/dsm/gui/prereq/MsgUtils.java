/*
 * Builds the status a failed prerequisite check returns, an error or a warning chosen by the
 * BYPASS_TSM_REQ_CHECKS system property, passing id, explanation, user action, code, text and
 * arguments through unchanged.
 */
package com.syrerio.dsm.gui.prereq;

import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.agent.core.api.IMStatuses;

import org.eclipse.core.runtime.IStatus;

public class MsgUtils {
    static private ILogger log = IMLogger.getLogger(MsgUtils.class.getName());

    static public IStatus getErrorMessage(String uid, String explanation, String userAction, int code, String msg,
                                          Object... args) {
        IStatus status = null;

        // Errors are downgraded to warnings when prerequisite checks are bypassed
        String prereqBypass = System.getProperty("BYPASS_TSM_REQ_CHECKS", "false");
        // An unset property defaults to "false"; only "true" in any letter case (e.g. "TRUE")
        // bypasses, so "yes" or "1" still yields an error.
        if (prereqBypass.equalsIgnoreCase("true")) {
            log.info("Switching error message to warning");
            status = IMStatuses.WARNING.get(uid, explanation, userAction, code, msg, args);
        }
        else {
            status = IMStatuses.ERROR.get(uid, explanation, userAction, code, msg, args);
        }
        return status;
    }
}
