/*
 * A horizontal slider over integer values from 0 to the model's range. draw hands the skin the
 * value as a fraction of the range. Clicks and the wheel write new values to the model. tick
 * reports updateNeeded, which setBounds and click set.
 */
package com.braveno.sess.gui.widget;

import com.braveno.sess.gui.Skin;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class ZSlider implements ZWidget {
	private final Skin skin;
	private final Skin.Style style;
	private final Model m;
	private Rectangle bounds;
	private boolean updateNeeded;

	public static interface Model {
		String getTooltip(int value);
		int getRange();
		int getValue();
		void setValue(int value);
	}

	public ZSlider(Skin skin, Skin.Style style, Model m) {
		this.skin = skin;
		this.style = style;
		this.m = m;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
		updateNeeded = true;
	}

	public void draw(Graphics2D g) {
		if (bounds == null) { return; }
		// Example: value 3 of range 10 gives 0.3.
		double value = (double) m.getValue() / m.getRange();
		skin.slider(g, bounds, value, style);
	}

	public boolean tick(Graphics2D g) {
		return updateNeeded;
	}

	public void click(Graphics2D g, Point clickPoint) {
		if (bounds == null) { return; }
		m.setValue(getValue(clickPoint));
		updateNeeded = true;
	}

	private int getValue(Point p) {
		int dx = p.x - bounds.x;
		// Half a step width is added before the integer division, so x maps to the nearest step.
		// Example: width 100, range 10 (step 10): dx 14 gives (14+5)*10/100 = 1, and dx 15 gives
		// 2.
		return (dx + (bounds.width / m.getRange() / 2)) * m.getRange() / bounds.width;
	}

	public void mouseReleased() {}

	public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) {
		return dragOwner;
	}

	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		if (bounds == null) { return; }
		// A negative amount raises the value. Wheel pixels become steps scaled by range over
		// width, then divided by 4. A change that rounds to 0 becomes one step, and the result is
		// kept within 0 to range.
		int delta = -(amount * PX_PER_WHEEL) * m.getRange() / bounds.width / 4;
		if (delta == 0 && amount != 0) {
			// At least one step, in the same direction as the scaled delta.
			delta = -amount / Math.abs(amount);
		}
		int newV = m.getValue() + delta;
		if (newV < 0) { newV = 0; }
		if (newV > m.getRange()) { newV = m.getRange(); }
		m.setValue(newV);
	}

	public String getTooltipText(Graphics2D g, Point p) {
		// Describes the value under the pointer, not the current value.
		return m.getTooltip(getValue(p));
	}
}
