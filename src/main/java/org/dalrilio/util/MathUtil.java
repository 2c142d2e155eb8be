package org.dalrilio.util;

import java.awt.Point;

public class MathUtil {
	
	public static double getDistance(Point p1,Point p2){
		int x = p1.x-p2.x;
		int y = p1.y-p2.y;
		// Squares use int arithmetic, exact while x*x+y*y fits an int; (0,0)-(3,4) gives 5.0.
		return Math.sqrt(x*x+y*y);
	}

}
