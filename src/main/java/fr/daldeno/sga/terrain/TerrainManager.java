/*
 * Reads a line-based terrain description into fields, builds a Terrain from them, and writes a
 * Terrain back in the same line order. load parses sizes, the heightmap, stamping and passability
 * paths, detail textures with their index grid, then decal textures and decal definitions. It ends
 * by passing itself to the Terrain constructor, which pulls every value back through the getters.
 * save reads sizes and decals from the terrain, but file paths and detail data from the terrain's
 * manager.
 */
package fr.daldeno.sga.terrain;

import com.jme.image.Texture;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.util.TextureManager;
import com.jmex.effects.ProjectedTextureUtil;

import fr.daldeno.sga.terrain.object.Decal;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class TerrainManager {

	private int tilesX = 0;
	private int tilesZ = 0;
	private int tileRealSize = 0;

	/* Lists of files */
	private File heightmapFile = null;
	private File stampingFile = null;
	private File inpassFile = null;

	private int nbDetailTextureFiles = 0;
	private File[] detailsFiles = null;
	private int[][] detailIndexes = null;

	private int nbDecalFiles = 0;
	private File[] decalsFiles = null;

	private int nbDecals = 0;
	
	private short[][] inpassMap = null;

	/**
	 * Never cleared, so a second load on the same manager keeps the earlier decals unless a name
	 * repeats.
	 */
	private HashMap<String,Decal> decals = new HashMap<String,Decal>();

	public static final Logger LOGGER = Logger.getLogger(TerrainManager.class);
	
	/**
	 * A missing file, an IOException or a passability image of the wrong size ends the process
	 * with status 1. A malformed number throws NumberFormatException, which is not an IOException,
	 * so it reaches the caller instead.
	 */
	public Terrain load(File file,Renderer renderer) {

		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}

		String[] values = null;

		try {

			// Values come in a fixed order, and readLine skips blank and '#' lines, so the file
			// can hold comments between values.
			this.tilesX 		= Integer.parseInt(readLine(br));
			this.tilesZ 		= Integer.parseInt(readLine(br));
			this.tileRealSize 	= Integer.parseInt(readLine(br));

			this.heightmapFile 	= new File(readLine(br));
			this.stampingFile 	= new File(readLine(br));
			
			this.inpassFile 	= new File(readLine(br));
			BufferedImage image = ImageIO.read(inpassFile);
			
			// The passability image has one pixel per tile, unlike the heightmap, which needs one
			// per vertex.
			if(image.getWidth() != tilesX || image.getHeight() != tilesZ) {
				LOGGER.error("The inpass image and the map must have the same dimensions");
				System.exit(1);
			}
			
			inpassMap = new short[tilesX][tilesZ];
			
			for(int j = 0 ; j < tilesZ ; j++) {
				for(int i = 0 ; i < tilesX ; i++) {
					// Only the low byte of the ARGB value, the blue channel, is tested: zero gives
					// 0 and anything else gives 1, so pure red 0xFFFF0000 gives 0.
					if((image.getRGB(i, j) & 0xff) == 0) {
						inpassMap[i][j] = 0;
					}
					else {
						inpassMap[i][j] = 1;
					}
				}
			}

			this.nbDetailTextureFiles = Integer.parseInt(readLine(br));

			this.detailsFiles = new File[nbDetailTextureFiles];
			for(int i = 0 ; i < nbDetailTextureFiles ; i++) {
				this.detailsFiles[i] = new File(readLine(br));		
			}

			// One index per 16 by 16 block of tiles, one space-separated line per block row, with
			// partial blocks dropped by integer division; e.g. 128 by 256 tiles read 16 lines of 8
			// numbers.
			this.detailIndexes = new int[tilesX/16][tilesZ/16];
			for(int j = 0 ; j < (tilesZ/16) ; j++) {
				values = readLine(br).split(" ");
				for(int i = 0 ; i < (tilesX/16) ; i++) {
					this.detailIndexes[i][j] = Integer.parseInt(values[i]);
				}
			}

			this.nbDecalFiles = Integer.parseInt(readLine(br));

			// With zero decal files, neither the decal count nor any definitions are read.
			if(nbDecalFiles != 0) {

				decalsFiles = new File[nbDecalFiles];

				for(int i = 0 ; i < nbDecalFiles ; i++) {
					decalsFiles[i] = new File(readLine(br));
				}

				this.nbDecals = Integer.parseInt(readLine(br));

				// Each decal takes nine lines: name, up as x,y,z, projector position as x,y,z, a
				// 0-based index into decalsFiles, then size, near, far, fov and aspect.
				for(int i = 0 ; i < nbDecals ; i++) {
					Decal decal = new Decal();
					decal.setName(readLine(br));

					LOGGER.debug("Decal name = "+decal.getName());

					values = readLine(br).split(",");
					decal.setUp(new Vector3f(
							Float.parseFloat(values[0]),
							Float.parseFloat(values[1]),
							Float.parseFloat(values[2])));

					LOGGER.debug("Decal up = "+decal.getUp());

					values = readLine(br).split(",");
					decal.setProjectorPos(new Vector3f(
							Float.parseFloat(values[0]),
							Float.parseFloat(values[1]),
							Float.parseFloat(values[2])));

					LOGGER.debug("Decal projectorPos = "+decal.getProjectorPos());

					int textureIndex = Integer.parseInt(readLine(br));



					Texture texture = TextureManager.loadTexture(
							decalsFiles[textureIndex].getAbsolutePath(),
							Texture.MM_LINEAR_LINEAR,
							Texture.FM_LINEAR
							);		
					ProjectedTextureUtil.setupProjectedTexture(texture,5,2);


					decal.setTexture(texture);
					decal.setSize(Float.parseFloat(readLine(br)));
					decal.setNear(Float.parseFloat(readLine(br)));
					decal.setFar(Float.parseFloat(readLine(br)));
					decal.setFov(Float.parseFloat(readLine(br)));
					decal.setAspect(Float.parseFloat(readLine(br)));			

					// Keyed by name, so a later decal with the same name replaces an earlier one.
					decals.put(decal.getName(),decal);		
				}
			}	

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		} finally {
			// Closed whatever the outcome, a bad number included.
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new Terrain(this,renderer);

	}

	/**
	 * The returned line is not trimmed, so trailing spaces stay in a path. Running out of lines
	 * throws EOFException, which load handles like any other IOException.
	 */
	private String readLine(BufferedReader br) throws IOException {
		String line = null;
		do {
			line = br.readLine();

			if (line == null)
				throw new EOFException("End of file unexpected");

		} while ((line.startsWith("#")) || (line.trim().length()==0));

		return line;
	}

	/**
	 * Needs a terrain built by load, since paths are read through getManager; the decals are the
	 * terrain's own, as the editor left them. Detail paths are
	 * written as stored; the other paths are cut to start at "media".
	 */
	public static void save(File file,Terrain terrain) {

		PrintWriter pr = null;

		try {
			pr = new PrintWriter(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}

		pr.println(terrain.getTilesX());
		pr.println(terrain.getTilesZ());
		pr.println(terrain.getTileRealSize());
		pr.println(getMediaRelativePath(terrain.getManager().getHeightmapFile().getAbsolutePath()));
		pr.println(getMediaRelativePath(terrain.getManager().getStampingFile().getAbsolutePath()));
		pr.println(getMediaRelativePath(terrain.getManager().getInpassFile().getAbsolutePath()));
		pr.println(terrain.getManager().getNbDetailTextureFiles());
		for(int i = 0 ; i < terrain.getManager().getNbDetailTextureFiles() ; i++) {
			pr.println(terrain.getManager().getDetailsFiles()[i]);
		}

		for(int j = 0 ; j < (terrain.getTilesZ()/16) ; j++) {
			for(int i = 0 ; i < (terrain.getTilesX()/16) ; i++) {
				// Each row ends with a space; String.split drops the trailing empty string, so
				// load still finds tilesX/16 values per row.
				pr.print(terrain.getManager().getDetailIndexes()[i][j]+" ");
			}
			pr.println();
		}

		// Insertion order must match the indexes written for each decal
		Map<String,String> decalTextureFiles = new LinkedHashMap<String,String>();
		// Each distinct relative texture path gets the next index in first-seen order; e.g. decals
		// using rock, moss and rock give rock=0 and moss=1, and the third decal writes 0.
		int count = 0;
		for(Iterator<Decal> it = terrain.getDecals().values().iterator() ; it.hasNext() ; ) {
			Decal decal = it.next();

			String fileName = getMediaRelativePath(decal.getTexture().getImageLocation());
			if(decalTextureFiles.get(fileName) == null) {
				decalTextureFiles.put(fileName,Integer.toString(count));
				count++;
			}
		}

		// Written even when zero; load then stops after this count, so the decal count printed
		// next is not read back.
		pr.println(decalTextureFiles.size());
		for(Iterator<String> it = decalTextureFiles.keySet().iterator() ; it.hasNext() ;) {
			pr.println(it.next());
		}

		pr.println(terrain.getDecals().size());
		for(Iterator<Decal> it2 = terrain.getDecals().values().iterator() ; it2.hasNext() ; ) {
			Decal decal = it2.next();

			pr.println(decal.getName());
			// Floats are written in Java's text form, which parseFloat reads back to the same
			// value.
			pr.println(decal.getUp().x+","+decal.getUp().y+","+decal.getUp().z);
			pr.println(decal.getProjectorPos().x+","+decal.getProjectorPos().y+","+decal.getProjectorPos().z);
			pr.println(decalTextureFiles.get(getMediaRelativePath(decal.getTexture().getImageLocation())));
			pr.println(decal.getSize());
			pr.println(decal.getNear());
			pr.println(decal.getFar());
			pr.println(decal.getFov());
			pr.println(decal.getAspect());
		}

		pr.close();

	}

	/**
	 * Cuts at the first occurrence of "media", so /opt/game/media/maps/a.png becomes
	 * media/maps/a.png. A path without it makes indexOf return -1, and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String getMediaRelativePath(String absolutePath) {

		return absolutePath.substring(absolutePath.indexOf("media"));

	}

	public File[] getDecalsFiles() {
		return decalsFiles;
	}

	public int[][] getDetailIndexes() {
		return detailIndexes;
	}

	public File[] getDetailsFiles() {
		return detailsFiles;
	}

	public File getHeightmapFile() {
		return heightmapFile;
	}

	public int getNbDecalFiles() {
		return nbDecalFiles;
	}

	public int getNbDecals() {
		return nbDecals;
	}

	public int getNbDetailTextureFiles() {
		return nbDetailTextureFiles;
	}

	public File getStampingFile() {
		return stampingFile;
	}

	public File getInpassFile() {
		return inpassFile;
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

	public short[][] getInpassMap() {
		return inpassMap;
	}

}
