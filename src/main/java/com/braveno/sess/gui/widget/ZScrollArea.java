/*
 * Wraps a widget of any height in a skinned scroll list with up and down buttons, a track and a
 * draggable thumb. scrollOffset is the only scroll position. Ticks, clicks, the wheel and thumb
 * drags change it, then clamp it to between 0 and the content height minus the viewport height.
 * One-off moves set forceUpdate, which the next tick reports and clears. A held button keeps
 * scrolling on each tick until mouseReleased.
 */
package com.braveno.sess.gui.widget;

import com.braveno.sess.gui.Skin;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Scrolls one content widget inside a viewport. The content draws in its own coordinates, and
 * clicks, drags and tooltip points are shifted by scrollOffset before reaching it.
 */
public class ZScrollArea <T extends ZWidget> implements ZWidget {
	/**
	 * This is the speed while a scroll button is held. Its delta is added to scrollOffset on every
	 * tick.
	 */
	private static enum ScrollDirection {
		UP(-SCROLL_PER_TICK), NOT(0), DOWN(SCROLL_PER_TICK);
		private int delta;
		ScrollDirection(int delta) { this.delta = delta; }
	}
	private final T content;
	private final Skin skin;
	private final Skin.Style style;
	private Rectangle bounds;
	private int scrollOffset = 0;
	private ScrollDirection scrollDirection = ScrollDirection.NOT;
	/**
	 * These hold the pointer y and scroll offset from when a thumb drag began. Later drag points
	 * are measured against them.
	 */
	private int thumbStartDragY;
	private int thumbStartDragScrollOffset;
	public static final int SCROLL_PER_TICK = 8;
	/**
	 * Makes the next tick return true after a jump, even when no button is held.
	 */
	private boolean forceUpdate = false;

	public ZScrollArea(T content, Skin skin, Skin.Style style, Rectangle bounds) {
		this.content = content;
		this.skin = skin;
		this.style = style;
		// The constructor keeps the given rectangle itself, while setBounds stores a copy.
		this.bounds = bounds;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	public void draw(Graphics2D g) {
		// Content without bounds has no height to scroll over, so nothing is drawn.
		if (content == null || content.getBounds() == null) { return; }
		int scrollRange = getContentScrollRange(g);
		skin.scrollList(g, bounds, style, scrollRange, scrollOffset);
		// The clip and transform are saved and restored around the content. The content is drawn
		// from its own origin, shifted up by scrollOffset, and cannot paint outside the viewport.
		// Example: inner top 40 and offset 100 put content y 100 at screen y 40.
		Shape oldClip = g.getClip();
		AffineTransform oldTransform = g.getTransform();
		Rectangle innerR = skin.getScrollListInnerRect(g, bounds, style);
		g.clip(innerR);
		g.translate(innerR.x, innerR.y - scrollOffset);
		content.draw(g);
		g.setTransform(oldTransform);
		g.setClip(oldClip);
	}

	private int getContentScrollRange(Graphics2D g) {
		// This is negative when the content is shorter than the viewport. ensureScrollBounds still
		// ends at 0 in that case, because the lower clamp runs last.
		return content.getBounds().height - skin.getScrollListInnerRect(g, bounds, style).height;
	}

	public int getContentWidth(Graphics2D g) {
		return skin.getScrollListInnerRect(g, bounds, style).width;
	}

	public boolean tick(Graphics2D g) {
		if (bounds == null || content == null) { return false; }
		// The clamp after a held-button move also pulls the offset back if the content has shrunk.
		scrollOffset += scrollDirection.delta;
		ensureScrollBounds(g);
		boolean updateNeeded = (scrollDirection != ScrollDirection.NOT) || forceUpdate;
		// The content is ticked every time, even when nothing scrolled, so it can still ask for a
		// repaint.
		if (content.tick(g)) {
			updateNeeded = true;
		}
		forceUpdate = false;
		return updateNeeded;
	}

	private void ensureScrollBounds(Graphics2D g) {
		int scrollRange = getContentScrollRange(g);
		if (scrollOffset > scrollRange) { scrollOffset = scrollRange; }
		if (scrollOffset < 0) { scrollOffset = 0; }
	}

	public void click(Graphics2D g, Point clickPoint) {
		if (bounds == null || content == null) { return; }
		// Checks run in order: up button, down button, track, viewport, and the first hit wins. A
		// button press only sets a direction, and the motion happens in tick.
		if (skin.getScrollButtonRect(g, bounds, style, false).contains(clickPoint)) {
			scrollDirection = ScrollDirection.UP;
		} else if (skin.getScrollButtonRect(g, bounds, style, true).contains(clickPoint)) {
			scrollDirection = ScrollDirection.DOWN;
		} else if (skin.getScrollAreaRect(g, bounds, style).contains(clickPoint)) {
			Rectangle thumbR = skin.getScrollThumbRect(g, bounds, style, getContentScrollRange(g), scrollOffset);
			// A click on the track above or below the thumb pages by one viewport height. A click
			// on the thumb itself changes nothing.
			int delta = skin.getScrollListInnerRect(g, bounds, style).height;
			if (clickPoint.y < thumbR.y) {
				scrollOffset -= delta;
				ensureScrollBounds(g);
				forceUpdate = true;
			}
			if (clickPoint.y > thumbR.y + thumbR.height) {
				scrollOffset += delta;
				ensureScrollBounds(g);
				forceUpdate = true;
			}
		} else {
			Rectangle innerR = skin.getScrollListInnerRect(g, bounds, style);
			if (innerR.contains(clickPoint)) {
				Point relCP = ShapeUtils.within(clickPoint, innerR);
				// Adding scrollOffset puts the point in content coordinates, matching where the
				// content drew.
				relCP.y += scrollOffset;
				content.click(g, relCP);
			}
		}
	}

	public void mouseReleased() {
		if (bounds == null || content == null) { return; }
		// Stops held-button scrolling and passes the release on to the content.
		scrollDirection = ScrollDirection.NOT;
		content.mouseReleased();
	}

	public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) {
		if (bounds == null || content == null) { return dragOwner; }
		// During a thumb drag, track pixels are scaled to content pixels from the drag's starting
		// offset. Example: content range 600, track range 200 and a 50-pixel move give 150.
		if (dragOwner == this) {
			int screenDelta = dragPoint.y - thumbStartDragY;
			int contentScrollRange = getContentScrollRange(g);
			int screenScrollRange = skin.getScrollListScrollRange(g, bounds, style);
			int contentScrollDelta = (screenDelta * contentScrollRange) / screenScrollRange;
			scrollOffset = thumbStartDragScrollOffset + contentScrollDelta;
			ensureScrollBounds(g);
			forceUpdate = true;
			return this;
		} else if ((dragOwner == null) && skin.getScrollThumbRect(g, bounds, style, getContentScrollRange(g), scrollOffset).contains(dragPoint)) {
			thumbStartDragY = dragPoint.y;
			thumbStartDragScrollOffset = scrollOffset;
			return this;
		} else {
			// Any other drag is offered to the content in content coordinates. An existing owner
			// is kept, and a null owner takes whatever the content returns.
			Rectangle innerR = skin.getScrollListInnerRect(g, bounds, style);
			Point relCP = ShapeUtils.within(dragPoint, innerR);
			relCP.y += scrollOffset;
			Object contentResult = content.drag(g, relCP, dragOwner);
			dragOwner = (dragOwner == null) ? contentResult : dragOwner;
			return dragOwner;
		}
	}

	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		if (bounds == null || content == null) { return; }
		// A positive amount scrolls down by PX_PER_WHEEL per notch.
		scrollOffset += (amount * PX_PER_WHEEL);
		ensureScrollBounds(g);
		forceUpdate = true;
	}

	public String getTooltipText(Graphics2D g, Point p) {
		if (bounds == null || content == null) { return null; }
		// The point is mapped as clicks are, without checking the viewport first.
		p = ShapeUtils.within(p, skin.getScrollListInnerRect(g, bounds, style));
		p.y += scrollOffset;
		return content.getTooltipText(g, p);
	}
}
