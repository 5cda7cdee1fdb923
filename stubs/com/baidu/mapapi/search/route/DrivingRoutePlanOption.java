/* Stand-in for the Baidu route search SDK (not rebuilt here): the two ends of a driving search. */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
	PlanNode from, to;

	public DrivingRoutePlanOption from(PlanNode n) { from = n; return this; }
	public DrivingRoutePlanOption to(PlanNode n) { to = n; return this; }
}
