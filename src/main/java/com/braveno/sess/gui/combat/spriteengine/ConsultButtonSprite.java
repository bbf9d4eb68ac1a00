/*
 * Ship button labelled Consult with shortcut "c" that calls the commander's consult. When hovered,
 * a second line of text explains it.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.animation.Interpreter;

public class ConsultButtonSprite extends ShipButtonSprite {

	public ConsultButtonSprite(GUICommander commander, ShipSprite shipSprite, SpriteEngine se, Interpreter interpreter, Skin skin, MediaProvider media, int totalNumber, int index, boolean onLeft) {
		super(commander, shipSprite, se, interpreter, skin, media, totalNumber, index, onLeft, 0, "Consult", "c");
	}
	
	@Override public void run() {
		commander.consult();
	}
	
	@Override public String getText() {
		// Hovering adds an explanatory second line.
		return hover ? "Consult\nask your crew for advice" : "Consult";
	}

}
