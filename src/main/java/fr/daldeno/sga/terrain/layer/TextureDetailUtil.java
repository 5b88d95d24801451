package fr.daldeno.sga.terrain.layer;

import com.jme.image.Texture;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.TriMesh;
import com.jme.util.TextureManager;

import fr.daldeno.sga.config.SgaConstants;
import fr.daldeno.sga.terrain.Terrain;

import java.io.File;

/**
 *
 * Generate the detail layer for terrain.
 */
public final class TextureDetailUtil {

	/**
	 * Create the tile node for texture painter with the correct tile for the
	 * indexes.
	 *
	 * @param terrain
	 * @param detailTextureFiles
	 * @param detailIndexes
	 * @param drawInpass
	 * @param renderer
	 * @return the TextureDetailLayerNode
	 */
	public static final Node paintManyLayerTextureDetail(Terrain terrain, File[] detailTextureFiles, int[][] detailIndexes, boolean drawInpass, Renderer renderer) {
		Node layerTextureDetailNode = new Node("layerTextureDetail");
		
		// Textures come from SgaConstants.DETAIL_FILES, so every value in detailIndexes must be a
		// valid index into it.
		Texture[] detailTextures = new Texture[SgaConstants.DETAIL_FILES.length];
		
		for(int i=0; i<detailTextures.length; i++) {
			detailTextures[i] = TextureManager.loadTexture(SgaConstants.DETAIL_FILES[i].getAbsolutePath(), 
								Texture.MM_LINEAR, Texture.FM_LINEAR, 1.0f, true);
			// Trilinear mipmaps are set after loading; wrap is needed because patch texture
			// coordinates go past 1.
			detailTextures[i].setMipmapState(Texture.MM_LINEAR_LINEAR);
			detailTextures[i].setWrap(Texture.WM_WRAP_S_WRAP_T);
		}
		
		for (int tz = 0; tz < terrain.getTilesZ(); tz = tz + 16) {
			for (int tx = 0; tx < terrain.getTilesX(); tx = tx + 16) {

				// There is one detailIndexes entry per 16-tile patch, e.g. 40 tiles give tx 0, 16
				// and 32, so 3 entries on that axis.
				TriMesh mesh = Patch.createPatch("TextureDetailLayer", 16, tx, tz, detailTextures[detailIndexes[tx / 16][tz
						/ 16]], false, true, drawInpass, terrain, renderer);
				
				layerTextureDetailNode.attachChild(mesh);
			}
		}
		return layerTextureDetailNode;
	}
	
	/**
	 * Retrieves indexes of patch in patch name.
	 * ex : "TextureDetailLayer[indx][indz]"
	 * @param patchName
	 * @return tab of int {indx, indz}
	 */
	public static final int[] getPatchIndexes (String patchName) {
		int[] indexes = new int[2];
		
		// The first brackets give x and the last give z, e.g. "TextureDetailLayer[3][1]" gives {3,
		// 1}. A missing bracket or a non-numeric value throws.
		indexes[0] = Integer.parseInt(patchName.substring(patchName.indexOf("[")+1, patchName.indexOf("]")));
		indexes[1] = Integer.parseInt(patchName.substring(patchName.lastIndexOf("[")+1, patchName.lastIndexOf("]")));
		
		return indexes;
	}

}
