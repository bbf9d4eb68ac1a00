/*
 * Ties a persistent beam to its on-screen shot sprite and to the two ship sprites at its ends.
 * Moving ships use the ends to reposition the beam, and beam removal matches records by beam
 * identity.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.PersistentBeam;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.ShotSprite;

public class PersistentBeamRecord {
	public final ShipSprite from;
	public final ShipSprite to;
	public final ShotSprite sprite;
	public final PersistentBeam beam;

	public PersistentBeamRecord(ShipSprite from, ShipSprite to, ShotSprite sprite, PersistentBeam beam) {
		this.from = from;
		this.to = to;
		this.sprite = sprite;
		this.beam = beam;
	}
}
