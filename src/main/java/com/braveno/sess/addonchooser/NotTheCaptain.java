/*
 * Rejects crew members whose properties contain "isCaptain"; all others pass.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.CrewMember;

public class NotTheCaptain implements AddonFilter<CrewMember> {
	@Override
	public boolean eval(CrewMember cm) {
		return !cm.properties.contains("isCaptain");
	}
}
