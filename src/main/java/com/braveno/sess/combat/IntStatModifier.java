/*
 * Adds a fixed signed amount to one integer ship stat under a given name, e.g. delta -3 turns 10
 * into 7, with no clamping here.
 */
package com.braveno.sess.combat;

public class IntStatModifier implements ShipStatModifier<Integer> {
	public final String name;
	public final ShipStat<Integer> stat;
	public final int delta;

	public IntStatModifier(String name, ShipStat<Integer> stat, int delta) {
		this.name = name;
		this.stat = stat;
		this.delta = delta;
	}
	
	@Override public String getName() { return name; }
	@Override public ShipStat<Integer> getStat() { return stat; }
	@Override public Integer modify(Integer v) { return v + delta; }
}
