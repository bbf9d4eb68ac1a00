/*
 * Draws one combat ship in its grid square on the scrolled ship layer: selection and target corner
 * marks, a stacked shields/armour/structure bar, the rotated ship image (greyed or
 * hyperspace-tinted when that applies), engine lights, a shield flash frame, and effect badges
 * while hovered. Position, rotation and HP maxima and amounts left are cached in public fields
 * that resetAppearanceFromShip copies from the ship's stats. Highlit amounts, the flash frame and
 * the flags are set from outside. Clicks go to the GUICommander, selecting the commander's own
 * ships or targeting ships on another side.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.Pair;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.action.FleeAction;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.SkinUtils;
import com.braveno.sess.gui.combat.Coloriser;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.animation.HPChangeAnimation;
import com.braveno.sess.gui.combat.animation.Interpreter;
import com.braveno.sess.gui.combat.animation.ResizableAnimationFrames;
import com.braveno.sess.gui.combat.animation.ShieldFlashAnimation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ShipSprite implements ClickableSprite {
	public final static int SHIELD_FLASH_FRAMES = 9;
	public static final Color SHIELDS = new Color(91, 91, 216);
	public static final Color SHIELDS_DARK = SHIELDS.darker().darker();
	public static final Color ARMOUR = new Color(191, 127, 91).darker();
	public static final Color ARMOUR_DARK = ARMOUR.darker().darker();
	public static final Color STRUCTURE = new Color(191, 191, 191).darker();
	public static final Color STRUCTURE_DARK = STRUCTURE.darker().darker();
	public static final Color HIGHLIGHT_COLOR = Color.WHITE;
	public static final Color DISABLED_TINT = new Color(100, 100, 100, 150);
	public static final Color HYPER_TINT = new Color(60, 65, 255, 80);
	public static final Color SELECTION_BG = new Color(63, 255, 63, 50);
	public static final Color TARGET_BG = new Color(255, 63, 63, 50);
	
	public Point gridTopLeft;
	public double rotation;
	public ShipGraphics graphics;
	public final CombatShip ship;
	public final GUICommander commander;
	public final SpriteEngine se;
	public final Interpreter interpreter;
	public final Skin skin;
	public final MediaProvider media;
	public final int shipSize;
	public final int drawOffset;
	public final int engineLightDrawOffset;
	public final ResizableAnimationFrames shieldFrames;
	public final int shieldSize;
	public final int shieldOffset;
	public final Combat c;
	public boolean engineLights = false;
	public boolean visible = true;
	public boolean selected = false;
	public boolean targeted = false;
	/**
	 * A value equal to SHIELD_FLASH_FRAMES means no flash; values 0 to 8 index the shield frame
	 * that draw shows and that widens getBounds.
	 */
	public int shieldFlashFrame = SHIELD_FLASH_FRAMES;
	public ShieldFlashAnimation shieldFlashAnimation;
	public int maxShields;
	public int shieldsLeft;
	/**
	 * Highlit amounts are painted white from the top of the remaining part of their bar segment;
	 * resetAppearanceFromShip does not touch them.
	 */
	public int shieldsHighlit;
	public int maxArmour;
	public int armourLeft;
	public int armourHighlit;
	public int maxStructure;
	public int structureLeft;
	public int structureHighlit;
	public HPChangeAnimation hpChangeAnimation;
	private BufferedImage disabledImg;
	private ShipGraphics hyperspaceGs;
	private boolean isHovering = false;
	
	public ShipSprite(
			CombatShip ship,
			ResizableAnimationFrames shieldFrames,
			SpriteEngine se,
			Interpreter interpreter,
			GUICommander commander,
			Skin skin,
			MediaProvider media,
			Combat c) {
		this.ship = ship;
		this.shieldFrames = shieldFrames;
		this.skin = skin;
		this.media = media;
		this.commander = commander;
		this.se = se;
		this.interpreter = interpreter;
		this.c = c;
		graphics = ship.getGraphics();
		shipSize = ship.get(ShipStat.TILE_SIZE);
		// One and a half grid squares, rounded down to an even number by /2*2: with a 30-pixel
		// square, 45 becomes 44 and shieldOffset is (30-44)/2 = -7.
		shieldSize = (int) (shipSize * CombatGUI.GRID_SIZE * 1.5) / 2 * 2;
		// Centres the spin image in the grid square; the offset is negative when the image is
		// larger than the square.
		drawOffset = (shipSize * CombatGUI.GRID_SIZE - graphics.spinSize) / 2;
		engineLightDrawOffset = (shipSize * CombatGUI.GRID_SIZE - graphics.engineLightSize) / 2;
		shieldOffset = ((shipSize * CombatGUI.GRID_SIZE - shieldSize) ) / 2;
		gridTopLeft = new Point();
		resetAppearanceFromShip();
		targetTL = media.getImage("target-tl.png");
		targetTR = media.getImage("target-tr.png");
		targetBL = media.getImage("target-bl.png");
		targetBR = media.getImage("target-br.png");
		selTL = media.getImage("selection-tl.png");
		selTR = media.getImage("selection-tr.png");
		selBL = media.getImage("selection-bl.png");
		selBR = media.getImage("selection-br.png");
		// The result is unused here; draw asks for frames of the same shieldSize later.
		shieldFrames.getFrames(shieldSize);
		media.preloadSound("shieldhit", 2);
	}
	
	public Rectangle getGridBounds() {
		return new Rectangle(gridTopLeft.x, gridTopLeft.y, shipSize * CombatGUI.GRID_SIZE, shipSize * CombatGUI.GRID_SIZE);
	}
	
	public Point getSpriteTopLeft() {
		return new Point(
				gridTopLeft.x + shipSize * CombatGUI.GRID_SIZE / 2 - graphics.spinSize / 2,
				gridTopLeft.y + shipSize * CombatGUI.GRID_SIZE / 2 - graphics.spinSize / 2);
	}
	
	@Override
	public Rectangle getBounds() {
		int sizeFromGrid = shipSize * CombatGUI.GRID_SIZE;
		// The bounds are a square centred on the grid square, as large as the biggest layer drawn:
		// the square, the spin image, engine lights when shown and the shield while it flashes.
		int size = Math.max(sizeFromGrid, graphics.spinSize);
		if (engineLights && graphics.engineLights != null) {
			size = Math.max(size, graphics.engineLightSize);
		}
		if (shieldFlashFrame < SHIELD_FLASH_FRAMES) {
			size = Math.max(size, shieldSize);
		}
		return new Rectangle(gridTopLeft.x + (sizeFromGrid - size) / 2, gridTopLeft.y + (sizeFromGrid - size) / 2, size, size);
	}

	/**
	 * Grows by one pixel per halving of maxHP/32, from 2 up to 16: a max of 256 gives 8, then 4,
	 * 2, 1, 0, so width 5; any max under 64 gives 2.
	 */
	int hpIndicatorWidth() {
		int hp = ship.getMaxHP();
		int width = 2;
		hp /= 32;
		while ((hp /= 2) != 0) { width++; }
		return Math.min(16, width);
	}
	
	private final BufferedImage targetTL, targetTR, targetBL, targetBR, selTL, selTR, selBL, selBR;
	
	@Override
	public void draw(Graphics2D g) {
		if (!visible) { return; }
		
		if (ship.getGraphics() != graphics) {
			// Ship graphics have changed. Update.
			graphics = ship.getGraphics();
		}
		
		int iH = shipSize * CombatGUI.GRID_SIZE;
		
		int hpIndicatorWidth = hpIndicatorWidth();
		
		// The right and bottom corner pieces are placed 8 pixels in from the far edges of the
		// square.
		if (selected) {
			g.drawImage(selTL, gridTopLeft.x, gridTopLeft.y, null);
			g.drawImage(selTR, gridTopLeft.x + iH - 8, gridTopLeft.y, null);
			g.drawImage(selBL, gridTopLeft.x, gridTopLeft.y + iH - 8, null);
			g.drawImage(selBR, gridTopLeft.x + iH - 8, gridTopLeft.y + iH - 8, null);
		}
		if (targeted) {
			g.drawImage(targetTL, gridTopLeft.x, gridTopLeft.y, null);
			g.drawImage(targetTR, gridTopLeft.x + iH - 8, gridTopLeft.y, null);
			g.drawImage(targetBL, gridTopLeft.x, gridTopLeft.y + iH - 8, null);
			g.drawImage(targetBR, gridTopLeft.x + iH - 8, gridTopLeft.y + iH - 8, null);
		}
		
		// Draw HP indicators
		int iX = gridTopLeft.x + shipSize * CombatGUI.GRID_SIZE - hpIndicatorWidth;
		int iY = gridTopLeft.y;
		// Each segment's height is the square's height scaled by its share of total max HP,
		// stacked shields, armour, structure from the top; integer division can leave a few pixels
		// unused at the bottom.
		int totalMaxHP = maxShields + maxArmour + maxStructure;
		if (totalMaxHP > 1) {
			int iMaxShieldsH = iH * maxShields / totalMaxHP;
			int iMaxArmourH = iH * maxArmour / totalMaxHP;
			int iMaxStructureH = iH * maxStructure / totalMaxHP;

			// Amounts left scale within their segment; with a 10-pixel shield segment, max 10 and
			// 5 left, 5 pixels are filled from the segment's bottom up.
			int iShieldsLeftH = maxShields == 0 ? 0 : iMaxShieldsH * shieldsLeft / maxShields;
			int iArmourLeftH = maxArmour == 0 ? 0 : iMaxArmourH * armourLeft / maxArmour;
			int iStructureLeftH = maxStructure == 0 ? 0 : iMaxStructureH * structureLeft / maxStructure;

			int iShieldsHLH = maxShields == 0 ? 0 : iMaxShieldsH * shieldsHighlit / maxShields;
			int iArmourHLH = maxArmour == 0 ? 0 : iMaxArmourH * armourHighlit / maxArmour;
			int iStructureHLH = maxStructure == 0 ? 0 : iMaxStructureH * structureHighlit / maxStructure;
			
			g.setColor(SHIELDS_DARK);
			g.fillRect(iX, iY, hpIndicatorWidth, iMaxShieldsH);
			if (shieldsLeft > 0) {
				g.setColor(SHIELDS);
				g.fillRect(iX, iY + iMaxShieldsH - iShieldsLeftH, hpIndicatorWidth, iShieldsLeftH);
			}
			if (shieldsHighlit > 0) {
				g.setColor(HIGHLIGHT_COLOR);
				// The highlight starts at the top of the remaining fill and runs down over it by
				// the highlit height.
				g.fillRect(iX, iY + iMaxShieldsH - iShieldsLeftH, hpIndicatorWidth, iShieldsHLH);
			}
			// Armour
			iY += iMaxShieldsH;
			g.setColor(ARMOUR_DARK);
			g.fillRect(iX, iY, hpIndicatorWidth, iMaxArmourH);
			if (armourLeft > 0) {
				g.setColor(ARMOUR);
				g.fillRect(iX, iY + iMaxArmourH - iArmourLeftH, hpIndicatorWidth, iArmourLeftH);
			}
			if (armourHighlit > 0) {
				g.setColor(HIGHLIGHT_COLOR);
				g.fillRect(iX, iY + iMaxArmourH - iArmourLeftH, hpIndicatorWidth, iArmourHLH);
			}
			// Structure
			iY += iMaxArmourH;
			g.setColor(STRUCTURE_DARK);
			g.fillRect(iX, iY, hpIndicatorWidth, iMaxStructureH);
			if (structureLeft > 0) {
				g.setColor(STRUCTURE);
				g.fillRect(iX, iY + iMaxStructureH - iStructureLeftH, hpIndicatorWidth, iStructureLeftH);
			}
			if (structureHighlit > 0) {
				g.setColor(HIGHLIGHT_COLOR);
				g.fillRect(iX, iY + iMaxStructureH - iStructureLeftH, hpIndicatorWidth, iStructureHLH);
			}
			iY += iMaxStructureH;
		}
		
		// Integer division sets the threshold: with maxStructure 5 the ship shows as disabled at 1
		// structure or less.
		boolean disabled = structureLeft < (maxStructure / 2);
		if (disabled) {
			// The tinted image is built once from the rotation at that moment; a normal draw drops
			// it so the next disabled state re-tints from the rotation then current.
			if (disabledImg == null) {
				disabledImg = createDisabledImg();
			}
			g.drawImage(disabledImg, gridTopLeft.x + drawOffset, gridTopLeft.y + drawOffset, null);
		} else if (hyperspacing()) {
			// The hyperspace-tinted graphics are built on first need and kept; unlike disabledImg
			// they are never dropped.
			if (hyperspaceGs == null) {
				createHyperspaceImgs();
			}
			g.drawImage(hyperspaceGs.getSpinImage(rotation), gridTopLeft.x + drawOffset, gridTopLeft.y + drawOffset, null);
		} else {
			g.drawImage(graphics.getSpinImage(rotation), gridTopLeft.x + drawOffset, gridTopLeft.y + drawOffset, null);
			disabledImg = null;
		}
		if (engineLights && graphics.engineLights != null) {
			g.drawImage(graphics.getEngineLights(rotation), gridTopLeft.x + engineLightDrawOffset, gridTopLeft.y + engineLightDrawOffset, null);
		}
		if (shieldFlashFrame < SHIELD_FLASH_FRAMES) {
			g.drawImage(shieldFrames.getFrames(shieldSize)[shieldFlashFrame], gridTopLeft.x + shieldOffset, gridTopLeft.y + shieldOffset, null);
		}
		
		if (isHovering) {
			List<Pair<Rectangle, Effect>> fxr = getEffectRects();
			if (fxr.size() > 0) {
				// With two or more badges a dark rounded backdrop spans first to last badge,
				// inflated by one pixel, its corner radius equal to the badge width.
				if (fxr.size() > 1) {
					Rectangle fxBGR = new Rectangle(fxr.get(0).a);
					fxBGR.add(fxr.get(fxr.size() - 1).a);
					fxBGR = SkinUtils.inflate(fxBGR, 1, true);
					g.setColor(new Color(0, 0, 0, 100));
					g.fillRoundRect(fxBGR.x, fxBGR.y, fxBGR.width, fxBGR.height, fxr.get(0).a.width, fxr.get(0).a.width);
				}

				for (Pair<Rectangle, Effect> p : fxr) {
					skin.badge(g, p.a.getLocation(), p.b);
				}
			}
		}
	}
	
	private List<Pair<Rectangle, Effect>> getEffectRects() {
		int iX = gridTopLeft.x + 1;
		int iY = gridTopLeft.y + 1;
		int iH = shipSize * CombatGUI.GRID_SIZE;
		
		// Works on a copy of the ship's effects, one badge rectangle per effect, laid down the
		// square's left edge.
		ArrayList<Effect> fx = new ArrayList<Effect>(ship.getEffects());
		ArrayList<Pair<Rectangle, Effect>> ps = new ArrayList<Pair<Rectangle, Effect>>(fx.size());
		if (fx.size() > 0) {
			int badgeSize = skin.getBadgeHeight();
			// The step is at most badge height plus 2 and shrinks so the last badge ends inside
			// the square: a 30-pixel square, 8-pixel badges and 4 effects give min(10, 20/3 = 6) =
			// 6.
			int yPerBadge = fx.size() == 1 ? 0 : Math.min(badgeSize + 2, (iH - 2 - badgeSize) / (fx.size() - 1));
			for (Effect f : fx) {
				ps.add(new Pair<Rectangle, Effect>(new Rectangle(iX, iY, badgeSize, badgeSize), f));
				iY += yPerBadge;
			}
		}
		return ps;
	}

	@Override
	public Layer getLayer() {
		return Layer.SHIP;
	}
	
	@Override
	public boolean isScrolled() {
		return true;
	}
	
	/**
	 * Grid positions are scaled by GRID_SIZE into pixel coordinates.
	 */
	public void resetAppearanceFromShip() {
		gridTopLeft.x = ship.get(ShipStat.X_POS) * CombatGUI.GRID_SIZE;
		gridTopLeft.y = ship.get(ShipStat.Y_POS) * CombatGUI.GRID_SIZE;
		rotation = ship.get(ShipStat.ROTATION);
		maxShields = ship.get(ShipStat.MAX_SHIELDS);
		shieldsLeft = ship.get(ShipStat.SHIELDS_LEFT);
		maxArmour = ship.get(ShipStat.MAX_ARMOUR);
		armourLeft = ship.get(ShipStat.ARMOUR_LEFT);
		maxStructure = ship.get(ShipStat.MAX_STRUCTURE);
		structureLeft = ship.get(ShipStat.STRUCTURE_LEFT);
	}

	private BufferedImage createDisabledImg() {
		return Coloriser.tint(
				graphics.getSpinImage(rotation),
				DISABLED_TINT,
				media);
	}
	
	private void createHyperspaceImgs() {
		hyperspaceGs = graphics.tint(HYPER_TINT, media);
	}

	private boolean hyperspacing() {
		for (Effect e : ship.getEffects()) {
			if (e instanceof FleeAction.HyperspaceEffect) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "Sprite for " + ship;
	}

	@Override
	public String getToolTip(Point p) {
		// Badge rectangles are worked out even when not hovering, so effect descriptions under the
		// point are listed either way.
		String text = ship.toString() + (ship.isDisabled() ? " (Disabled)" : "");
		for (Pair<Rectangle, Effect> pair : getEffectRects()) {
			if (pair.a.contains(p)) {
				text += "\n" + pair.b.getDescription();
			}
		}
		if (c.getCommander(ship) == commander) {
			if (!selected) { text += "\n(click to select)"; }
		} else {
			if (!targeted) { text += "\n(click to target)"; }
		}
		return text;
	}

	@Override
	public boolean click(Point p) {
		// In move mode the click is ignored and false is returned; otherwise true is returned even
		// for a ship on the commander's side that is not in myShips, which is neither selected nor
		// targeted.
		if (commander.moveMode) { return false; }
		if (commander.myShips.contains(ship)) {
			commander.select(this);
		} else if (commander.combat.getSide(ship) != commander.mySide) {
			commander.target(this);
		}
		return true;
	}

	@Override
	public boolean hover(Point p) {
		// Both hover methods return true only when the hovering state actually changes.
		if (!isHovering) {
			isHovering = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean noHover() {
		if (isHovering) {
			isHovering = false;
			return true;
		}
		return false;
	}
}
