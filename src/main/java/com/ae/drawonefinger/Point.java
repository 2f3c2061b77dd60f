/*
 * Mutable pair of int coordinates, here holding a press position.
 */
package com.ae.drawonefinger;

class Point {
	int x, y;

	Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
