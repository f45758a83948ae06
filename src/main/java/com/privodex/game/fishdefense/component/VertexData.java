/*
 * Stores vertex positions and colours in flat arrays sized for vertexCount vertices.
 */
package com.privodex.game.fishdefense.component;

/** Stores per-vertex positions (2 floats) and colors (4 floats). */
public class VertexData implements com.ecs.ComponentType{
	public int stride;
	public float[] positions;
	public float[] colors;
	public int vertexCount;
	public void ensureCapacity(int count) {
		// Grows only when too small, e.g. 10 vertices need 20 position floats; a larger array is
		// kept, and old contents are not copied when a new one is made.
		if (positions == null || positions.length < count * 2) {
			positions = new float[count * 2];
		}
		if (colors == null || colors.length < count * 4) {
			colors = new float[count * 4];
		}
		vertexCount = count;
	}

	public void setPosition(int index, float x, float y) {
		// Vertex 3 writes positions 6 and 7; call ensureCapacity first so the arrays exist.
		positions[index * 2] = x;
		positions[index * 2 + 1] = y;
	}
	public void setColor(int index, float r, float g, float b, float a) {
		colors[index * 4] = r;
		colors[index * 4 + 1] = g;
		colors[index * 4 + 2] = b;
		colors[index * 4 + 3] = a;
	}

	@Override
	public void reset() {
		positions = null;
		colors = null;
	}
}
