package com.braveno.sess.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Text layout and rectangle helpers shared by the skins.
 *
 * Text is laid out in the graphics' current font. Each "\n" starts a paragraph; a paragraph is
 * wrapped at spaces into lines no wider than the wrap width, and a word wider than that on its own
 * is split between characters. Lines of a paragraph are lineSpacing pixels apart and paragraphs
 * paraSpacing pixels apart. Measuring and drawing use the same layout, so text drawn into the
 * rectangle that getTextDimensions measured wraps the same way.
 */
public class SkinUtils {
	/**
	 * Only static helpers, so it is never instantiated.
	 */
	private SkinUtils() { }

	/**
	 * Size of the text wrapped to width, with paragraphs spaced like lines.
	 */
	public static Dimension getTextDimensions(Graphics2D g, int width, int lineSpacing, String text) {
		return getTextDimensions(g, width, lineSpacing, lineSpacing, text);
	}

	/**
	 * Size of the text wrapped to width: the widest line by the distance from the top of the first
	 * line to the bottom of the last. Empty text still has the height of one line.
	 */
	public static Dimension getTextDimensions(Graphics2D g, int width, int lineSpacing, int paraSpacing, String text) {
		return layout(g.getFontMetrics(), width, lineSpacing, paraSpacing, text).size;
	}

	/**
	 * Grows the rectangle by amount on every side, or shrinks it for a negative amount, so width and
	 * height change by twice the amount. Centred keeps the centre in place; otherwise the top-left
	 * corner stays. The argument is left unchanged and a new rectangle returned.
	 */
	public static Rectangle inflate(Rectangle r, int amount, boolean centred) {
		// Example: (10, 10, 20, 20) grown by 2 gives (8, 8, 24, 24) centred and (10, 10, 24, 24)
		// otherwise.
		Rectangle result = new Rectangle(r.x, r.y, r.width + amount * 2, r.height + amount * 2);
		if (centred) {
			result.x -= amount;
			result.y -= amount;
		}
		return result;
	}

	/**
	 * Draws the text wrapped to the rectangle's width from its top-left corner, with paragraphs
	 * spaced like lines, in g's current font and colour.
	 */
	public static void text(Graphics2D g, Rectangle r, int lineSpacing, String text) {
		text(g, r, lineSpacing, lineSpacing, text);
	}

	/**
	 * Draws the text wrapped to the rectangle's width from its top-left corner, in g's current font
	 * and colour. Nothing is clipped to the rectangle's height.
	 */
	public static void text(Graphics2D g, Rectangle r, int lineSpacing, int paraSpacing, String text) {
		FontMetrics fm = g.getFontMetrics();
		Layout layout = layout(fm, r.width, lineSpacing, paraSpacing, text);
		for (int i = 0; i < layout.lines.size(); i++) {
			String line = layout.lines.get(i);
			// An empty line draws nothing but keeps its top, so blank lines still take space.
			if (line.isEmpty()) { continue; }
			// drawString takes a baseline, so the ascent moves the text below the line's top.
			g.drawString(line, r.x, r.y + layout.tops.get(i) + fm.getAscent());
		}
	}

	/**
	 * Lines of laid-out text, each with its top relative to the top of the text.
	 */
	private static final class Layout {
		private final List<String> lines = new ArrayList<String>();
		private final List<Integer> tops = new ArrayList<Integer>();
		private final Dimension size = new Dimension();
	}

	private static Layout layout(FontMetrics fm, int width, int lineSpacing, int paraSpacing, String text) {
		Layout layout = new Layout();
		int lineHeight = fm.getHeight();
		int top = 0;
		// The -1 keeps trailing empty paragraphs, so "a\n" lays out as two lines.
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			// Paragraphs are paraSpacing apart, not lineSpacing.
			if (p > 0) { top += lineHeight + paraSpacing; }
			List<String> lines = wrap(fm, width, paragraphs[p]);
			for (int l = 0; l < lines.size(); l++) {
				if (l > 0) { top += lineHeight + lineSpacing; }
				layout.lines.add(lines.get(l));
				layout.tops.add(top);
				layout.size.width = Math.max(layout.size.width, fm.stringWidth(lines.get(l)));
			}
		}
		layout.size.height = top + lineHeight;
		return layout;
	}

	/**
	 * Splits one paragraph into lines no wider than width. Words are joined greedily; the space at
	 * a line break is dropped. Always returns at least one line.
	 */
	private static List<String> wrap(FontMetrics fm, int width, String paragraph) {
		List<String> lines = new ArrayList<String>();
		String line = null;
		// The -1 keeps empty words, so runs of spaces survive inside a line.
		for (String word : paragraph.split(" ", -1)) {
			if (line != null) {
				String joined = line + " " + word;
				if (fm.stringWidth(joined) <= width) {
					line = joined;
					continue;
				}
				// The word does not fit, so the line ends and the word starts the next.
				lines.add(line);
			}
			// The word starts a new line. Split it while it is too wide alone, keeping at least one
			// character per line.
			while (word.length() > 1 && fm.stringWidth(word) > width) {
				int end = fittingLength(fm, width, word);
				lines.add(word.substring(0, end));
				word = word.substring(end);
			}
			line = word;
		}
		// The last line, which for an empty paragraph is "".
		lines.add(line);
		return lines;
	}

	/**
	 * Length of the longest start of word that fits in width, at least 1.
	 */
	private static int fittingLength(FontMetrics fm, int width, String word) {
		int end = 1;
		// The first character is taken even when it alone is wider than width, so the splitting
		// loop always ends.
		while (end < word.length() && fm.stringWidth(word.substring(0, end + 1)) <= width) {
			end++;
		}
		return end;
	}
}
