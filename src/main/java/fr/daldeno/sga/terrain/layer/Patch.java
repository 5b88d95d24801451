package fr.daldeno.sga.terrain.layer;

import com.jme.bounding.BoundingBox;
import com.jme.image.Texture;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.TriMesh;
import com.jme.scene.state.AlphaState;
import com.jme.scene.state.TextureState;
import com.jme.util.geom.BufferUtils;

import fr.daldeno.sga.terrain.Terrain;

/**
 * Utility to create Patch at needed coord
 * with texture, with or without alpha blend, with or without inpass blend (for terrain editing).
 */
public final class Patch {

	
	/**
	 * Create a patch mesh for given texture and options
	 * 
	 * @param name The name of the patch
	 * @param patchSize The size in tiles of the patch.
	 * @param tx the x coord of tile to start the patch.
	 * @param tz the z coord of tile to start the patch.
	 * @param texture The texture to use.
	 * @param textureWrap true to map the texture over the whole terrain, false to repeat it on the patch.
	 * @param alpha true if the texture use alpha channel.
	 * @param inpass Show the inpass data blended with the texture
	 * @param terrain Terrain for the patch
	 * @param renderer The jme Renderer.
	 * 
	 * @return The mesh.
	 */
	public static final TriMesh createPatch(String name, int patchSize, int tx, int tz, Texture texture, boolean textureWrap, boolean alpha,  boolean inpass, Terrain terrain, Renderer renderer) {

		// A patch of n tiles needs n + 1 vertices per side, e.g. 16 gives 17, 289 vertices and 16
		// * 16 * 6 = 1536 indexes.
		int patchSize1 = patchSize + 1;
		int size_square = (patchSize1) * (patchSize1);

		Vector3f[] vertexes = new Vector3f[size_square];
		Vector3f[] normals = new Vector3f[size_square];
		Vector2f[] texCoords = new Vector2f[size_square];
		// Colors exist only with inpass; otherwise no color buffer is given to the mesh.
		ColorRGBA[] colors = null;
		if(inpass)
			colors = new ColorRGBA[size_square];

		int[] indexes = new int[patchSize * patchSize * 2 * 3];

		for (int z = 0; z < patchSize; z++) {
			for (int x = 0; x < patchSize; x++) {
				// Six indexes per cell; an index row holds patchSize * 6 entries while a vertex
				// row holds patchSize1 vertices.
				int i = z * (patchSize * 6) + (x * 6);

				indexes[i] = z * patchSize1 + x;
				indexes[i + 1] = z * patchSize1 + x + 1;
				indexes[i + 2] = (z + 1) * patchSize1 + x;

				indexes[i + 3] = z * patchSize1 + x + 1;
				indexes[i + 4] = (z + 1) * patchSize1 + x + 1;
				indexes[i + 5] = (z + 1) * patchSize1 + x;
			}
		}

		for (int z = 0; z < patchSize1; z++) {
			for (int x = 0; x < patchSize1; x++) {
				// Heights are read up to tx + patchSize, so the height map must hold one more
				// entry than the tile count on each axis. World z grows negative.
				vertexes[z * patchSize1 + x] = new Vector3f((x + tx) * terrain.getTileRealSize(), terrain.getHeights()[x + tx][z + tz], -(z + tz) * terrain.getTileRealSize());
				normals[z * patchSize1 + x] = new Vector3f(0, 0, 1);
				// With wrap, u runs from 0 to about 1 across the whole terrain. Without it, 0.2
				// per vertex repeats the texture every 5 tiles (3.2 times over 16 tiles).
				if(textureWrap)
					texCoords[z * patchSize1 + x] = new Vector2f((tx + x) / (float) terrain.getVerticesX(), (tz + z) / (float) terrain.getVerticesZ());
				else
					texCoords[z * patchSize1 + x] = new Vector2f((x * 0.2f), (z * 0.2f));
				
				if(inpass) {
					// The last vertex row and column lie one past the tile range, so they are
					// checked before indexing the inpass map. Blocked tiles are red at alpha 0.9;
					// others are opaque white.
					if(x+tx<terrain.getTilesX() && z+tz<terrain.getTilesZ() && terrain.getInpassMap()[x+tx][z+tz]!=0)
						colors[z * patchSize1 + x] = new ColorRGBA(1, 0,0,0.9f);
					else
						colors[z * patchSize1 + x] = new ColorRGBA(1, 1,1,1f);
				}
			}
		}

		/** Create the triMesh of the patch. */
		TriMesh mesh = new TriMesh(name + "[" + tx / patchSize + "][" + tz / patchSize + "]");

		TextureState ts = renderer.createTextureState();
		ts.setTexture(texture);
		ts.setEnabled(true);
		mesh.setRenderState(ts);

		if (alpha) {
			AlphaState as = renderer.createAlphaState();
			as.setBlendEnabled(true);
			as.setDstFunction(AlphaState.DB_ONE_MINUS_SRC_ALPHA);

			// The source is added unscaled, and the alpha test drops fragments whose alpha is not
			// above the test reference.
			as.setSrcFunction(AlphaState.SB_ONE);
			as.setTestEnabled(true);
			as.setTestFunction(AlphaState.TF_GREATER);
			as.setEnabled(true);
			mesh.setRenderState(as);
		}

		if(inpass) {
			/** Set our geom buffer data */
			mesh.reconstruct(BufferUtils.createFloatBuffer(vertexes),
							 BufferUtils.createFloatBuffer(normals),
							 BufferUtils.createFloatBuffer(colors),
							 BufferUtils.createFloatBuffer(texCoords),
							 BufferUtils.createIntBuffer(indexes));
		} else {
			/** Set our geom buffer data */
			mesh.reconstruct(BufferUtils.createFloatBuffer(vertexes),
							 BufferUtils.createFloatBuffer(normals),
							 null,
							 BufferUtils.createFloatBuffer(texCoords),
							 BufferUtils.createIntBuffer(indexes));
		}
		
		mesh.setModelBound(new BoundingBox());
		mesh.updateModelBound();

		// The mesh is named name[tx / patchSize][tz / patchSize], e.g. tx 32 and tz 16 with size
		// 16 give name[2][1]. DecalUtil finds patches by this form and getPatchIndexes parses it.
		return mesh;
	}

}
