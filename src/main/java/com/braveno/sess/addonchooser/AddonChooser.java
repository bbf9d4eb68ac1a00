/*
 * Static entry points that narrow a collection of addons with filters and then ask the Universe to
 * let the player choose among the survivors. Both choose overloads run filter first, wrap the
 * result in an AddonChoiceRequest and return what Universe.choose gives back. The only difference
 * between them is whether rows are described by name or by a supplied descriptor.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;
import com.braveno.sess.Universe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AddonChooser {
	private AddonChooser() {}
	
	/**
	 * Used when no descriptor is given, so each row shows only the addon's name.
	 */
	private static final AddonDescriptor DEFAULT_DESC = new AddonDescriptor() {
		@Override public String getDescription(ShipAddon a) { return a.getName(); }
	};
	
	public static <T extends ShipAddon> List<T> choose(
		Universe u,
		String text,
		Collection<T> choices,
		int min,
		int max,
		boolean canCancel,
		AddonFilter<T>... filters
	) throws InterruptedException {
		List<T> addons = filter(choices, filters);
		// The raw-list casts only change the static type; the addons returned are the same objects
		// that were offered, so reading them back as T holds.
		return (List<T>) (List) u.choose(new AddonChoiceRequest(text, (List<ShipAddon>) (List) addons, min, max, canCancel, DEFAULT_DESC));
	}
	
	public static <T extends ShipAddon> List<T> choose(
		Universe u,
		String text,
		Collection<T> choices,
		int min,
		int max,
		boolean canCancel,
		AddonDescriptor descriptor,
		AddonFilter<T>... filters
	) throws InterruptedException {
		List<T> addons = filter(choices, filters);
		return (List<T>) (List) u.choose(new AddonChoiceRequest(text, (List<ShipAddon>) (List) addons, min, max, canCancel, descriptor));
	}
		
	/**
	 * Keeps only addons accepted by every filter, so the order of the filters does not change the
	 * result. The input is copied first, so the caller's collection is never modified. With no
	 * filters, a plain copy is returned. Example: for [A, B, C], where the first filter rejects B
	 * and the second rejects C, the result is [A].
	 */
	public static <T extends ShipAddon> List<T> filter(Collection<T> addons, AddonFilter<T>... filters) {
		ArrayList<T> l = new ArrayList<>(addons);
		for (AddonFilter f : filters) {
			for (Iterator<T> it = l.iterator(); it.hasNext(); ) {
				if (!f.eval(it.next())) {
					it.remove();
				}
			}
		}
		return l;
	}
}
