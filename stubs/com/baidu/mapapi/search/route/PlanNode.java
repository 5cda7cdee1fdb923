/* Stand-in for the Baidu route search SDK (not rebuilt here): the start or end of a route. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	final LatLng location;

	private PlanNode(LatLng location) { this.location = location; }

	public static PlanNode withLocation(LatLng location) { return new PlanNode(location); }
}
