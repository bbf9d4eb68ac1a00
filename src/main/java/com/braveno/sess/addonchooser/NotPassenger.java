/*
 * Rejects crew members whose properties contain "isPassenger"; all others pass.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.CrewMember;

public class NotPassenger implements AddonFilter<CrewMember> {
	@Override
	public boolean eval(CrewMember cm) {
		return !cm.properties.contains("isPassenger");
	}
}
