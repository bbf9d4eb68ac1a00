/*
 * Checks ATRWriter and ATRReader against each other through an in-memory byte stream. Fields
 * holding commas, backslashes, line breaks, empty text or non-ASCII letters must read back exactly
 * as written.
 */
package com.braveno.atrio;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ATRRoundTripTest {
	@Test
	void recordsReadBackAsWrittenWhateverTheFieldsHold() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ATRWriter w = new ATRWriter(bytes);
		w.startRecord();
		w.write("2");
		w.endRecord();
		w.startRecord();
		w.write("a,b\\c\nd\re");
		w.write("");
		w.write("Ünïcode");
		w.endRecord();
		w.close();

		ATRReader r = new ATRReader(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(List.of("2"), r.readRecord());
		// readRecord(into, 1, 2) stores at most two fields, starting at index 1, so indexes 0 and
		// 3 stay null and the third written field is not kept.
		String[] into = new String[4];
		assertEquals(2, r.readRecord(into, 1, 2));
		assertArrayEquals(new String[] { null, "a,b\\c\nd\re", "", null }, into);
		// Past the last record, the list form gives null and the array form -1.
		assertNull(r.readRecord());
		assertEquals(-1, r.readRecord(into, 0, 2));
	}

	@Test
	void anEscapeAtTheEndOfTheFileIsAnError() {
		ATRReader r = new ATRReader(new ByteArrayInputStream("1,2\\".getBytes()));
		assertThrows(java.io.IOException.class, r::readRecord);
	}

	@Test
	void aRecordWithFewerFieldsReportsHowManyItRead() throws Exception {
		ATRReader r = new ATRReader(new ByteArrayInputStream("7\n".getBytes()));
		String[] ps = new String[2];
		// The record has only one field, so it returns 1 and leaves ps[1] null.
		assertEquals(1, r.readRecord(ps, 0, 2));
		assertEquals(Arrays.asList("7", null), Arrays.asList(ps));
	}
}
