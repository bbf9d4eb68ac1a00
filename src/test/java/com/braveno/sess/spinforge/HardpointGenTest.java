/*
 * Runs the hardpoint generator's command-line entry and its hardpoints method with the same four
 * numbers. It reads the written ATR file back and checks that it holds the same 36 points in
 * order. A second test checks how the last number rotates the list.
 */
package com.braveno.sess.spinforge;

import com.braveno.atrio.ATRReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class HardpointGenTest {
	@Test
	void writesThirtySixRecordsOfTheComputedPoints(@TempDir File dir) throws Exception {
		File f = new File(dir, "hp.atr");
		HardpointGen.main(new String[] { f.getPath(), "64", "20", "5", "0" });

		ArrayList<Point> expected = HardpointGen.hardpoints(64, 20, 5, 0);
		// Pins the first point, so the file and the method cannot simply agree on a wrong list.
		assertEquals(new Point(52, 37), expected.get(0));
		ArrayList<Point> read = new ArrayList<Point>();
		try (FileInputStream in = new FileInputStream(f)) {
			ATRReader r = new ATRReader(in);
			List<String> rec;
			while ((rec = r.readRecord()) != null) {
				// Each record holds an x and a y as decimal text.
				assertEquals(2, rec.size());
				read.add(new Point(Integer.parseInt(rec.get(0)), Integer.parseInt(rec.get(1))));
			}
		}
		assertEquals(36, read.size());
		assertEquals(expected, read);
	}

	@Test
	void phaseShiftsTheFramesAndWrapsNegativeValues() {
		ArrayList<Point> base = HardpointGen.hardpoints(64, 20, 5, 0);
		// With 36 frames, a phase of -5 wraps to frame 31 (36 - 5) and a phase of 3 starts at
		// frame 3.
		assertEquals(base.get(31), HardpointGen.hardpoints(64, 20, 5, -5).get(0));
		assertEquals(base.get(3), HardpointGen.hardpoints(64, 20, 5, 3).get(0));
	}
}
