package fr.daldeno.sga.terrain;

import com.jme.math.Vector3f;

/**
 * A point on the terrain and the normal of the triangle under it (null on a vertex).
 */
public class TerrainPosition {

	private Vector3f position = null;
	private Vector3f normal = null;

	public TerrainPosition(Vector3f position,Vector3f normal) {
		this.position = position;
		this.normal = normal;
	}

	public Vector3f getPosition() {
		return position;
	}

	public String toString() {
		return "TerrainPosition[position="+position+", normal="+normal+"]";
	}

}
