/*
 * Finds the terrain surface point under a world position by casting a downward ray against the two
 * triangles of the tile that contains it. The result pairs the hit point with that triangle's
 * unnormalized normal.
 */
package fr.daldeno.sga.terrain;

import com.jme.math.Ray;
import com.jme.math.Triangle;
import com.jme.math.Vector3f;

import org.apache.log4j.Logger;

public final class TerrainTools {

	public static final Logger LOGGER = Logger.getLogger(TerrainTools.class);

	public static TerrainPosition getTerrainPosition(Terrain terrain,Vector3f position) {

		Vector3f currentPosition = new Vector3f(position);

		// World z is negated because the grid runs toward negative z; e.g. with 2-unit tiles, (5,
		// y, -3) gives px 2.5, pz 1.5 and tile (2,1).
		float px = currentPosition.x/terrain.getTileRealSize();
		float pz = -currentPosition.z/terrain.getTileRealSize();

		int tilex = (int)px;
		int tilez = (int)pz;

		LOGGER.debug("px : "+px);
		LOGGER.debug("pz : "+pz);

		LOGGER.debug("tilex : "+tilex);
		LOGGER.debug("tilez : "+tilez);

		LOGGER.debug("position : "+currentPosition);

		// Exactly on a grid vertex, the stored height is returned directly, with a null normal and
		// no ray test.
		if((px==tilex)&&(pz==tilez)) {
			LOGGER.info("L'objet est au coin d'un tile");
			return new TerrainPosition(new Vector3f(currentPosition.x,terrain.getHeights()[tilex][tilez],currentPosition.z),null);
		}
		// On a tile edge, the point is nudged 0.0001 into the tile (x up, z down so pz grows), off
		// the shared edge, before the ray test.
		if(px==tilex) {
			LOGGER.info("L'objet est au bord d'un tile");
			currentPosition.x = (float)(currentPosition.x+0.0001);
		}

		else if(pz==tilez) {
			LOGGER.info("L'objet est au bord d'un tile");
			currentPosition.z = (float)(currentPosition.z-0.0001);
		}

		Ray ray = new Ray(currentPosition,new Vector3f(0,-1,0));

		// The tile is split along the diagonal from (x+1,z) to (x,z+1), and both triangles need
		// tilex+1 and tilez+1 inside the heights array.
		Triangle t0 = new Triangle(
				getCornerCoordinates(terrain,tilex,tilez),
				getCornerCoordinates(terrain,tilex+1,tilez),
				getCornerCoordinates(terrain,tilex,tilez+1));

		TerrainPosition res = getClickCoordinates(ray, t0);
		if(res == null) {
			Triangle t1 = new Triangle(
					getCornerCoordinates(terrain,tilex+1,tilez),
					getCornerCoordinates(terrain,tilex+1,tilez+1),
					getCornerCoordinates(terrain,tilex,tilez+1));
			res = getClickCoordinates(ray, t1);
			if(res == null) {
				LOGGER.debug("no result");
				return null;
			}

			LOGGER.debug("result : "+res);
			return res;

		}

		LOGGER.debug("result : "+res);
		return res;

	}

	private static Vector3f getCornerCoordinates(Terrain terrain,int x,int z) {
		Vector3f vec = new Vector3f();

		// Vertex (3,4) with 2-unit tiles maps to (6, height, -8).
		vec.x = x*terrain.getTileRealSize();
		vec.y = terrain.getHeights()[x][z];
		vec.z = z*-terrain.getTileRealSize();

		return vec;
	}

	private static Vector3f getTriangleNormal(Triangle t) {

		Vector3f store = new Vector3f();

		Vector3f v1 = new Vector3f(t.get(1));
		Vector3f v2 = new Vector3f(t.get(2));

		v1.subtractLocal(t.get(0));
		v2.subtractLocal(t.get(0));

		// For a flat tile of size 2, both triangles give (0,4,0), pointing up.
		v1.cross(v2,store);

		return store;

	}

	public static TerrainPosition getClickCoordinates(Ray ray,Triangle triangle) {

		Vector3f v = new Vector3f();
		if(ray.intersectWhere(triangle, v)) {
			return new TerrainPosition(v,getTriangleNormal(triangle));
		}
		else
			return null;

	}

}
