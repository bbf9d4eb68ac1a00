package com.braveno.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a square grid that a segment passes through, in order from its start to its end,
 * with the length of the segment inside each. Cell (0, 0) spans 0 to cellSize - 1 on both axes.
 */
public class GridIterator {
	public static class GridVisit {
		public final int cellX;
		public final int cellY;
		public final double lengthWithinCell;

		GridVisit(int cellX, int cellY, double lengthWithinCell) {
			this.cellX = cellX;
			this.cellY = cellY;
			this.lengthWithinCell = lengthWithinCell;
		}
	}

	private final ArrayList<GridVisit> visits = new ArrayList<GridVisit>();

	public GridIterator(int startX, int startY, int endX, int endY, int cellSize) {
		int dx = endX - startX;
		int dy = endY - startY;
		// Squared in double, so large deltas do not overflow int.
		double length = Math.sqrt((double) dx * dx + (double) dy * dy);
		// floorDiv puts coordinate -1 in cell -1, not in cell 0.
		int cellX = Math.floorDiv(startX, cellSize);
		int cellY = Math.floorDiv(startY, cellSize);
		// The number of borders crossed on each axis; there is one visit per crossing plus one for
		// the last cell.
		int stepsX = Math.abs(Math.floorDiv(endX, cellSize) - cellX);
		int stepsY = Math.abs(Math.floorDiv(endY, cellSize) - cellY);
		// The fractions of the segment at which it next crosses a vertical and a horizontal border.
		double nextX = dx == 0 ? Double.MAX_VALUE :
				((double) (dx > 0 ? (cellX + 1) * cellSize : cellX * cellSize) - startX) / dx;
		double nextY = dy == 0 ? Double.MAX_VALUE :
				((double) (dy > 0 ? (cellY + 1) * cellSize : cellY * cellSize) - startY) / dy;
		// The fraction of the segment one whole cell takes. cellSize 10 and dx 20 give 0.5.
		double deltaX = dx == 0 ? 0 : (double) cellSize / Math.abs(dx);
		double deltaY = dy == 0 ? 0 : (double) cellSize / Math.abs(dy);
		double t = 0;
		while (stepsX + stepsY > 0) {
			// On a tie, at an exact corner, y steps first, so the cell beside the corner gets a
			// visit of length 0.
			boolean alongX = stepsY == 0 || (stepsX > 0 && nextX < nextY);
			// Capped at 1 so rounding cannot give a visit past the segment's end.
			double next = Math.min(1, alongX ? nextX : nextY);
			visits.add(new GridVisit(cellX, cellY, (next - t) * length));
			t = next;
			if (alongX) {
				cellX += Integer.signum(dx);
				nextX += deltaX;
				stepsX--;
			} else {
				cellY += Integer.signum(dy);
				nextY += deltaY;
				stepsY--;
			}
		}
		// The last cell gets the rest. A segment whose start equals its end gives a single visit
		// of length 0.
		visits.add(new GridVisit(cellX, cellY, (1 - t) * length));
	}

	public List<GridVisit> getVisits() {
		// The list itself is returned, so a caller's changes show in later calls.
		return visits;
	}
}
