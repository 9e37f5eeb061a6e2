/*
 * Mutable integer rectangle used for UI boxes; for X = 10 and Width = 20, Contains accepts x from
 * 10 to 29 and rejects 30.
 */
package RENBEVO;

public class RENBEVORectangle {
	public int X;
	public int Y;
	public int Width;
	public int Height;

	public RENBEVORectangle() {
	}

	public RENBEVORectangle(int x, int y, int width, int height) {
		X = x;
		Y = y;
		Width = width;
		Height = height;
	}

	/** Left and top edges are inside, right and bottom edges are not. */
	public boolean Contains(int x, int y) {
		return x >= X && x < X + Width && y >= Y && y < Y + Height;
	}
}
