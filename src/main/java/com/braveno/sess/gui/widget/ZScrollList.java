/*
 * Shows a model's list as rows of varying height in a skinned scroll list. The list and row
 * heights are fetched again for each draw, clamp and hit test. A point is found by walking the
 * rows from the top and subtracting heights. Scrolling state and its clamping match ZScrollArea's.
 * Clicks inside the viewport go to the click listener with the row's element, its local point and
 * its index.
 */
package com.braveno.sess.gui.widget;

import com.braveno.sess.gui.Skin;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.Collection;
import java.util.List;

public class ZScrollList <T> implements ZWidget {
	private static enum ScrollDirection {
		UP(-SCROLL_PER_TICK), NOT(0), DOWN(SCROLL_PER_TICK);
		private int delta;
		ScrollDirection(int delta) { this.delta = delta; }
	}
	/**
	 * The model is read afresh on each use, so changes to the list show on the next draw.
	 */
	public static interface Model<T> {
		List<T> getList();
	}
	public static interface ElementClickListener<T> {
		/**
		 * relCP is relative to the clicked row's top-left corner.
		 */
		void click(Graphics2D g, T element, Point relCP, int elementNumber);
	}
	public static interface ElementRenderer<T> {
		int getElementHeight(Graphics2D g, int contentWidth, T element);
		/**
		 * draw returns the height it used, which moves the next row down. Hit tests and the scroll
		 * range use getElementHeight instead, so rows line up only when the two agree.
		 */
		int draw(Graphics2D g, int contentWidth, T element, int elementNumber);
		String getTooltipText(Graphics2D g, int contentWidth, T element, Point relCP, int elementNumber);
	}
	private final Model<T> model;
	private final ElementRenderer<T> renderer;
	private final ElementClickListener<T> clickListener;
	private final Skin skin;
	private final Skin.Style style;
	private Rectangle bounds;
	private int scrollOffset = 0;
	private ScrollDirection scrollDirection = ScrollDirection.NOT;
	private int thumbStartDragY;
	private int thumbStartDragScrollOffset;
	public static final int SCROLL_PER_TICK = 8;
	private boolean forceUpdate = false;

	public ZScrollList(Model<T> model, ElementRenderer<T> renderer, ElementClickListener<T> clickListener, Skin skin, Skin.Style style, Rectangle bounds) {
		this.model = model;
		this.renderer = renderer;
		this.clickListener = clickListener;
		this.skin = skin;
		this.style = style;
		this.bounds = bounds;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	public void draw(Graphics2D g) {
		Collection<T> list = model.getList();
		int scrollRange = getContentScrollRange(g, list);
		skin.scrollList(g, bounds, style, scrollRange, scrollOffset);
		Shape oldClip = g.getClip();
		AffineTransform oldTransform = g.getTransform();
		Rectangle innerR = skin.getScrollListInnerRect(g, bounds, style);
		g.clip(innerR);
		// Each row is drawn at its own origin, and then the transform moves down by that row's
		// returned height. Example: heights 20 and 30 put the third row at content y 50.
		g.translate(innerR.x, innerR.y - scrollOffset);
		int contentWidth = getContentWidth(g);
		int elN = 0;
		for (T element : list) {
			g.translate(0, renderer.draw(g, contentWidth, element, elN++));
		}
		g.setTransform(oldTransform);
		g.setClip(oldClip);
	}

	/**
	 * Out-of-range offsets are clamped right away to 0 or to the end of the range.
	 */
	public void setScrollOffset(Graphics2D g, int offset) {
		scrollOffset = offset;
    ensureScrollBounds(g);
	}
  
  /**
   * Puts the first element equal to the given one at the top of the viewport, by summing the
   * heights of the rows before it. Example: rows of 20 and 30 before it give an offset of 50.
   * Clamping can leave it lower near the end of the list, and an element that is not found leaves
   * the offset unchanged.
   */
  public void focusOn(Graphics2D g, T element) {
    int newOffset = 0;
    int w = getContentWidth(g);
    boolean found = false;
    for (T el : model.getList()) {
      if (el.equals(element)) { found = true; break; }
      newOffset += renderer.getElementHeight(g, w, el);
    }
    if (!found) { return; }
    setScrollOffset(g, newOffset);
  }

	private int getContentScrollRange(Graphics2D g, Collection<T> list) {
		// This is negative when the rows are shorter than the viewport. The clamp then settles at
		// 0.
		return getContentHeight(g, list) - skin.getScrollListInnerRect(g, bounds, style).height;
	}

	private int getContentHeight(Graphics2D g, Collection<T> list) {
		int contentWidth = getContentWidth(g);
		int contentHeight = 0;
		for (T element : list) {
			contentHeight += renderer.getElementHeight(g, contentWidth, element);
		}
		return contentHeight;
	}
	private int getContentWidth(Graphics2D g) {
		return skin.getScrollListInnerRect(g, bounds, style).width;
	}

	public boolean tick(Graphics2D g) {
		// Works as in ZScrollArea, except there is no child to tick, so only scrolling or
		// forceUpdate asks for a repaint.
		scrollOffset += scrollDirection.delta;
		ensureScrollBounds(g);
		boolean updateNeeded = (scrollDirection != ScrollDirection.NOT) || forceUpdate;
		forceUpdate = false;
		return updateNeeded;
	}

	private void ensureScrollBounds(Graphics2D g) {
		int scrollRange = getContentScrollRange(g, model.getList());
		if (scrollOffset > scrollRange) { scrollOffset = scrollRange; }
		if (scrollOffset < 0) { scrollOffset = 0; }
	}

	public void click(Graphics2D g, Point clickPoint) {
		if (skin.getScrollButtonRect(g, bounds, style, false).contains(clickPoint)) {
			scrollDirection = ScrollDirection.UP;
		} else if (skin.getScrollButtonRect(g, bounds, style, true).contains(clickPoint)) {
			scrollDirection = ScrollDirection.DOWN;
		} else if (skin.getScrollAreaRect(g, bounds, style).contains(clickPoint)) {
			Rectangle thumbR = skin.getScrollThumbRect(g, bounds, style, getContentScrollRange(g, model.getList()), scrollOffset);
			int delta = skin.getScrollListInnerRect(g, bounds, style).height;
			// A click on the track above or below the thumb pages by one viewport height.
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
				relCP.y += scrollOffset;
				// Subtracts row heights until the point falls inside a row. Example: y 45 with
				// rows of 20 and 30 hits row 1 at local y 25. A point below the last row hits
				// nothing.
				int elementNumber = 0;
				for (T element : model.getList()) {
					int height = renderer.getElementHeight(g, innerR.width, element);
					if (relCP.y < height) {
						clickListener.click(g, element, relCP, elementNumber);
						return;
					}
					relCP.y -= height;
					elementNumber++;
				}
			}
		}
	}

	public void mouseReleased() {
		scrollDirection = ScrollDirection.NOT;
	}

	public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) {
		// During a thumb drag, track movement is scaled to content movement from the drag's
		// starting offset, as in ZScrollArea.
		if (dragOwner == this) {
			int screenDelta = dragPoint.y - thumbStartDragY;
			int contentScrollRange = getContentScrollRange(g, model.getList());
			int screenScrollRange = skin.getScrollListScrollRange(g, bounds, style);
			int contentScrollDelta = (screenDelta * contentScrollRange) / screenScrollRange;
			scrollOffset = thumbStartDragScrollOffset + contentScrollDelta;
			ensureScrollBounds(g);
			forceUpdate = true;
			return this;
		} else if ((dragOwner == null) && skin.getScrollThumbRect(g, bounds, style, getContentScrollRange(g, model.getList()), scrollOffset).contains(dragPoint)) {
			thumbStartDragY = dragPoint.y;
			thumbStartDragScrollOffset = scrollOffset;
			return this;
		} else {
			// Rows take no drags, so the owner is passed back unchanged.
			return dragOwner;
		}
	}

	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		// A positive amount scrolls down by PX_PER_WHEEL per notch, and the result is clamped.
		scrollOffset += (amount * PX_PER_WHEEL);
    ensureScrollBounds(g);
		forceUpdate = true;
	}

	public String getTooltipText(Graphics2D g, Point p) {
		Rectangle innerR = skin.getScrollListInnerRect(g, bounds, style);
		// Uses the same row walk as click. Points outside the viewport or below the last row give
		// null.
		if (innerR.contains(p)) {
			Point relCP = ShapeUtils.within(p, innerR);
			relCP.y += scrollOffset;
			int contentWidth = getContentWidth(g);
			int elementNumber = 0;
			for (T element : model.getList()) {
				int height = renderer.getElementHeight(g, innerR.width, element);
				if (relCP.y < height) {
					return renderer.getTooltipText(g, contentWidth, element, relCP, elementNumber);
				}
				relCP.y -= height;
				elementNumber++;
			}
		}
		return null;
	}

	/**
	 * Returns the element under p by the same row walk. Points outside the viewport or below the
	 * last row give null.
	 */
	public T getElement(Graphics2D g, Point p) {
		Rectangle innerR = skin.getScrollListInnerRect(g, bounds, style);
		if (innerR.contains(p)) {
			Point relCP = ShapeUtils.within(p, innerR);
			relCP.y += scrollOffset;
			int elementNumber = 0;
			for (T element : model.getList()) {
				int height = renderer.getElementHeight(g, innerR.width, element);
				if (relCP.y < height) {
					return elementNumber < model.getList().size() ? model.getList().get(elementNumber) : null;
				}
				relCP.y -= height;
				elementNumber++;
			}
		}
		return null;
	}
}
