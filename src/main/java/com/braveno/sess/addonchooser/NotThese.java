/*
 * Rejects any crew member that is one of the given objects. Membership is checked by reference
 * with a linear scan.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.CrewMember;

public class NotThese implements AddonFilter<CrewMember> {
	private final CrewMember[] notThese;

	public NotThese(CrewMember... notThese) {
		this.notThese = notThese;
	}

	/**
	 * With no crew members given, the loop never matches and every crew member passes.
	 */
	public boolean eval(CrewMember addon) {
		for (CrewMember sa : notThese) {
			if (sa == addon) {
				return false;
			}
		}
		return true;
	}
}
