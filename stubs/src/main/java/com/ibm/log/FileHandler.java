// Small working replacement for the logging library that the remote-access library logs through;
// no registry serves it. Only the members that are called.
package com.ibm.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.time.Instant;

/** Appends each event to its file, one line an event, as XML where it has a {@link PDXMLFormatter}. */
public class FileHandler implements LogEventListener {
	private final String fileName;
	private PDXMLFormatter formatter;

	/** Creates the file if it is not there yet. */
	public FileHandler(String name, String fileName) throws IOException {
		this.fileName = fileName;
		new FileWriter(fileName, true).close();
	}

	public void setFormatter(PDXMLFormatter formatter) {
		this.formatter = formatter;
	}

	public synchronized void handleEvent(LogEvent event) {
		String line = formatter != null ? formatter.format(event)
				: Instant.ofEpochMilli(event.time) + " " + event.level + " " + event.text;
		try (Writer out = new FileWriter(fileName, true)) {
			out.write(line + System.lineSeparator());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
