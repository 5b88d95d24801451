/*
 * Loads a 13 by 13 grid from a text file of 0 (walkable) and 1 (blocked) digits, draws it as
 * coloured quads with grid lines, then runs an A* search from start to dest and marks the path
 * with light grey spheres. The search shares state through fields: walkable holds the map,
 * listeOuverte and listeFermee hold the frontier and the finished tiles keyed by getName(), and
 * tileDest receives the reached goal. Moves cost 10 straight and 14 diagonal, and the estimate to
 * the goal is the Manhattan distance times 10. simpleInitGame must fill walkable before it calls
 * calculateBasicAStar.
 */
package fr.daldeno.sga.path;

import com.jme.app.SimpleGame;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jme.scene.shape.Quad;
import com.jme.scene.shape.Sphere;
import com.jme.util.LoggingSystem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import org.apache.log4j.Logger;

/**
 * Test de l'algorithme A* sur une carte affichée à l'ecran
 */
public class TestAStar extends SimpleGame {

	/** Matrice des points de la carte, 0 si traversable, 1 sinon */
	private short[][] walkable = null;
	/** Liste des voisins non encore atteints */
	private Hashtable<String, PathTile> listeOuverte = null;
	/** Liste des voisins deja atteints */
	private Hashtable<String, PathTile> listeFermee = null;
	/** Taille de la largeur de la map */
	private short sizeX = 13;
	/** Taille de la longueur de la map */
	private short sizeY = 13;
	/** Position de debut */
	private Vector2f start = new Vector2f(0, 8);
	/** Position de destination */
	private Vector2f dest =  new Vector2f(8, 10);
	/**
	 * Set by treatOpenList when the destination tile is taken off the open list; it stays null if
	 * the open list empties or the 300-iteration cap is hit first, and the path walk later moves
	 * it back to the start tile.
	 */
	private PathTile tileDest = null;
	
	/** Coût horizontal / vertical */
	public static final int STRAIGHT_COST = 10;
	/**	Coût diagonal (14.14 serait plus précis mais ça nous evite des nombres en virgule) */
	public static final int DIAG_COST = 14;
	
	/**
	 * log4j logger for the search trace; it is separate from the jME logging that simpleInitGame
	 * turns off.
	 */
	public final static Logger LOGGER = Logger.getLogger(TestAStar.class);
	
	public static void main(String[] args) {
		TestAStar tt = new TestAStar();
		// start() hands control to the jME SimpleGame loop, which calls simpleInitGame once before
		// rendering.
		tt.setDialogBehaviour(1);
		tt.start();
	}

	@Override
	protected void simpleInitGame() {
		// Silences jME's own java.util.logging output; the class's log4j LOGGER is unaffected.
		LoggingSystem.getLogger().setLevel(Level.OFF);

		display.setTitle("SGA");

		//fond d'ecran
		display.getRenderer().setBackgroundColor(ColorRGBA.white);

		//Creation de la map
		walkable = new short[sizeX][sizeY];
		int value = -1;
		String line = null;
		BufferedReader br = null;
		try {
			// The path is relative to the working directory; a missing file ends the process with
			// exit status 1.
			br = new BufferedReader(new InputStreamReader(new FileInputStream("media/maps/inpass.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}

		// Reads exactly sizeY lines; a file with fewer lines gives a null line and a
		// NullPointerException at substring, and a line shorter than sizeX throws
		// StringIndexOutOfBoundsException.
		for(int y=0;y<sizeY;y++) {
			try {
				line = br.readLine();
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(1);
			}
			for(int x=0;x<sizeX;x++) {
				// Each character is read as one digit, so a non-digit throws
				// NumberFormatException; any digit other than 0 or 1 leaves the cell at the array
				// default 0 (walkable) and draws no quad.
				value = Integer.parseInt(line.substring(x, x+1));
				if(value == 0) {
					// Rows are flipped so the first file line becomes the top row: y 0 maps to 13
					// - 1 = 12, and the last line (y 12) maps to 0.
					walkable[x][sizeY - (y+1)] = 0;
					//traversable
					Quad quad = new Quad("q" + x + "x" + (sizeY - (y+1)), 10, 10);
					quad.setSolidColor(ColorRGBA.black);
					quad.setLocalTranslation(new Vector3f(x*10, (sizeY - (y+1)) * 10, 0));
					rootNode.attachChild(quad);
				}
				else if(value == 1) {
					//non traversable
					walkable[x][sizeY - (y+1)] = 1;
					Quad quad = new Quad("q" + x + "x" + (sizeY - (y+1)), 10, 10);
					quad.setSolidColor(ColorRGBA.blue);
					quad.setLocalTranslation(new Vector3f(x*10, (sizeY - (y+1)) * 10, 0));
					rootNode.attachChild(quad);
				}
			}
		}
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//debug pour visualiser la matrice
		for(int y=0;y<=sizeY;y++) {
			// Cells are 10 units wide and centred on x*10, y*10, so the borders sit at multiples
			// of 10 minus 5; sizeY + 1 = 14 lines close 13 rows, and z 0.1 keeps the lines just in
			// front of the quads at z 0.
			Line l = new Line("lv" + y, new Vector3f[]{new Vector3f(-5, y * 10 - 5, 0.1f), new Vector3f(sizeX*10-5, y*10-5, 0.1f)}, null, null, null);
			l.setSolidColor(ColorRGBA.gray);
			rootNode.attachChild(l);
		}
		for(int x=0;x<=sizeX;x++) {
			Line l = new Line("lh" + x, new Vector3f[]{new Vector3f(x * 10 - 5, -5, 0.1f), new Vector3f(x * 10 - 5, sizeY*10-5, 0.1f)}, null, null, null);
			l.setSolidColor(ColorRGBA.gray);
			rootNode.attachChild(l);
		}
		
//		 represente le point de depart
		Sphere startPoint = new Sphere("startPoint", new Vector3f(start.x * 10, start.y * 10, 0), 10, 10, 2);
		// Radius-2 sphere at the centre of the start cell (0, 8); the red one below marks (8, 10).
		startPoint.setSolidColor(ColorRGBA.green);
		rootNode.attachChild(startPoint);
		
//		 represente le point d'arrivé.
		Sphere destPoint = new Sphere("destPoint", new Vector3f(dest.x * 10, dest.y * 10, 0), 10, 10, 2);
		destPoint.setSolidColor(ColorRGBA.red);
		rootNode.attachChild(destPoint);
		
		// Runs after walkable is filled, because findNeighbours reads it.
		calculateBasicAStar();
		
		//enleve la lumiere
		lightState.setEnabled(false);
		// Looks at the grid plane z 0 from 250 units away along z.
		cam.setLocation(new Vector3f(50, 50, 250));
		// Needed after the light state changes so the scene graph applies it; with lighting off
		// the solid colours show unshaded.
		rootNode.updateRenderState();
	}

	@Override
	protected void simpleRender() {
		super.simpleRender();
	}

	@Override
	protected void simpleUpdate() {
		super.simpleUpdate();
	}
	
	/**
	 * Calcule le chemin a suivre
	 *
	 */
	private void calculateBasicAStar() {
		// Wall-clock start time, logged in milliseconds when the search and drawing end.
		long debut = (new Date()).getTime();
		listeOuverte = new Hashtable<String, PathTile>();
		listeFermee = new Hashtable<String, PathTile>();
		// The start tile has no parent and g 0; its estimate for (0, 8) to (8, 10) is (8 + 2) * 10
		// = 100.
		PathTile startTile = new PathTile(null, (int)start.x, (int)start.y, 0, calculateManhattanDistance((int)start.x, (int)start.y, (int)dest.x, (int)dest.y));
		listeOuverte.put(startTile.getName(), startTile);
		treatOpenList();
		// The path is rebuilt by following parent links back from the goal, since each tile only
		// stores the tile it was reached from.
		if(tileDest != null) {
			LOGGER.debug(tileDest);
			Sphere s = new Sphere("s" + tileDest.getName(), new Vector3f(tileDest.getX()*10, tileDest.getY()*10, 0), 10, 10, 2);
			s.setSolidColor(ColorRGBA.lightGray);
			rootNode.attachChild(s);
			
			// Each pass draws the current tile and then steps to its parent, so the goal gets a
			// second sphere and the start tile, whose parent is null, gets none.
			while(tileDest.getParent() != null) {
				LOGGER.debug(tileDest.getParent());
				s = new Sphere("s" + tileDest.getName(), new Vector3f(tileDest.getX()*10, tileDest.getY()*10, 0), 10, 10, 2);
				s.setSolidColor(ColorRGBA.lightGray);
				rootNode.attachChild(s);
				tileDest = tileDest.getParent();
			}
		}
		else {
			LOGGER.error("Impossible d'atteindre la destination !");
		}
		// Elapsed time covers the search plus building the path spheres.
		LOGGER.info(new Date().getTime() - debut + " ms");
	}
	
	/**
	 * Gere la liste ouverte des voisins
	 *
	 */
	private void treatOpenList() {
		int count = 0;
		// Each pass closes one tile; the loop ends when the frontier is empty, the goal is closed,
		// or 300 passes have run, the last two leaving tileDest null.
		while(!listeOuverte.isEmpty() && count < 300) {
			// selectionne le voisin avec la valeur F la plus faible
			int minF = Integer.MAX_VALUE;
			PathTile curTile = null;
			LOGGER.debug("\nliste ouverte : " + listeOuverte);
			// Linear scan of the whole open list; the strict less-than keeps the first of equal F
			// values, which depends on Hashtable iteration order.
			for(Iterator<Map.Entry<String, PathTile>> it = listeOuverte.entrySet().iterator();it.hasNext();) {
				PathTile tile = it.next().getValue();
				if(tile.getF() < minF) {
					minF = tile.getF();
					curTile = tile;
				}
			}
			LOGGER.debug("curTile : " + curTile);
			// le déplace de la liste ouverte a fermé
			listeOuverte.remove(curTile.getName());
			listeFermee.put(curTile.getName(), curTile);
			// verifie si l'on est arrivé a destination
			if( curTile.getX() == dest.x && curTile.getY() == dest.y) {
				tileDest = curTile; 
				LOGGER.info("Destination atteinte !\n");
				break;
			}
			
			// étudie chaque voisin de cette tuile
			PathTile voisins[] = findNeighbours(curTile, (int) dest.x, (int) dest.y);
			int newG = 0;
			PathTile oldTile = null;
			for(int i = 0; i < voisins.length; i++) {
				//l'ignore si déjà dans la liste fermé
				if(!listeFermee.containsKey(voisins[i].getName())) {
					LOGGER.debug("voisin : " + voisins[i]);
					//l'ajoute à la liste ouverte si n'y est pas déjà présent
					if(listeOuverte.containsKey(voisins[i].getName())) {
						//verifie que pour arriver dans ce voisin on passe par un chemin meilleur
						newG = curTile.getG();
						// Sharing a row or column means a straight step, otherwise diagonal; this
						// matches the costs findNeighbours used. Example: curTile g 20 plus a
						// diagonal gives 34, which replaces an open tile holding g 40.
						if(voisins[i].getX() == curTile.getX() || voisins[i].getY() == curTile.getY()) {
							newG += STRAIGHT_COST;
						}
						else {
							newG += DIAG_COST;
						}
						oldTile = listeOuverte.get(voisins[i].getName());
						// Only a strictly smaller g rewires the listed tile; its estimate is left
						// as it was.
						if(newG < oldTile.getG() ) { 
							// remplace les données par celle, meilleur
							oldTile.setParent(curTile);
							oldTile.setG(newG);
							listeOuverte.put(oldTile.getName(), oldTile);
							LOGGER.debug("old : " + oldTile);
						}
					}
					else {
						// Not listed yet, so the fresh neighbour is added with the g and parent
						// findNeighbours gave it.
						listeOuverte.put(voisins[i].getName(), voisins[i]);
						LOGGER.debug("add : " + voisins[i]);
					}
				}
				else {
					LOGGER.debug("voisin fermé : " + voisins[i]);
				}
			}
			count++;
		}
	}
	
	/**
	 * détermine les voisins traversables d'un point
	 * 
	 * @param curTile PathTile, le point d'où l'on souhaite trouvé les voisin
	 * 
	 * @return PathTile[], les voisins adjascent et traversables
	 */
	private PathTile[] findNeighbours(PathTile curTile, int xDest, int yDest) {
		// Nine cases split by position, four corners with 3 candidates, four edges with 5 and the
		// interior with 8, so no index leaves the array. Only the target cell is checked, so a
		// diagonal step may pass between two blocked cells that touch at a corner.
		Vector<PathTile> tiles = new Vector<PathTile>();
		int x = curTile.getX();
		int y = curTile.getY();
		int g = curTile.getG();
		// Bottom-left corner (0, 0): only right, up-right and up exist.
		if(x == 0 && y == 0) {
			//en bas a gauche
			if(walkable[x + 1][y] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
			}
			if(walkable[x+1][y+1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
			}
			if(walkable[x][y+1] == 0) {
				tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
			}
		}
		else if(x == 0 && y == sizeY - 1) {
			//en haut a gauche
			if(walkable[x + 1][y] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
			}
			if(walkable[x + 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
			}
			if(walkable[x][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
			}
		}
		else if(x == sizeX - 1 && y == 0) {
			//en bas a droite
			if(walkable[x - 1][y] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
			}
			if(walkable[x - 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
			}
			if(walkable[x][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
			}
		}
		else if(x == sizeX - 1 && y == sizeY - 1) {
			//en haut a droite
			if(walkable[x - 1][y] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
			}
			if(walkable[x - 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
			}
			if(walkable[x][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
			}
		}
		else if(x == 0) {
			// est a gauche
			if(walkable[x][y + 1] == 0) {
				// Left edge away from the corners: every candidate has x or x + 1, never x - 1.
				tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
			}
			if(walkable[x + 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
			}
			if(walkable[x + 1][y] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
			}
			if(walkable[x + 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
			}
			if(walkable[x][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
			}
		}
		else if(x == sizeX - 1) {
			// est a droite
			if(walkable[x][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
			}
			if(walkable[x - 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
			}
			if(walkable[x - 1][y] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
			}
			if(walkable[x - 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
			}
			if(walkable[x][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
			}
		}
		else if(y == 0) {
			// est en bas
			if(walkable[x - 1][y] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
			}
			if(walkable[x - 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
			}
			if(walkable[x][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
			}
			if(walkable[x + 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
			}
			if(walkable[x + 1][y] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
			}
		}
		else if(y == sizeY - 1) {
			// est en haut
			if(walkable[x - 1][y] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
			}
			if(walkable[x - 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
			}
			if(walkable[x][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
			}
			if(walkable[x + 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
			}
			if(walkable[x + 1][y] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
			}
		}
		else{
			// Interior cell: all eight neighbours, going round from the left.
			if(walkable[x - 1][y] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
			}
			if(walkable[x - 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
			}
			if(walkable[x][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
			}
			if(walkable[x + 1][y + 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
			}
			if(walkable[x + 1][y] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
			}
			if(walkable[x + 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
			}
			if(walkable[x][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
			}
			if(walkable[x - 1][y - 1] == 0) {
				tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
			}
		}
		// An empty array is returned when every neighbour is blocked, so the caller's loop simply
		// adds nothing.
		PathTile[] result = new PathTile[tiles.size()];
		result = tiles.toArray(result);
		return result;
	}
	
	/**
	 * Calcule la distance entre deux point sur une grille
	 * 
	 * @param xOri	int, position x depuis laquelle on calcule
	 * @param yOri	int, position y depuis laquelle on calcule
	 * @param xDest	int, position x de la destination
	 * @param yDest	int, position y de la destination
	 * @return int, la distance
	 */
	private int calculateManhattanDistance(int xOri, int yOri, int xDest, int yDest) {
		// Example: from (0, 8) to (8, 10) gives (8 + 2) * 10 = 100. One diagonal step costs 14 but
		// lowers this value by 20, so it can exceed the real remaining cost when diagonals are
		// used.
		return ((xDest > xOri ?  xDest - xOri : xOri - xDest) + (yDest > yOri ? yDest - yOri : yOri - yDest)) * STRAIGHT_COST;
	}
}
