package com.braveno.sess.gui;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class SkinUtilsTest {
	private static Graphics2D graphics() {
		Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
		// A monospaced font makes "one two" exactly seven characters wide.
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		return g;
	}

	@Test
	void wrapsAtSpacesSpacesLinesAndParagraphsAndSplitsOverlongWords() {
		Graphics2D g = graphics();
		FontMetrics fm = g.getFontMetrics();
		int h = fm.getHeight();
		// The width is exactly "one two", so that pair fits on one line with nothing to spare.
		int width = fm.stringWidth("one two");

		// "three" no longer fits beside "one two", so it moves to a second line 3 px lower.
		assertEquals(new Dimension(width, 2 * h + 3), SkinUtils.getTextDimensions(g, width, 3, 8, "one two three"));
		// A line break starts a paragraph, spaced by paraSpacing instead of lineSpacing.
		assertEquals(new Dimension(fm.stringWidth("two"), 2 * h + 8), SkinUtils.getTextDimensions(g, width, 3, 8, "one\ntwo"));
		// The short form spaces paragraphs like lines.
		assertEquals(new Dimension(fm.stringWidth("two"), 2 * h + 3), SkinUtils.getTextDimensions(g, width, 3, "one\ntwo"));
		// A word wider than the width alone is split between characters, so no line is wider.
		Dimension d = SkinUtils.getTextDimensions(g, width, 0, "abcdefghijklmno");
		// 15 characters at 7 per line make 7 + 7 + 1, which is three lines with no spacing between
		// them.
		assertTrue(d.width <= width);
		assertEquals(3 * h, d.height);
		// Empty text is one empty line.
		assertEquals(new Dimension(0, h), SkinUtils.getTextDimensions(g, width, 3, ""));
		g.dispose();
	}
}
