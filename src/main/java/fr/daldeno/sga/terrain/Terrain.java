/*
 * Holds one terrain's grid size, per-vertex heights, passability map and decals, and builds its
 * scene node from three child layers: texture stamping, texture detail and decals. The full
 * constructor takes every value and file from a TerrainManager that has already parsed a terrain
 * file. The one-argument constructor uses fixed sizes and files, with an empty detail layer and no
 * decals. Getters return the internal arrays, map and nodes themselves, so callers share them.
 */
package fr.daldeno.sga.terrain;

import com.jme.image.Texture;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.util.TextureManager;

import fr.daldeno.sga.terrain.layer.DecalUtil;
import fr.daldeno.sga.terrain.layer.TextureDetailUtil;
import fr.daldeno.sga.terrain.layer.TextureStampingUtil;
import fr.daldeno.sga.terrain.object.Decal;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class Terrain {

	private static final long serialVersionUID = 2458711602445295202L;

	private int tilesX = 0;
	private int tilesZ = 0;
	private int tileRealSize = 0;

	/**
	 * Indexed [x][z] and sized verticesX by verticesZ, one more than the tile count in each
	 * direction.
	 */
	private float[][] heights = null;

	private Node layerTextureStampingNode = null;
	private Node layerTextureDetailNode = null;
	private Node layerDecalsNode = null;

	private Node node = null;
	
	/**
	 * Stays null after the one-argument constructor, which reads no passability map.
	 */
	private short[][] inpassMap = null;

	private HashMap<String,Decal> decals = null;
	
	private TerrainManager manager = null;

	public static final Logger LOGGER = Logger.getLogger(Terrain.class);

	public Terrain(TerrainManager loader,Renderer renderer) {
		
		this.manager = loader;

		this.tilesX = loader.getTilesX();
		this.tilesZ = loader.getTilesZ();

		this.tileRealSize = loader.getTileRealSize();

		this.inpassMap = loader.getInpassMap();
		
		// A copy of the manager's map, so adding or removing entries here leaves the manager's map
		// unchanged, though the Decal objects themselves are shared.
		decals = new HashMap<String,Decal>(loader.getDecals());

		node = new Node("terrain");

		// Runs before the layer utilities receive this terrain, so heights is already filled when
		// they get it.
		loadHeightMap(loader.getHeightmapFile());

		layerTextureStampingNode = TextureStampingUtil.paintManyLayerTextureStamping(
				loader.getStampingFile(),this,renderer);

		node.attachChild(layerTextureStampingNode);

		layerTextureDetailNode = TextureDetailUtil.paintManyLayerTextureDetail(
				this,
				loader.getDetailsFiles(),
				loader.getDetailIndexes(),
				true,renderer);

		node.attachChild(layerTextureDetailNode);

		// Created before the loop so getLayerDecalsNode is non-null while putDecal runs; it is
		// attached to node only after every decal is placed.
		layerDecalsNode = new Node("layerDecals");
		
		Iterator<Decal> iterator = loader.getDecals().values().iterator();
		while(iterator.hasNext()) {
			Decal decal = iterator.next();
			
			DecalUtil.putDecal(decal,this,renderer);
		}
		
		node.attachChild(layerDecalsNode);

	}

	/**
	 * 
	 * Construit un terrain par défaut à partir des cartes du pont,
	 * sans texture de détail ni decal
	 * 
	 */
	public Terrain(Renderer renderer) {
		
		// Fixed 128 by 256 tiles of 2 units, so 129 by 257 height values are read from the
		// heightmap.
		this.tilesX = 128;
		this.tilesZ = 256;

		this.tileRealSize = 2;

		decals = new HashMap<String,Decal>();
		
		node = new Node("terrain");

		loadHeightMap(new File("media/maps/bridge_heightmap.tga"));
		
		layerTextureStampingNode = TextureStampingUtil.paintManyLayerTextureStamping(
				new File("media/maps/bridge_stamp.png"),this,renderer);

		node.attachChild(layerTextureStampingNode);

		layerTextureDetailNode = new Node("layerTextureDetail");

		node.attachChild(layerTextureDetailNode);
		
		layerDecalsNode = new Node("layerDecals");
		
		node.attachChild(layerDecalsNode);

	}

	private final void loadHeightMap(File heightmapFile) {

		Texture heightMap = TextureManager.loadTexture(
				heightmapFile.getAbsolutePath(),
				Texture.MM_LINEAR,
				Texture.FM_LINEAR,
				1.0f,
				true);

		ByteBuffer buffer = heightMap.getImage().getData();

		heights = new float[getVerticesX()][getVerticesZ()];

		// Each vertex takes the first byte of its 4-byte pixel, with rows verticesX pixels wide;
		// e.g. at 129 vertices per row, x=1, z=2 reads byte 2*129*4+4 = 1036. Java bytes are
		// signed, so after dividing by 4 heights run from -32 to 31.75.
		for (int z = 0; z < getVerticesZ(); z++)
			for (int x = 0; x < getVerticesX(); x++)
				heights[x][z] = (buffer.get((z*getVerticesX()*4)+(x*4))/4f);

	}

	public Node getLayerDecalsNode() {
		return layerDecalsNode;
	}

	public Node getLayerTextureDetailNode() {
		return layerTextureDetailNode;
	}

	public Node getLayerTextureStampingNode() {
		return layerTextureStampingNode;
	}

	public float[][] getHeights() {
		return heights;
	}

	public void setLayerDecalsNode(Node layerDecalsNode) {
		this.layerDecalsNode = layerDecalsNode;
	}

	public Node getNode() {
		return node;
	}

	public HashMap<String,Decal> getDecals() {
		return decals;
	}

	public int getTileRealSize() {
		return tileRealSize;
	}

	public int getTilesX() {
		return tilesX;
	}

	public int getTilesZ() {
		return tilesZ;
	}

	/**
	 * One more vertex than tiles per row, e.g. 128 tiles give 129 vertices.
	 */
	public int getVerticesX() {
		return tilesX + 1;
	}

	public int getVerticesZ() {
		return tilesZ + 1;
	}

	public TerrainManager getManager() {
		return manager;
	}

	public short[][] getInpassMap() {
		return inpassMap;
	}

}
