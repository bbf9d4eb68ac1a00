/*
 * Renders the round skin's icon buttons and skill badges onto small images and checks that each
 * one leaves at least one visible pixel.
 */
package com.braveno.sess.gui;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.SkillBadge;
import com.braveno.sess.SkillBadgeType;
import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

class IconsAndBadgesTest {
	/**
	 * Draws on a fresh 20 by 20 ARGB image, which starts fully transparent, and returns true at
	 * the first pixel whose alpha byte (the top 8 bits) is not zero.
	 */
	private static boolean paints(Consumer<Graphics2D> draw) {
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		draw.accept(g);
		g.dispose();
		for (int y = 0; y < 20; y++) {
			for (int x = 0; x < 20; x++) {
				if (img.getRGB(x, y) >>> 24 != 0) { return true; }
			}
		}
		return false;
	}

	@Test
	void theShipPanelAndCombatIconsAndTheCrewBadgesAndMoodsCanBeSeen() {
		RoundSkin skin = new RoundSkin(800, 600, new MediaProvider(null));
		// One button rectangle at the origin serves for every icon.
		Rectangle r = skin.getIconButtonRect(null, new Point(0, 0), Skin.ButtonIcon.USE);
		for (Skin.ButtonIcon i : new Skin.ButtonIcon[] { Skin.ButtonIcon.USE, Skin.ButtonIcon.EQUIP, Skin.ButtonIcon.UNEQUIP, Skin.ButtonIcon.TALK }) {
			assertTrue(paints(g -> skin.iconButton(g, r, i, false)), i.name());
		}
		// The same kind of icon, drawn with the last argument true.
		assertTrue(paints(g -> skin.iconButton(g, r, Skin.ButtonIcon.USE, true)));
		for (SkillBadgeType t : SkillBadgeType.values()) {
			// DEAD is skipped; every other badge type must paint something.
			if (t != SkillBadgeType.DEAD) {
				assertTrue(paints(g -> skin.badge(g, new Point(0, 0), new SkillBadge(t))), t.name());
			}
		}
	}
}
