/*
 * Bundles everything a choice dialog needs to ask the player to pick addons: the prompt text, the
 * candidate addons, the allowed selection count, whether cancelling is offered, and how each addon
 * is described. The constructor copies the incoming collection into an unmodifiable list, so later
 * changes to the caller's collection do not alter the choices.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AddonChoiceRequest {
	public final String text;
	public final List<ShipAddon> addons;
	/**
	 * The answer must contain between min and max addons, both inclusive.
	 */
	public final int min;
	public final int max;
	public boolean canCancel;
	public final AddonDescriptor descriptor;

	public AddonChoiceRequest(String text, Collection<ShipAddon> addons, int min, int max, boolean canCancel, AddonDescriptor descriptor) {
		this.text = text;
		this.addons = Collections.unmodifiableList(new ArrayList<>(addons));
		this.min = min;
		this.max = max;
		this.canCancel = canCancel;
		this.descriptor = descriptor;
	}
}
