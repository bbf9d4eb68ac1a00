package com.braveno.atrio;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes ATR record files: UTF-8 text, one record a line, fields separated by commas. A backslash
 * escapes a comma, a backslash or a line break inside a field, so a field may hold any text.
 */
public class ATRWriter {
	static final char FIELD_SEPARATOR = ',';
	static final char RECORD_SEPARATOR = '\n';
	static final char ESCAPE = '\\';

	private final Writer out;
	/**
	 * Decides whether a separator goes before the next field. startRecord must be called before
	 * each record's first field, or that field is joined to the previous record's last one.
	 */
	private boolean firstField = true;

	public ATRWriter(OutputStream os) {
		out = new OutputStreamWriter(os, StandardCharsets.UTF_8);
	}

	public void startRecord() {
		firstField = true;
	}

	public void write(String field) throws IOException {
		if (!firstField) { out.write(FIELD_SEPARATOR); }
		firstField = false;
		for (int i = 0; i < field.length(); i++) {
			char c = field.charAt(i);
			switch (c) {
				// The escape character is escaped too, so the reader never takes a literal
				// backslash for the start of an escape.
				case FIELD_SEPARATOR: case ESCAPE: out.write(ESCAPE); out.write(c); break;
				// Line breaks are written as \n and \r so that a record stays on one line.
				case RECORD_SEPARATOR: out.write(ESCAPE); out.write('n'); break;
				case '\r': out.write(ESCAPE); out.write('r'); break;
				default: out.write(c);
			}
		}
	}

	public void endRecord() throws IOException {
		out.write(RECORD_SEPARATOR);
	}

	public void close() throws IOException {
		out.close();
	}
}
