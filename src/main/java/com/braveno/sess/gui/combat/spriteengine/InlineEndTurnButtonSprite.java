/*
 * Ship button labelled "End turn" with shortcut "t" that calls the commander's endTurn. Its text
 * stays the same when hovered.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.animation.Interpreter;

public class InlineEndTurnButtonSprite extends ShipButtonSprite {
	public InlineEndTurnButtonSprite(GUICommander commander, ShipSprite shipSprite, SpriteEngine se, Interpreter interpreter, Skin skin, MediaProvider media, int totalNumber, int index, boolean onLeft) {
		super(commander, shipSprite, se, interpreter, skin, media, totalNumber, index, onLeft, 0, "End turn", "t");
	}

	@Override public void run() {
		commander.endTurn();
	}

	@Override public String getText() {
		return "End turn";
	}
}
