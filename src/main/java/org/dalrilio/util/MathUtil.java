package org.dalrilio.util;

import java.awt.Point;

public class MathUtil {
	
	public static double getDistance(Point p1,Point p2){
		double x = (double)p1.x-p2.x;
		double y = (double)p1.y-p2.y;
		// Differences and squares use double arithmetic, so far points don't overflow: (0,0)-(3,4) gives 5.0, (0,0)-(50000,0) 50000.0.
		return Math.sqrt(x*x+y*y);
	}

}
