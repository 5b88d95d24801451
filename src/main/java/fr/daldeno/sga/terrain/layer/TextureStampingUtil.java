package fr.daldeno.sga.terrain.layer;

import com.jme.image.Texture;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.TriMesh;
import com.jme.util.TextureManager;

import fr.daldeno.sga.terrain.Terrain;

import java.io.File;

/**
 *
 * Generate the stamping texture layer for terrain.
 */
public final class TextureStampingUtil {

	/**
	 * Create the nodes for texture stamping layer painter.
	 *
	 * @param stampingFile
	 * @param terrain
	 * @param renderer
	 * @return the layerTextureStampingNode
	 */
	public static final Node paintManyLayerTextureStamping(File stampingFile, Terrain terrain, Renderer renderer) {
		Node layerTextureStampingNode = new Node("layerTextureStampingNode");
		
		Texture stampTexture = TextureManager.loadTexture(stampingFile.getAbsolutePath(), 
				Texture.MM_LINEAR, Texture.FM_LINEAR, 1.0f, true);
		stampTexture.setMipmapState(Texture.MM_LINEAR);
		stampTexture.setWrap(Texture.WM_WRAP_S_WRAP_T);
		
		
		// The step of 16 matches the patch size passed below.
		for (int tz = 0; tz < terrain.getTilesZ(); tz = tz + 16) {
			for (int tx = 0; tx < terrain.getTilesX(); tx = tx + 16) {
				// Wrap is on so the single stamping texture spans the whole terrain across
				// patches; alpha is on and inpass colors are off.
				TriMesh mesh = Patch.createPatch("TextureStampingLayer", 16, tx, tz, stampTexture,  true,true, false, terrain, renderer);
				layerTextureStampingNode.attachChild(mesh);
			}

		}

		return layerTextureStampingNode;
	}

}
