package com.braveno.atrio;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.braveno.atrio.ATRWriter.ESCAPE;
import static com.braveno.atrio.ATRWriter.FIELD_SEPARATOR;
import static com.braveno.atrio.ATRWriter.RECORD_SEPARATOR;

/**
 * Reads the record files that ATRWriter writes.
 */
public class ATRReader {
	private final Reader in;

	public ATRReader(InputStream is) {
		in = new InputStreamReader(is, StandardCharsets.UTF_8);
	}

	/** Returns the next record's fields, or null at the end of the file. */
	public List<String> readRecord() throws IOException {
		// Reading one character ahead tells end of file apart from an empty record. An empty line
		// gives one empty field, never an empty list.
		int c = in.read();
		if (c == -1) { return null; }
		ArrayList<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		while (c != -1 && c != RECORD_SEPARATOR) {
			if (c == ESCAPE) {
				c = in.read();
				if (c == -1) { throw new IOException("Record ends inside an escape."); }
				// After an escape, n and r stand for line breaks, as ATRWriter writes them. Any
				// other character, such as a comma or a backslash, is kept as it stands.
				field.append(c == 'n' ? '\n' : c == 'r' ? '\r' : (char) c);
			} else if (c == FIELD_SEPARATOR) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append((char) c);
			}
			c = in.read();
		}
		// The last field has no separator after it, so it is added here: "a,b" gives two fields.
		fields.add(field.toString());
		return fields;
	}

	/**
	 * Reads the next record into into[offset..], at most max fields, and returns how many fields
	 * it stored, or -1 at the end of the file.
	 */
	public int readRecord(String[] into, int offset, int max) throws IOException {
		List<String> fields = readRecord();
		if (fields == null) { return -1; }
		// Fields past max are read and dropped. into must have room for offset + n entries.
		int n = Math.min(max, fields.size());
		for (int i = 0; i < n; i++) {
			into[offset + i] = fields.get(i);
		}
		return n;
	}
}
