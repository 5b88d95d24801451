package fr.daldeno.sga.terrain.layer;

import com.jme.bounding.BoundingBox;
import com.jme.image.Texture;
import com.jme.math.FastMath;
import com.jme.math.Matrix4f;
import com.jme.math.Ray;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.TriMesh;
import com.jme.scene.state.AlphaState;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureManager;
import com.jme.util.geom.BufferUtils;
import com.jmex.effects.ProjectedTextureUtil;

import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.object.Decal;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Utility generating decals for terrain.
 */
public final class DecalUtil {

	/** appLogger. */
	public static final Logger LOGGER = Logger.getLogger(DecalUtil.class);

	/**
	 * Generate a new Decal.
	 * @param projectorPos
	 * @param decalName
	 * @param decalFile
	 * @param terrain
	 * @param renderer
	 * @return Decal
	 */
	public static final Decal createNewDecal(Vector3f projectorPos, String decalName, String decalFile, Terrain terrain, Renderer renderer) {
		// Only x and z are kept; the projector height is fixed at 100, the same value as the far
		// distance set below.
		projectorPos = new Vector3f(projectorPos.x, 100, projectorPos.z);
		Vector3f up = Vector3f.UNIT_X;

		float near = 1f;
		float far = 100f;
		float fov = 20f;
		float aspect = 1.0f;

		// A new texture is loaded on every call, so each decal owns its own projection texture
		// settings.
		Texture texture = TextureManager.loadTexture(decalFile, Texture.MM_LINEAR_LINEAR, Texture.FM_LINEAR);
		Decal decal = new Decal();
		decal.setName(decalName);
		decal.setUp(up);
		decal.setProjectorPos(projectorPos);
		decal.setTexture(texture);
		decal.setNear(near);
		decal.setFar(far);
		decal.setFov(fov);
		decal.setAspect(aspect);
		
		// The mesh is built and attached before the decal is returned, so callers get a decal
		// whose mesh is already set.
		putDecal(decal, terrain, renderer);
		return decal;
	}

	/**
	 * Put a decal on the terrain. Recalc the TriMesh of the decal.
	 * 
	 * @param decal
	 * @param terrain
	 * @param renderer
	 */
	public static final void putDecal(Decal decal, Terrain terrain, Renderer renderer) {
		// recalc
		float h = FastMath.tan(decal.getFov() * FastMath.DEG_TO_RAD) * decal.getFar() * 0.5f;
		// Half extents of the far plane, e.g. fov 20 and far 100 give h = tan(20°) * 100 * 0.5 ≈
		// 18.2, and w = 18.2 with aspect 1.
		float w = h * decal.getAspect();

		/** get orientation for bb rotation. */
		Matrix4f matRot = new Matrix4f();
		// Rotation from projector space to world space, used to turn the four far-plane corners
		// into world directions.
		ProjectedTextureUtil.matrixLookAt(decal.getProjectorPos(), decal.getLookAt(), decal.getUp(), matRot);

		// Each corner lies at the far distance along -Z in projector space. It is rotated, moved
		// to the projector position, and a ray is cast from the projector through it.
		Vector3f topLeft = new Vector3f(-w, h, -decal.getFar());
		topLeft = matRot.mult(topLeft).add(decal.getProjectorPos());
		Ray rTopLeft = new Ray(decal.getProjectorPos(), topLeft.subtract(decal.getProjectorPos()).normalize());

		Vector3f topRight = new Vector3f(w, h, -decal.getFar());
		topRight = matRot.mult(topRight).add(decal.getProjectorPos());
		Ray rTopRight = new Ray(decal.getProjectorPos(), topRight.subtract(decal.getProjectorPos()).normalize());

		Vector3f bottomLeft = new Vector3f(-w, -h, -decal.getFar());
		bottomLeft = matRot.mult(bottomLeft).add(decal.getProjectorPos());
		Ray rBottomLeft = new Ray(decal.getProjectorPos(), bottomLeft.subtract(decal.getProjectorPos()).normalize());

		Vector3f bottomRight = new Vector3f(w, -h, -decal.getFar());
		bottomRight = matRot.mult(bottomRight).add(decal.getProjectorPos());
		Ray rBottomRight = new Ray(decal.getProjectorPos(), bottomRight.subtract(decal.getProjectorPos()).normalize());

		// get x and z min max
		float xMin = Float.MAX_VALUE;
		// Extremes start inverted so the first picked vertex sets them; they keep these values
		// when no corner ray hits any patch.
		float xMax = -Float.MAX_VALUE;

		float zMin = Float.MAX_VALUE;
		float zMax = -Float.MAX_VALUE;

		// The step of 16 and the index tx / 16 must match the patch size and name used when the
		// detail layer was built.
		for (int tz = 0; tz < terrain.getTilesZ(); tz = tz + 16) {
			for (int tx = 0; tx < terrain.getTilesX(); tx = tx + 16) {
				TriMesh m = (TriMesh) terrain.getLayerTextureDetailNode().getChild(
						"TextureDetailLayer[" + tx / 16 + "][" + tz / 16
								+ "]");

				// A fresh list per ray makes get(0) the hit of that ray only, not an earlier one.
				ArrayList<Integer> pickList = new ArrayList<Integer>();

				
				// Only the first picked triangle per ray and patch is used; its three vertices
				// widen the x/z box.
				m.findTrianglePick(rTopLeft, pickList, 0);
				if (!pickList.isEmpty()) {
					Vector3f[] tri = new Vector3f[3];
					m.getTriangle(pickList.get(0), tri);
					for (int i = 0; i < 3; i++) {
						if (tri[i].x < xMin)
							xMin = tri[i].x;
						if (tri[i].x > xMax)
							xMax = tri[i].x;
						if (tri[i].z < zMin)
							zMin = tri[i].z;
						if (tri[i].z > zMax)
							zMax = tri[i].z;
					}
				}

				pickList = new ArrayList<Integer>();
				
				m.findTrianglePick(rTopRight, pickList, 0);
				if (!pickList.isEmpty()) {
					Vector3f[] tri = new Vector3f[3];
					m.getTriangle(pickList.get(0), tri);
					for (int i = 0; i < 3; i++) {
						if (tri[i].x < xMin)
							xMin = tri[i].x;
						if (tri[i].x > xMax)
							xMax = tri[i].x;
						if (tri[i].z < zMin)
							zMin = tri[i].z;
						if (tri[i].z > zMax)
							zMax = tri[i].z;
					}
				}
				
				pickList = new ArrayList<Integer>();
				
				m.findTrianglePick(rBottomLeft, pickList, 0);
				if (!pickList.isEmpty()) {
					Vector3f[] tri = new Vector3f[3];
					m.getTriangle(pickList.get(0), tri);
					for (int i = 0; i < 3; i++) {
						if (tri[i].x < xMin)
							xMin = tri[i].x;
						if (tri[i].x > xMax)
							xMax = tri[i].x;
						if (tri[i].z < zMin)
							zMin = tri[i].z;
						if (tri[i].z > zMax)
							zMax = tri[i].z;
					}
				}
				
				pickList = new ArrayList<Integer>();
				
				m.findTrianglePick(rBottomRight, pickList, 0);
				if (!pickList.isEmpty()) {
					Vector3f[] tri = new Vector3f[3];
					m.getTriangle(pickList.get(0), tri);
					for (int i = 0; i < 3; i++) {
						if (tri[i].x < xMin)
							xMin = tri[i].x;
						if (tri[i].x > xMax)
							xMax = tri[i].x;
						if (tri[i].z < zMin)
							zMin = tri[i].z;
						if (tri[i].z > zMax)
							zMax = tri[i].z;
					}
				}
			}
		}

		// No corner ray hits the terrain: there is no ground to lay the decal on.
		if (xMin > xMax) {
			return;
		}

		// The span is turned into a vertex count, e.g. xMin 32, xMax 96, tile size 8 give 64 / 8 +
		// 1 = 9 vertices, and xTileMin = 32 / 8 = 4.
		int nbTilesX = (int) ((xMax - xMin) / terrain.getTileRealSize() + 1);
		int xTileMin = (int) (xMin / terrain.getTileRealSize());

		int nbTilesZ = (int) ((zMax - zMin) / terrain.getTileRealSize() + 1);
		// Terrain z runs negative, so the largest world z (zMax) gives the first tile row, e.g.
		// zMax -32 with tile size 8 gives 4.
		int zTileMin = (int) (-zMax / terrain.getTileRealSize());
		
		
		// This counts grid vertices, nbTilesX by nbTilesZ.
		int nbSquare = (nbTilesX) * (nbTilesZ);
		Vector3f[] vertexes = new Vector3f[nbSquare];
		Vector3f[] normals = new Vector3f[nbSquare];
		Vector2f[] texCoords = new Vector2f[nbSquare];
		ColorRGBA[] colors = new ColorRGBA[nbSquare];

		for (int z = 0; z < nbTilesZ; z++) {
			for (int x = 0; x < nbTilesX; x++) {
				// Each vertex takes the height of the grid point it stands on; the +1 height lifts
				// the decal above the ground mesh so the two do not share a depth.
				vertexes[z * nbTilesX + x] = new Vector3f((xTileMin + x) * terrain.getTileRealSize(), terrain.getHeights()[xTileMin + x][zTileMin + z]+1, (-zTileMin - z) * terrain.getTileRealSize());
				normals[z * nbTilesX + x] = new Vector3f(0, 0, 1);
				// Texture coordinates step 0.5 per vertex; vertex colors are transparent black.
				texCoords[z * nbTilesX + x] = new Vector2f((x / 2f), (z / 2f));
				colors[z * nbTilesX + x] = new ColorRGBA(0, 0, 0, 0);
			}
		}

		// build indexes
		int[] indexes = new int[(nbTilesX - 1) * (nbTilesZ - 1) * 2 * 3];

		// Two triangles and six indexes per grid cell, e.g. 3 × 3 vertices give 2 × 2 cells and 24
		// indexes; with one vertex on an axis the index array is empty.
		for (int z = 0; z < nbTilesZ - 1; z++) {
			for (int x = 0; x < nbTilesX - 1; x++) {
				int i = z * ((nbTilesX - 1) * 6) + (x * 6);

				indexes[i] = z * nbTilesX + x;
				indexes[i + 1] = z * nbTilesX + x + 1;
				indexes[i + 2] = (z + 1) * nbTilesX + x;

				indexes[i + 3] = z * nbTilesX + x + 1;
				indexes[i + 4] = (z + 1) * nbTilesX + x + 1;
				indexes[i + 5] = (z + 1) * nbTilesX + x;
			}
		}

		/** Create the mesh of the decal. */
		TriMesh mesh = new TriMesh(decal.getName());

		/** Define the decal's texture to apply to the mesh. */
		TextureState ts = renderer.createTextureState();
		ts.setTexture(decal.getTexture());
		// The projection matrix of this texture is set after the mesh is built, from the same
		// frustum values used above.
		ProjectedTextureUtil.setupProjectedTexture(decal.getTexture(), 5, 2);
		mesh.setRenderState(ts);

		AlphaState as = renderer.createAlphaState();
		// Standard blending: source * alpha + destination * (1 - alpha).
		as.setBlendEnabled(true);
		as.setDstFunction(AlphaState.DB_ONE_MINUS_SRC_ALPHA);
		as.setSrcFunction(AlphaState.SB_SRC_ALPHA);
		mesh.setRenderState(as);

		/** Set our geom buffer data */
		mesh.reconstruct(BufferUtils.createFloatBuffer(vertexes), BufferUtils.createFloatBuffer(normals), BufferUtils.createFloatBuffer(colors), BufferUtils.createFloatBuffer(texCoords), BufferUtils
				.createIntBuffer(indexes));

		// The bound must be rebuilt after reconstruct so culling uses the new vertices.
		mesh.setModelBound(new BoundingBox());
		mesh.updateModelBound();

		ProjectedTextureUtil
				.updateProjectedTexture(decal.getTexture(), decal.getFov(), decal.getAspect(), decal.getNear(), decal.getFar(), decal.getProjectorPos(), decal.getLookAt(), decal.getUp());

		/** Attach the mesh to our scene graph */
		terrain.getLayerDecalsNode().attachChild(mesh);
		// Render states and world data are refreshed after attaching so the new mesh draws with
		// its states.
		terrain.getLayerDecalsNode().updateRenderState();
		terrain.getLayerDecalsNode().updateGeometricState(0, true);

		// Each call builds and attaches a new mesh and stores it on the decal.
		decal.setMesh(mesh);
	}

}
