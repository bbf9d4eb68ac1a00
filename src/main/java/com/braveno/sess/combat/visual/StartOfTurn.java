/*
 * Visual event marking that a turn begins, holding the side that starts it.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.Side;

public final class StartOfTurn implements Visual {
	public StartOfTurn(Side startingSide) { this.startingSide = startingSide; }
	public final Side startingSide;
	public String toString() { return "Start of turn for " + startingSide; }
}
