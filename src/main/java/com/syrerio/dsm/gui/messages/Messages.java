/*
 * Gives the prerequisite checks their texts: the static block runs NLS.initializeMessages once, on
 * first use of the class, setting each public static field from the bundle key of the same name.
 */
package com.syrerio.dsm.gui.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Message catalogue of the prerequisite checks, filled from messages.properties beside this class.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.syrerio.dsm.gui.messages.messages";

	/**
	 * Fields match keys by name, so renaming a field needs the same key renamed in the properties
	 * file.
	 */
	public static String InvalidHostMsgNum;
	public static String InvalidHostExp;
	public static String InvalidHostUserAction;
	public static String InvalidHostMsg;

	public static String InvalidOSMsgNum;
	public static String InvalidOSExp;
	public static String InvalidOSUserAction;
	public static String InvalidOSMsg;

	public static String InvalidMemoryMsgNum;
	public static String InvalidMemoryExp;
	public static String InvalidMemoryUserAction;
	public static String InvalidMemoryMsg;

	public static String InvalidServerMemoryMsgNum;
	public static String InvalidServerMemoryExp;
	public static String InvalidServerMemoryUserAction;
	public static String InvalidServerMemoryMsg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
