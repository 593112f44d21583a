// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

import java.time.Instant;

/** Formats an event as an XML record. */
public class PDXMLFormatter {
	public String format(LogEvent event) {
		return "<Record><Time>" + Instant.ofEpochMilli(event.time) + "</Time><Level>" + event.level
				+ "</Level><Text>" + escape(event.text) + "</Text></Record>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
