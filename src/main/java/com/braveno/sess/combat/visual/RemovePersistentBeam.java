/*
 * Visual event that carries one persistent beam, with the same single field as the creation event.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.PersistentBeam;

public class RemovePersistentBeam implements Visual {
	public final PersistentBeam beam;
	public RemovePersistentBeam(PersistentBeam beam) {
		this.beam = beam;
	}
}
