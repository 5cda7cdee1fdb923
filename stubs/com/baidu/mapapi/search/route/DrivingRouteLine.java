/* Stand-in for the Baidu route search SDK (not rebuilt here): one driving route, its length in metres and its steps. */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
	int distance;
	final List<DrivingStep> steps = new ArrayList<DrivingStep>();

	public int getDistance() { return distance; }
	public List<DrivingStep> getAllStep() { return steps; }

	public static class DrivingStep {
		String instructions;

		public String getInstructions() { return instructions; }
	}
}
