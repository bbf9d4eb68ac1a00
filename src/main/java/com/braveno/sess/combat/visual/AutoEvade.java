/*
 * Visual event that holds a side and prints as a fixed auto-evade notice, whatever that side is.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.Side;

public final class AutoEvade implements Visual {
	public AutoEvade(Side side) { this.side = side; }
	public final Side side;
	public String toString() { return "Auto-evade notice"; }
}
