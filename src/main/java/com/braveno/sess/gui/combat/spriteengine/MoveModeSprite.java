/*
 * A ship action button that either enters move mode, optionally moving through a tractor beam, or
 * cancels it. The two flags fix the label and the horizontal offset. When cancelling, the button
 * is pushed outward by the ship's move range in pixels, so it sits past the area the move overlay
 * covers. run writes the flags into the shared commander, swaps the available-moves overlay, and
 * then asks the sprite engine to redraw.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.action.MoveWithTractorBeamAction;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.animation.Interpreter;

public class MoveModeSprite extends ShipButtonSprite {
	private final boolean enableMM;
	private final boolean withTractorBeam;
	
	public MoveModeSprite(GUICommander commander, boolean enableMM, ShipSprite shipSprite, SpriteEngine se, Interpreter interpreter, Skin skin, MediaProvider media, int totalNumber, int index, boolean onLeft, boolean withTractorBeam, CombatShip actor, String shortcut) {
		super(commander, shipSprite, se, interpreter, skin, media, totalNumber, index, onLeft, getExtraHOffset(commander.combat, actor, shipSprite, enableMM, withTractorBeam), MoveModeSprite.text(enableMM, withTractorBeam), "m");
		this.shortcut = shortcut;
		this.enableMM = enableMM;
		this.withTractorBeam = withTractorBeam;
	}
	
	private static String text(boolean enableMM, boolean withTractorBeam) {
		if (enableMM) {
			if (withTractorBeam) {
				return "Move with tractor beam...";
			} else {
				return "Move...";
			}
		} else {
			return "Cancel Move";
		}			
	}
	
	/**
	 * The offset is zero for enabling. For cancelling, it is the range in grid cells times
	 * GRID_SIZE; for example, 3 moves left gives 3 * GRID_SIZE pixels. With a tractor beam, the
	 * range is the capacity of the actor moving ss.ship.
	 */
	private static int getExtraHOffset(Combat c, CombatShip actor, ShipSprite ss, boolean enableMM, boolean withTractorBeam) {
		if (enableMM) { return 0; }
		return (withTractorBeam
			? MoveWithTractorBeamAction.getMoveCapacity(c, actor, ss.ship)
			: ss.ship.get(ShipStat.MOVES_LEFT).intValue())
			* CombatGUI.GRID_SIZE;
	}

	@Override
	public void run() {
		// The flags and the request to rebuild action buttons are set before the overlay changes,
		// and updateAll runs last so that the redraw sees the new state.
		commander.moveMode = enableMM;
		commander.moveWithTractorBeam = withTractorBeam;
		commander.showActionButtons = true;
		commander.requestUpdateActionButtons = true;
		if (enableMM) {
			interpreter.addAvailableMovesSprite(shipSprite, withTractorBeam);
		} else {
			interpreter.removeAvailableMovesSprite();
			// Leaving move mode also clears any warning the move overlay may have shown.
			interpreter.setWarning(null, null);
		}
		se.updateAll();
	}

	@Override
	public String getText() {
		return text(enableMM, withTractorBeam);
	}
}
