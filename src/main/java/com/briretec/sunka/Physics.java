package com.briretec.sunka;

public class Physics {
	//checks whether the point lies strictly inside the rectangle
	public static boolean checkPointRectangleCollision (float px, float py, float rx, float ry, float rWidth, float rHeight ) {
		// Points on an edge count as outside; the single & evaluates all four tests.
		return px < rx + rWidth &
		px > rx &
		py > ry &
		py < ry + rHeight;
	}
}
