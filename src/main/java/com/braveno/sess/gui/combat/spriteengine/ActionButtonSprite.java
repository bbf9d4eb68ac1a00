/*
 * Ship button that stands for one combat action. While the button is hovered it previews the
 * action's energy and move cost through the interpreter. When run, it clears that preview and then
 * passes the action to the commander.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.combat.action.Action;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.animation.Interpreter;

public class ActionButtonSprite extends ShipButtonSprite {
	public final Action action;

	public ActionButtonSprite(GUICommander commander, Action action, ShipSprite shipSprite, SpriteEngine se, Interpreter interpreter, Skin skin, MediaProvider media, int totalNumber, int index, boolean onLeft, String shortcut) {
		super(commander, shipSprite, se, interpreter, skin, media, totalNumber, index, onLeft, 0, action.getName(), shortcut);
		this.action = action;
	}
	
	@Override public boolean updateHover(boolean newHover) {
		// The preview is only touched when the superclass reports a change, and hover is read
		// after that call, so leaving the button resets both costs to 0.
		if (super.updateHover(newHover)) {
			interpreter.setEnergyAndMovesNeeded(hover ? action.getEnergyUse() : 0, hover ? action.getMovesUse() : 0);
			return true;
		}
		return false;
	}
	
	@Override public void run() {
		// Cleared before running so the cost preview does not linger after the action is taken.
		interpreter.setEnergyAndMovesNeeded(0, 0);
		commander.run(action);
	}

	@Override public String getText() {
		// Hovered text adds the description on a second line.
		return hover ? (action.getName() + "\n" + action.getDescription()) : action.getName();
	}
}
