/*
 * Visual event that carries one persistent beam as a reference for display.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.PersistentBeam;

public class CreatePersistentBeam implements Visual {
	public final PersistentBeam beam;
	public CreatePersistentBeam(PersistentBeam beam) {
		this.beam = beam;
	}
}
