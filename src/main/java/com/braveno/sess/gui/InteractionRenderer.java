/*
 * Shows an interaction as an optional framed image above a skinned window holding its text and
 * numbered option buttons, and reports which option a click hits. Layout is lazy: setInteraction
 * and setBounds clear the layouted flag, and the next draw rebuilds every rectangle using that
 * call's Graphics2D. Until a layout has succeeded, draw shows nothing, input is ignored and
 * clickForResult returns null. If the content is taller than the window's inner area, it is
 * wrapped in a ZScrollArea and all events pass through that. Otherwise it is drawn directly at the
 * inner rectangle's offset.
 */
package com.braveno.sess.gui;

import com.braveno.sess.Interaction;
import com.braveno.sess.gui.widget.ShapeUtils;
import com.braveno.sess.gui.widget.ZScrollArea;
import com.braveno.sess.gui.widget.ZWidget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class InteractionRenderer implements ZWidget {
	private static final Color IMAGE_BOUNDARY_COLOR = Color.WHITE;
	
	private Skin skin;
	private Skin.Style style;
	private Interaction interaction;
	private Rectangle imageRect;
	private ZScrollArea<InnerInteractionRenderer> scrollArea;
	private Rectangle innerRect;
	private Rectangle windowRect;
	private Rectangle bounds;
	/**
	 * Set only at the end of layout(); cleared whenever the interaction or the bounds change.
	 */
	private boolean layouted = false;
	private InnerInteractionRenderer innerInteractionRenderer;

	public InteractionRenderer(Skin skin, Skin.Style style) {
		this.skin = skin;
		this.style = style;
	}
	
	public void setInteraction(Interaction interaction) {
		// Compared by identity, so passing the same instance again keeps the current layout and
		// scroll area.
		if (this.interaction != interaction) {
			this.interaction = interaction;
			layouted = false;
		}
	}
	
	@Override
	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	@Override
	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
		this.layouted = false;
	}

	@Override
	public void draw(Graphics2D g) {
		if (!layouted) {
			layout(g);
		}
		// layout() leaves the flag false when bounds or interaction is still null, so nothing is
		// drawn until both are set.
		if (!layouted) { return; }
		if (interaction.getImage() != null) {
			BufferedImage img = interaction.getImage();
			g.setColor(IMAGE_BOUNDARY_COLOR);
			// The border is one pixel wider than the image on each side: drawRect with width w
			// covers w + 1 pixels, so the frame spans x..x+imgWidth+1 and the image sits at x+1.
			g.drawRect(imageRect.x, imageRect.y, img.getWidth() + 1, img.getHeight() + 1);
			g.drawImage(img, imageRect.x + 1, imageRect.y + 1, null);
		}
		
		if (scrollArea != null) {
			scrollArea.draw(g);
		} else {
			skin.window(g, windowRect, style);
			// The inner renderer lays itself out from (0,0), so the origin is moved to the inner
			// area and then moved back for later drawing.
			g.translate(innerRect.x, innerRect.y);
			innerInteractionRenderer.draw(g);
			g.translate(-innerRect.x, -innerRect.y);
		}
	}
	
	private void layout(Graphics2D g) {
		if (bounds == null || interaction == null) { return; }
		
		// Without an image, the empty image rect is shifted up so the window starts at the top of the bounds.
		imageRect = interaction.getImage() == null ? new Rectangle(0, bounds.y - skin.getDefaultSpacing() * 2, 0, 0) : new Rectangle(bounds.x + ((bounds.width - 550) / 2), bounds.y, 550, 200);
		// The window starts two spacings below the image rect and reaches the bottom of the
		// bounds. With bounds (0,0,800,600) and spacing 5, an image gives imageRect x = 125 and
		// window y = 210, height 390; without an image, imageRect.y = -10, so the window is y = 0,
		// height 600.
		windowRect = new Rectangle(bounds.x, imageRect.y + imageRect.height + (skin.getDefaultSpacing() * 2), bounds.width, bounds.y + bounds.height - imageRect.y - imageRect.height - (skin.getDefaultSpacing() * 2));
		innerRect = null;
		scrollArea = null;
		
		innerRect = skin.getWindowInnerRect(g, windowRect, style);
		
		innerInteractionRenderer = new InnerInteractionRenderer(g, skin, style, interaction, innerRect.width);
		// The first pass measures at the full inner width. If the content does not fit, it is
		// rebuilt at the width the scroll area leaves for content.
		if (innerInteractionRenderer.getBounds().height > innerRect.height) {
			// A null innerRect marks scrolling mode; draw and click then go through scrollArea
			// instead.
			innerRect = null;
			// Empty scroll area, only used to measure the width available for content.
			scrollArea = new ZScrollArea<InnerInteractionRenderer>(null, skin, style, windowRect);
			int width = scrollArea.getContentWidth(g);
			innerInteractionRenderer = new InnerInteractionRenderer(g, skin, style, interaction, width);
			scrollArea = new ZScrollArea<InnerInteractionRenderer>(innerInteractionRenderer, skin, style, windowRect);
		}
		layouted = true;
	}
	
	@Override
	public boolean tick(Graphics2D g) {
		if (!layouted) { return false; }
		if (scrollArea != null) {
			return scrollArea.tick(g);
		}
		return false;
	}

	@Override
	public void click(Graphics2D g, Point clickPoint) { throw new UnsupportedOperationException("Use clickForResult."); }

	/**
	 * Clears the previous result and routes the click. It then returns the option text recorded by
	 * the inner renderer, or null if no option was hit or the click never reached it.
	 */
	public String clickForResult(Graphics2D g, Point clickPoint) {
		if (!layouted) { return null; }
		innerInteractionRenderer.clickResult = null;
		if (scrollArea != null) {
			scrollArea.click(g, clickPoint);
		} else {
			Point innerClickPoint = ShapeUtils.within(clickPoint, innerRect);
			innerInteractionRenderer.click(g, innerClickPoint);
		}
		return innerInteractionRenderer.clickResult;
	}

	@Override
	public void mouseReleased() {
		if (!layouted) { return; }
		if (scrollArea != null) { scrollArea.mouseReleased(); }
	}

	@Override
	public Object drag(Graphics2D g2, Point dragPoint, Object dragOwner) {
		if (!layouted) { return dragOwner; }
		if (scrollArea != null) {
			Object scrollDragOwner = scrollArea.drag(g2, dragPoint, dragOwner);
			// An owner passed in is kept; otherwise the scroll area's owner, possibly null, is
			// adopted.
			dragOwner = dragOwner == null ? scrollDragOwner : dragOwner;
		}
		return dragOwner;
	}

	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		if (!layouted) { return; }
		if (scrollArea != null) {
			scrollArea.mouseWheel(g, mousePoint, amount);
		}		
	}

	@Override
	public String getTooltipText(Graphics2D g, Point p) {
		return null;
	}
	
	/**
	 * Computes the text and button rectangles once, at the origin, for a fixed width. A different
	 * width or interaction needs a new instance.
	 */
	private static class InnerInteractionRenderer implements ZWidget {
		private final Rectangle textRect;
		private final Rectangle[] optionRects;
		private final int width;
		private final Skin skin;
		private final Skin.Style style;
		/**
		 * Written by click() and reset and read by the outer clickForResult().
		 */
		private String clickResult;
		private final Interaction interaction;
		
		private InnerInteractionRenderer(Graphics2D g, Skin skin, Skin.Style style, Interaction interaction, int width) {
			this.skin = skin;
			this.style = style;
			this.interaction = interaction;
			this.width = width;
			textRect = skin.getTextRect(g, new Point(0, 0), style, width, interaction.getText());
			optionRects = new Rectangle[interaction.getOptions().length];
			
			// Options begin two spacings below the text, and each following button is one spacing
			// below the previous one.
			Point topLeft = new Point(0, textRect.y + textRect.height + skin.getDefaultSpacing() * 2);
			for (int j = 0; j < interaction.getOptions().length; j++) {
				// Labels are numbered from 1, for example index 0 "Flee" becomes "1. Flee". draw()
				// builds the same string, so the measured and drawn sizes agree.
				optionRects[j] = skin.getButtonRect(g, topLeft, style, width, "" + (j + 1) + ". " + interaction.getOptions()[j]);
				topLeft = new Point(0, optionRects[j].y + optionRects[j].height + skin.getDefaultSpacing());
			}
		}


		@Override
		public Rectangle getBounds() {
			// Height ends at the bottom of the last option. An empty options array makes the index
			// -1 and throws ArrayIndexOutOfBoundsException.
			return new Rectangle(0, 0, width, optionRects[optionRects.length - 1].y + optionRects[optionRects.length - 1].height);
		}

		@Override
		public void setBounds(Rectangle bounds) {
			throw new UnsupportedOperationException("Bounds are synthetic.");
		}

		@Override
		public void draw(Graphics2D g) {
			skin.text(g, textRect, style, interaction.getText());
			for (int j = 0; j < interaction.getOptions().length; j++) {
				// The final argument is 0 for the first ten options and -1 from the eleventh on.
				skin.button(g, optionRects[j], style, "" + (j + 1) + ". " + interaction.getOptions()[j], true, j < 10 ? 0 : -1);
			}
		}

		@Override
		public void click(Graphics2D g, Point clickPoint) {
			// The first option whose rectangle contains the point wins. A miss leaves clickResult
			// null.
			for (int j = 0; j < interaction.getOptions().length; j++) {
				if (optionRects[j].contains(clickPoint)) {
					clickResult = interaction.getOptions()[j];
					return;
				}
			}
			clickResult = null;
		}


		@Override
		public boolean tick(Graphics2D g) {
			return false;
		}

		@Override
		public void mouseReleased() {}

		@Override
		public Object drag(Graphics2D g2, Point dragPoint, Object dragOwner) { return dragOwner; }

		@Override
		public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {}

		@Override
		public String getTooltipText(Graphics2D g, Point p) { return null; }

	}
	
}
