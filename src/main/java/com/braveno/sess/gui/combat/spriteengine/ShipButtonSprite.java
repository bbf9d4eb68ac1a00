/*
 * Base for action buttons stacked in a column beside a ship sprite. Subclasses supply the action
 * in run and the label in getText. Layout is lazy: draw measures the button and text rectangles on
 * the first draw after deLayout, because measuring needs a Graphics2D. Until then, bounds is a
 * 2000 by 2000 box around the ship, which covers wherever the button may land. A change in hover
 * fetches the label again and resets the layout, so a label of a different size is placed
 * correctly.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.animation.Interpreter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class ShipButtonSprite implements ClickableSprite {
	public final GUICommander commander;
	public final ShipSprite shipSprite;
	public final int totalNumber;
	public final int index;
	public final Skin skin;
	public final MediaProvider media;
	public final SpriteEngine se;
	public final Interpreter interpreter;
	public final int extraHOffset;
	public final boolean onLeft;
	
	/**
	 * This holds the placeholder box until the first draw, and afterwards the union of the button
	 * and text rectangles.
	 */
	private Rectangle bounds;
	private boolean layouted = false;
	
	private Rectangle buttonRect;
	private Rectangle textRect;
	
	public boolean hover = false;
	
	public String text;
	public String shortcut;
	
	public boolean flashing = false;
	
	public static final int TEXT_WIDTH = 250;

	public ShipButtonSprite(GUICommander commander, ShipSprite shipSprite, SpriteEngine se, Interpreter interpreter, Skin skin, MediaProvider media, int totalNumber, int index, boolean onLeft, int extraHOffset, String initialText, String shortcut) {
		this.commander = commander;
		this.shipSprite = shipSprite;
		this.totalNumber = totalNumber;
		this.index = index;
		this.skin = skin;
		this.media = media;
		this.se = se;
		this.interpreter = interpreter;
		this.extraHOffset = extraHOffset;
		this.text = initialText;
		this.onLeft = onLeft;
		this.shortcut = shortcut;
		// Sets the placeholder bounds, so getBounds is not null before the first draw.
		deLayout();
	}
	
	public abstract void run();
	
	public abstract String getText();

	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void draw(Graphics2D g) {
		if (!layouted) {
			Rectangle shipB = shipSprite.getGridBounds();
			buttonRect = skin.getIconButtonRect(g, new Point(0, 0), Skin.ButtonIcon.USE);
			textRect = skin.getTextRect(g, new Point(0, 0), Skin.Style.COMBAT_ACTIONS, TEXT_WIDTH, text);
			int vOffset = buttonRect.height + skin.getDefaultSpacing();
			// The column is centred on the ship's vertical middle. For example, with 3 buttons, a
			// step of 30 and a middle at y = 100, the column starts at 55, and index 1 sits at 85
			// plus half the spacing.
			buttonRect.y = shipB.y + shipB.height / 2 - vOffset * totalNumber / 2 + vOffset * index + skin.getDefaultSpacing() / 2;
			// Centres the text vertically on the button, shifted down one pixel.
			textRect.y = buttonRect.y + (buttonRect.height - textRect.height) / 2 + 1;
			if (onLeft) {
				buttonRect.x = shipB.x - buttonRect.width - skin.getDefaultSpacing();
				textRect.x = buttonRect.x - textRect.width - skin.getDefaultSpacing();
				// The extra offset pushes both rectangles further out from the ship, keeping their
				// relative spacing.
				buttonRect.x -= extraHOffset;
				textRect.x -= extraHOffset;
			} else {
				buttonRect.x = shipB.x + shipB.width + skin.getDefaultSpacing();
				textRect.x = buttonRect.x + buttonRect.width + skin.getDefaultSpacing();
				buttonRect.x += extraHOffset;
				textRect.x += extraHOffset;
			}
			bounds = new Rectangle(buttonRect);
			bounds.add(textRect);
			layouted = true;
		}
		skin.iconButton(g, buttonRect, Skin.ButtonIcon.USE, hover || flashing);
		skin.text(g, textRect, Skin.Style.COMBAT_ACTIONS, text, shortcutOffset());
	}
	
	private int shortcutOffset() {
		// This is the position of the shortcut in the lower-cased label, or -1 when there is no
		// shortcut or the label does not contain it.
		return shortcut == null ? -1 : text.toLowerCase().indexOf(shortcut, 0);
	}
	
	public void deLayout() {
		// The box spans 1000 pixels on each side of the ship's top-left corner.
		bounds = new Rectangle(shipSprite.getBounds().x - 1000, shipSprite.getBounds().y - 1000, 2000, 2000);
		layouted = false;
	}

	@Override
	public Layer getLayer() {
		// A hovered button moves to the windows layer.
		return hover ? Layer.WINDOWS : Layer.GUI;
	}

	@Override
	public String getToolTip(Point p) {
		return null;
	}

	@Override
	public boolean isScrolled() {
		return true;
	}

	@Override
	public boolean click(Point p) {
		if (layouted) {
			// Only the icon button reacts to clicks, not the label. Before layout, no click is
			// taken.
			if (buttonRect.contains(p)) {
				run();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hover(Point p) {
		if (layouted) {
			return updateHover(buttonRect.contains(p)); 
		} else {
			return false;
		}
	}

	@Override
	public boolean noHover() {
		if (layouted) {
			return updateHover(false); 
		} else {
			return false;
		}
	}
	
	public void setFlashing(boolean flashing) { this.flashing = flashing; }
	
	/**
	 * This returns true only when the hover state actually changed. That change also refreshes the
	 * text and forces a new layout on the next draw.
	 */
	public boolean updateHover(boolean newHover) {
		if (newHover != hover) {
			hover = newHover;
			text = getText();
			deLayout();
			return true;
		}
		return false;
	}
}
