/*
 * Holds a mutable pair of integer x and y coordinates, defaulting to zero.
 */
package com.briretec.sunka.Graphics;

public class Frame {
	public int x = 0, y = 0;
	
	public Frame() {}
	public Frame(int x, int y) { this.x = x; this.y = y; }
}
