/*
 * Screen-fixed checkbox in the bottom-right corner that toggles the interpreter's
 * fast-combat-resolution flag. Text measurement needs a Graphics2D, so layout waits until the
 * first draw. Until then the bounds are a copy of the whole screen and clicks are ignored. The
 * checkbox state is read from the interpreter on every draw, so it always shows the current flag.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.animation.Interpreter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class FastCombatResolutionButtonSprite implements ClickableSprite {
	private static final String TEXT = "Fast combat resolution";

	private final Rectangle screenBounds;
	private final Skin skin;
	private final Interpreter interpreter;
	private final SpriteEngine se;

	/**
	 * The whole screen until the first layout, then the padded box around text and checkbox.
	 */
	private Rectangle bounds;
	private boolean layouted;
	private Rectangle buttonR;
	private Rectangle textR;
	
	public FastCombatResolutionButtonSprite(Rectangle screenBounds, Skin skin, Interpreter interpreter, SpriteEngine se) {
		this.screenBounds = screenBounds;
		this.skin = skin;
		this.interpreter = interpreter;
		this.se = se;
		deLayout();
	}

	@Override public Rectangle getBounds() {
		return bounds;
	}

	private void deLayout() {
		layouted = false;
		bounds = new Rectangle(screenBounds);
	}

	@Override public void draw(Graphics2D g) {
		// Runs once; afterwards the rectangles computed here are reused.
		if (!layouted) {
			// Layout with dummy values to get size
			textR = skin.getTextRect(g, new Point(0, 0), Skin.Style.SHIP_INFO, screenBounds.width, TEXT);
			textR.x = screenBounds.width - textR.width;
			textR.y = screenBounds.height - textR.height;
			buttonR = skin.getIconButtonRect(g, new Point(0, 0), Skin.ButtonIcon.CHECK_BOX);
			// The checkbox sits one spacing left of the text and is centred vertically on it.
			buttonR.x = textR.x - buttonR.width - skin.getDefaultSpacing();
			buttonR.y = textR.y + (textR.height - buttonR.height) / 2;
			bounds = new Rectangle(textR);
			bounds.add(buttonR);
			// Pads two spacings on each side horizontally and one vertically; a spacing of 4 adds
			// 16 to the width and 8 to the height.
			bounds.width += skin.getDefaultSpacing() * 4;
			bounds.x -= skin.getDefaultSpacing() * 2;
			bounds.height += skin.getDefaultSpacing() * 2;
			bounds.y -= skin.getDefaultSpacing();
			// Moves the box so its right edge is three spacings plus 2 pixels from the screen edge
			// and its bottom three spacings up.
			int dx = screenBounds.width - (bounds.x + bounds.width) - skin.getDefaultSpacing() * 3 - 2;
			int dy = screenBounds.height - (bounds.y + bounds.height) - skin.getDefaultSpacing() * 3;
			bounds.translate(dx, dy);
			// Text and checkbox get a few extra pixels of offset inside the window frame.
			textR.translate(dx + 3, dy + 1);
			buttonR.translate(dx + 3, dy);
			layouted = true;
		}
		skin.window(g, bounds, Skin.Style.SHIP_INFO);
		skin.text(g, textR, Skin.Style.SHIP_INFO, TEXT);
		// The checkbox shows the flag's current value.
		skin.iconButton(g, buttonR, Skin.ButtonIcon.CHECK_BOX, interpreter.fastCombatResolution());
	}

	@Override public Layer getLayer() {
		return Layer.GUI;
	}

	@Override public boolean isScrolled() {
		return false;
	}

	@Override public boolean click(Point p) {
		// A click before the first draw would act on an unmeasured layout, so it is ignored.
		if (!layouted) { return false; }
		interpreter.setFastCombatResolution(!interpreter.fastCombatResolution());
		// Repainted in screen coordinates because the sprite does not scroll.
		se.changedUnScrolled(getBounds());
		return true;
	}

	@Override public boolean hover(Point p) {
		return false;
	}

	@Override public boolean noHover() {
		return false;
	}

	@Override public String getToolTip(Point p) {
		return null;
	}
}
