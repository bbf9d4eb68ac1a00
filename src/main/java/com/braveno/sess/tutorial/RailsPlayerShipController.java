package com.braveno.sess.tutorial;

import com.braveno.sess.Encounter;
import com.braveno.sess.PlayerShipController;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;
import com.braveno.sess.gui.Skin;

/**
 * Controller of the player's ship in the tutorial. The player sets the course on the star map as
 * usual, but the ship keeps to the tutorial's course: a course for any other star than that or the
 * star it left is refused; arriving at the course's star queues the tutorial's next step.
 */
public class RailsPlayerShipController extends PlayerShipController implements Spaceship.ShipStateChangeListener {
	private final Universe u;
	private Star course;
	private Encounter stepOnArrival;
	/** The star the ship was last at: it may turn back there. */
	private Star lastStar;
	private boolean listening;

	public RailsPlayerShipController(Universe u) {
		super(u);
		this.u = u;
	}

	/**
	 * Lets the player's ship fly to the star and no other; arriving there queues the step.
	 */
	public synchronized void setCourse(Star star, Encounter step) {
		// The listener is added only once, on the first course. The ship's star at that moment
		// becomes the star it may turn back to.
		if (!listening) {
			listening = true;
			lastStar = u.myShip().getStar();
			u.myShip().addStateChangeListener(this);
		}
		course = star;
		stepOnArrival = step;
	}

	/**
	 * Called as the ship flies (and as its crew and items change).
	 */
	@Override
	public synchronized void shipStateChanged(Spaceship s) {
		// The controller only acts while the ship is at a star.
		if (s.getStar() != null) {
			lastStar = s.getStar();
			if (s.getStar() == course) {
				// The course is cleared before queuing, so further state changes at this star do
				// not queue the step again.
				course = null;
				u.getEStack().enqueueEncounter(stepOnArrival);
			}
		}
	}

	/**
	 * Refuses, with a message, a star off the course that is not the one the ship left.
	 */
	@Override
	public synchronized boolean allowsCourse(Star star) {
		// Stars are compared by identity. Turning back to the star last visited is always allowed.
		if (star == course || star == lastStar) { return true; }
		// With no course set, every star except the last one is refused.
		u.pushMessage(course == null ? "The tutorial has no flight for you just now."
			: "That star is off the tutorial's course: fly to " + course.getName() + ".", Skin.Style.ERROR);
		return false;
	}

	@Override
	public void shipStateChanged(Spaceship s, boolean showCrewInfo) {
		// The crew flag does not matter here. Both listener calls go to the same synchronized
		// check.
		shipStateChanged(s);
	}
}
