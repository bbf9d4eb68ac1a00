package com.braveno.sess;

import com.braveno.sess.gui.AddonEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The crew, equipment or cargo of a ship. Giving and taking change the current contents at once
 * and are also kept as pending changes, which the ship info shows as added or removed rows until
 * they are committed. Methods are synchronized because the encounter thread changes the contents
 * while the render thread reads them.
 */
public class AddonCollection<T extends ShipAddon> {
	/**
	 * current is the contents now. added and removed hold only the changes since the last
	 * commitChanges, for the added and removed rows.
	 */
	private final ArrayList<T> current = new ArrayList<T>();
	private final ArrayList<T> added = new ArrayList<T>();
	private final ArrayList<T> removed = new ArrayList<T>();
	private final HashSet<T> highlighted = new HashSet<T>();

	public synchronized int size() { return current.size(); }

	/**
	 * A copy of the current contents, pending additions included and pending removals left out.
	 */
	public synchronized List<T> getCurrent() { return new ArrayList<T>(current); }

	/**
	 * The first current addon with this name, or null.
	 */
	public synchronized T get(String name) {
		for (T a : current) {
			if (a.getName().equals(name)) { return a; }
		}
		return null;
	}

	public synchronized boolean has(String name) { return get(name) != null; }

	/**
	 * Giving back an addon whose removal is still pending just cancels that removal.
	 */
	public synchronized void give(T addon) {
		current.add(addon);
		// remove drops a single matching entry, so one give cancels only one pending removal.
		if (!removed.remove(addon)) { added.add(addon); }
	}

	/**
	 * Takes the first addon with this name, or returns null if there is none. Taking an addon whose
	 * addition is still pending just cancels that addition.
	 */
	public synchronized T take(String name) {
		T a = get(name);
		if (a == null) { return null; }
		current.remove(a);
		// Dropping the highlight keeps a taken addon from coming back highlighted if it is given
		// again.
		highlighted.remove(a);
		// Cancels one pending addition if there is one; otherwise the addon is recorded as
		// removed.
		if (!added.remove(a)) { removed.add(a); }
		return a;
	}

	public synchronized void giveAndCommit(T addon) {
		give(addon);
		commitChanges();
	}

	public synchronized T takeAndCommit(String name) {
		T a = take(name);
		commitChanges();
		return a;
	}

	public synchronized void commitChanges() {
		added.clear();
		removed.clear();
	}

	public synchronized void highlight(T addon) {
		if (addon != null) { highlighted.add(addon); }
	}

	public synchronized void clearHighlight() { highlighted.clear(); }

	/**
	 * Pending changes, one entry per name and kind, with the count as quantity: additions first,
	 * then removals.
	 */
	public synchronized List<AddonEntry<T>> getChangesStacked() {
		ArrayList<AddonEntry<T>> l = new ArrayList<AddonEntry<T>>();
		for (Map.Entry<String, List<T>> e : stack(added).entrySet()) {
			// The first addon of a name stands for the row, and the quantity is how many share the
			// name. Two pending "Medkit" additions give one row of 2.
			l.add(AddonEntry.added(e.getValue().get(0), e.getValue().size()));
		}
		for (Map.Entry<String, List<T>> e : stack(removed).entrySet()) {
			l.add(AddonEntry.removed(e.getValue().get(0), e.getValue().size()));
		}
		return l;
	}

	/**
	 * The rows to show, sorted: the pending changes plus one entry per name for the unchanged
	 * contents, highlighted when any addon of that name is.
	 */
	public synchronized List<AddonEntry<T>> getReport() {
		List<AddonEntry<T>> l = getChangesStacked();
		ArrayList<T> unchanged = new ArrayList<T>(current);
		// Pending additions already have their own rows, so they are left out here. Pending
		// removals are no longer in current.
		unchanged.removeAll(added);
		for (Map.Entry<String, List<T>> e : stack(unchanged).entrySet()) {
			boolean hl = false;
			// One highlighted addon marks the whole row.
			for (T a : e.getValue()) { hl = hl || highlighted.contains(a); }
			l.add(AddonEntry.normal(e.getValue().get(0), e.getValue().size(), hl));
		}
		// The final order is AddonEntry's natural order, not additions-first as built.
		Collections.sort(l);
		return l;
	}

	/**
	 * Groups addons by name, keeping the order in which each name first appears.
	 */
	private LinkedHashMap<String, List<T>> stack(List<T> addons) {
		LinkedHashMap<String, List<T>> m = new LinkedHashMap<String, List<T>>();
		for (T a : addons) {
			// Addons are grouped by getName alone, the same test that get(name) uses.
			if (!m.containsKey(a.getName())) { m.put(a.getName(), new ArrayList<T>()); }
			m.get(a.getName()).add(a);
		}
		return m;
	}
}
