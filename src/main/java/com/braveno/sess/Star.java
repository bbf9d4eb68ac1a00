package com.braveno.sess;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * A star system on the map. Combat there uses its asteroid density and its planets, each given as
 * a planet image number and a position.
 */
public class Star {
	private final String name;
	private final Point position;
	private final double asteroids;
	private final boolean sharpenAsteroids;
	/**
	 * Empty after construction; Universe fills it with the planets made for the star.
	 */
	private final List<Pair<Integer, Point>> planets = new ArrayList<Pair<Integer, Point>>();
	private boolean explored;
	/**
	 * Set by Universe.tick when the player's ship arrives here.
	 */
	private boolean visited;

	public Star(String name, Point position, double asteroids, boolean sharpenAsteroids) {
		this.name = name;
		this.position = position;
		this.asteroids = asteroids;
		this.sharpenAsteroids = sharpenAsteroids;
	}

	public String getName() { return name; }

	/**
	 * A new Point each time, so callers cannot move the star.
	 */
	public Point getPosition() { return new Point(position); }

	/**
	 * Asteroid density for combat here, from 0 (none) to 1 (a solid field).
	 */
	public double getAsteroids() { return asteroids; }

	/**
	 * Whether the asteroid field has hard edges rather than soft ones.
	 */
	public boolean sharpenAsteroids() { return sharpenAsteroids; }

	/**
	 * The live list: a is the planet image number, b its position in the combat area.
	 */
	public List<Pair<Integer, Point>> getPlanets() { return planets; }

	public boolean isExplored() { return explored; }
	public void setExplored(boolean explored) { this.explored = explored; }

	public boolean isVisited() { return visited; }
	public void setVisited(boolean visited) { this.visited = visited; }
}
