package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.animation.InterpretedAnimation;
import com.braveno.sess.gui.combat.animation.Interpreter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Window under the minimap showing the selected ship: its name, bars for shields, armour, hull,
 * energy and moves, and its effects. HP comes from the ship sprite, so it follows the HP animations;
 * the energy and moves an action would use are highlighted on their bars.
 *
 * Layout needs a Graphics2D for text sizes, so it is worked out in draw. Until then the bounds
 * reach far down the screen, so the first redraw after a change covers both old and new areas.
 */
public class ShipInfoSprite implements Sprite {
	/** Height in pixels of a stat bar. */
	public static final int BAR_HEIGHT = 16;
	/** Gap in pixels between a bar's edge and its texts. */
	public static final int BAR_TEXT_INSET = 3;
	/**
	 * Translucent white is painted over the light fill, so the highlighted part shows brighter.
	 */
	public static final Color BAR_HIGHLIGHT = new Color(255, 255, 255, 110);
	public static final Color ENERGY = new Color(176, 148, 32);
	public static final Color ENERGY_DARK = ENERGY.darker().darker();
	public static final Color MOVES = new Color(63, 191, 91);
	public static final Color MOVES_DARK = MOVES.darker().darker();
	public static final String DISABLED_TEXT = "Disabled";

	private static final int LEFT = 0;
	/**
	 * The window starts 2 pixels below the minimap and is 2 pixels wider than it.
	 */
	private static final int TOP = MinimapSprite.HEIGHT + 2;
	private static final int WIDTH = MinimapSprite.WIDTH + 2;
	/**
	 * Taller than any layout, so the bounds used before layout cover whatever the window ends up
	 * drawing.
	 */
	private static final int UNLAID_HEIGHT = 10000;
	private static final String[] BAR_TITLES = { "Shields", "Armour", "Hull", "Energy", "Moves" };

	private final Skin skin;
	private ShipSprite shipSprite;
	private int energyNeeded;
	private int movesNeeded;

	private boolean layouted;
	private ShipSprite laidOutSprite;
	private Rectangle bounds;
	private String name;
	private Rectangle nameR;
	private Rectangle disabledR;
	private final Rectangle[] barRs = new Rectangle[BAR_TITLES.length];
	private final Rectangle[] barTitleRs = new Rectangle[BAR_TITLES.length];
	private final List<String> effectNames = new ArrayList<String>();
	private final List<Rectangle> effectRs = new ArrayList<Rectangle>();

	public ShipInfoSprite(Skin skin) {
		this.skin = skin;
		// Starts out unlaid, so the first draw lays the window out.
		requestReLayout();
	}

	/**
	 * Shows this ship, or nothing for null.
	 */
	public void setShipSprite(ShipSprite shipSprite) {
		this.shipSprite = shipSprite;
		requestReLayout();
	}

	/**
	 * Sets the energy and moves to highlight as about to be used; 0 and 0 for none.
	 */
	public void setEnergyAndMovesNeeded(int energyNeeded, int movesNeeded) {
		// No re-layout here: the highlights only change the bar fills, which are drawn from these
		// fields on every draw.
		this.energyNeeded = energyNeeded;
		this.movesNeeded = movesNeeded;
	}

	/**
	 * Makes the next draw lay the window out again, for a new name, disablement or effects.
	 */
	public void requestReLayout() {
		layouted = false;
		// Until the next draw lays out again, the bounds reach far down, so one redraw repaints
		// both the old and the new area.
		bounds = new Rectangle(LEFT, TOP, WIDTH, UNLAID_HEIGHT);
	}

	@Override
	public Rectangle getBounds() {
		// Returns a copy, so callers cannot change the layout.
		return new Rectangle(bounds);
	}

	@Override
	public void draw(Graphics2D g) {
		if (!layouted) {
			// Layout is done here because text sizes need a Graphics2D.
			layout(g);
		}
		// Drawn from the sprite the layout was made for, in case the selection changes meanwhile.
		ShipSprite sprite = laidOutSprite;
		if (sprite == null) { return; }
		// Shields, armour and hull come from the sprite's animated values. Energy and moves are
		// read from the ship on every draw.
		CombatShip ship = sprite.ship;
		skin.window(g, bounds, Skin.Style.COMBAT_GUI);
		skin.text(g, nameR, Skin.Style.COMBAT_GUI_SHIP_NAME, name);
		if (disabledR != null) {
			skin.text(g, disabledR, Skin.Style.DISABLED_NOTICE, DISABLED_TEXT);
		}
		drawBar(g, skin, barRs[0], sprite.shieldsLeft, sprite.maxShields, sprite.shieldsHighlit, ShipSprite.SHIELDS_DARK, ShipSprite.SHIELDS, barTitleRs[0], BAR_TITLES[0]);
		drawBar(g, skin, barRs[1], sprite.armourLeft, sprite.maxArmour, sprite.armourHighlit, ShipSprite.ARMOUR_DARK, ShipSprite.ARMOUR, barTitleRs[1], BAR_TITLES[1]);
		drawBar(g, skin, barRs[2], sprite.structureLeft, sprite.maxStructure, sprite.structureHighlit, ShipSprite.STRUCTURE_DARK, ShipSprite.STRUCTURE, barTitleRs[2], BAR_TITLES[2]);
		drawBar(g, skin, barRs[3], ship.get(ShipStat.ENERGY_LEFT), ship.get(ShipStat.MAX_ENERGY), energyNeeded, ENERGY_DARK, ENERGY, barTitleRs[3], BAR_TITLES[3]);
		drawBar(g, skin, barRs[4], ship.get(ShipStat.MOVES_LEFT), ship.get(ShipStat.SPEED), movesNeeded, MOVES_DARK, MOVES, barTitleRs[4], BAR_TITLES[4]);
		for (int i = 0; i < effectRs.size(); i++) {
			skin.text(g, effectRs.get(i), Skin.Style.SIDEBAR_SHIP_EFFECTS, effectNames.get(i));
		}
	}

	/**
	 * Stacks name, disabled notice, bars and effects inside the window, then fits the bounds to
	 * them. With no ship the bounds become empty, so nothing is drawn.
	 */
	private void layout(Graphics2D g) {
		layouted = true;
		// Captured so that draw keeps using the sprite this layout measured, even if setShipSprite
		// runs before the next draw.
		laidOutSprite = shipSprite;
		effectNames.clear();
		effectRs.clear();
		if (laidOutSprite == null) {
			// Zero-size bounds, so no area is claimed while no ship is shown.
			bounds = new Rectangle(LEFT, TOP, 0, 0);
			return;
		}
		CombatShip ship = laidOutSprite.ship;
		int spacing = skin.getDefaultSpacing();
		// Measured against the tall unlaid window, so its height never limits the content.
		Rectangle inner = skin.getWindowInnerRect(g, new Rectangle(LEFT, TOP, WIDTH, UNLAID_HEIGHT), Skin.Style.COMBAT_GUI);
		name = ship.get(ShipStat.NAME);
		nameR = skin.getTextRect(g, inner.getLocation(), Skin.Style.COMBAT_GUI_SHIP_NAME, inner.width, name);
		// Gaps are half the skin spacing, rounded down. A spacing of 5 gives gaps of 2.
		int y = nameR.y + nameR.height + spacing / 2;
		if (ship.isDisabled()) {
			disabledR = skin.getTextRect(g, new Point(inner.x, y), Skin.Style.DISABLED_NOTICE, inner.width, DISABLED_TEXT);
			y = disabledR.y + disabledR.height + spacing / 2;
		} else {
			disabledR = null;
		}
		for (int i = 0; i < BAR_TITLES.length; i++) {
			barRs[i] = new Rectangle(inner.x, y, inner.width, BAR_HEIGHT);
			// Measured at the origin and then moved, so only its size comes from the skin.
			barTitleRs[i] = skin.getTextRect(g, new Point(0, 0), Skin.Style.COMBAT_GUI_BARS, inner.width - BAR_TEXT_INSET * 2, BAR_TITLES[i]);
			// The title sits inset from the bar's left end, centred on it vertically.
			barTitleRs[i].x = inner.x + BAR_TEXT_INSET;
			// For example, a title 12 high sits (16 - 12) / 2 = 2 pixels below the bar's top.
			barTitleRs[i].y = y + (BAR_HEIGHT - barTitleRs[i].height) / 2;
			y += BAR_HEIGHT + spacing / 2;
		}
		// Together with the half gap after the last bar, this leaves a full spacing before the
		// effects.
		y += spacing / 2;
		for (Effect e : ship.getEffects()) {
			Rectangle r = skin.getTextRect(g, new Point(inner.x, y), Skin.Style.SIDEBAR_SHIP_EFFECTS, inner.width, e.getName());
			effectNames.add(e.getName());
			effectRs.add(r);
			// Effects are stacked with no gap between them.
			y = r.y + r.height;
		}
		// The gap under the content matches the one the window leaves above it.
		int bottom = y - spacing / 2 + (inner.y - TOP);
		bounds = new Rectangle(LEFT, TOP, WIDTH, bottom - TOP);
	}

	/**
	 * Draws a horizontal bar filled in proportion to value out of max, in light over dark. The last
	 * highlit of the value, the part about to be lost or used, is shown brighter. The title is drawn
	 * at titleRect and "value/max" right-aligned at the same height.
	 */
	public static void drawBar(Graphics2D g, Skin skin, Rectangle r, int value, int max, int highlit, Color dark, Color light, Rectangle titleRect, String title) {
		g.setColor(dark);
		g.fillRect(r.x, r.y, r.width, r.height);
		// A max of 0 or less draws only the dark background and avoids a division by zero.
		if (max > 0) {
			int shown = Math.max(0, Math.min(value, max));
			// For example, width 100 with value 30 of max 40 fills 75 pixels. A highlit of 10 then
			// brightens pixels 50 to 75.
			int valueWidth = r.width * shown / max;
			// Capped at the shown value, so the highlight never runs past the fill.
			int highlitWidth = r.width * Math.max(0, Math.min(highlit, shown)) / max;
			g.setColor(light);
			g.fillRect(r.x, r.y, valueWidth, r.height);
			if (highlitWidth > 0) {
				g.setColor(BAR_HIGHLIGHT);
				g.fillRect(r.x + valueWidth - highlitWidth, r.y, highlitWidth, r.height);
			}
		}
		skin.text(g, titleRect, Skin.Style.COMBAT_GUI_BARS, title);
		// The text shows the raw value, even where the fill was clamped.
		String amount = value + "/" + max;
		Rectangle amountR = skin.getTextRect(g, new Point(0, 0), Skin.Style.COMBAT_GUI_BARS, r.width, amount);
		// Mirrors the title's inset from the left end at the right end.
		amountR.x = r.x + r.width - amountR.width - (titleRect.x - r.x);
		amountR.y = titleRect.y;
		skin.text(g, amountR, Skin.Style.COMBAT_GUI_BARS, amount);
	}

	@Override
	public Layer getLayer() {
		return Layer.GUI;
	}

	@Override
	public boolean isScrolled() {
		return false;
	}

	@Override
	public String getToolTip(Point p) {
		return null;
	}

	/**
	 * Animation that lays the ship info out again once, for changes that can alter its contents,
	 * such as effects coming and going or a new turn.
	 */
	public static class ReLayout extends InterpretedAnimation {
		private boolean done = false;

		public ReLayout(SpriteEngine se, Interpreter interpreter) {
			super(se, interpreter);
		}

		@Override
		public void start() { }

		@Override
		public void tick() {
			interpreter.reLayoutShipInfo();
			// Done after one tick, so removeMe lets the animation go at once.
			done = true;
		}

		@Override
		public boolean removeMe() {
			return done;
		}

		@Override
		public boolean isBlocking() {
			// Non-blocking, so the animations after it run without waiting.
			return false;
		}

		@Override
		public String getName() {
			return "Re-layout ship info.";
		}
	}
}
