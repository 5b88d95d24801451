package fr.daldeno.sga.path;

import com.jme.scene.Node;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A* search over a grid of tiles, with moves in eight directions and integer costs scaled by 10.
 */
public class AStar {

  /**
   * A straight step costs 10 and a diagonal step 14, about 10 times the square root of 2. The
   * heuristic uses the same scale.
   */
  public static final int STRAIGHT_COST = 10;
  public static final int DIAG_COST = 14;

  public static final Logger LOGGER = Logger.getLogger(AStar.class);

  /**
   * Returns null when the open list runs out, or when 300 tiles have been expanded without
   * reaching the destination. iWalkable is indexed [x][y], and 0 marks a passable tile. Start and
   * destination must lie inside the grid.
   */
  public static final Vector<int[]> calculateBasicAStar(final int iStartX,
      final int iStartY, final int iDestX, final int iDestY,
      final int iSizeX, final int iSizeY, short[][] iWalkable,
      final Node rootNode) {

    LOGGER.debug("start : " + iStartX + "x" + iStartY);
    LOGGER.debug("end : " + iDestX + "x" + iDestY);

    // La liste ouverte des tiles à explorer.
    final Hashtable<String, PathTile> listeOuverte = new Hashtable<String, PathTile>();
    // La liste Fermée des tiles ou l'arrivée n'a pas été trouvée
    final Hashtable<String, PathTile> listeFermee = new Hashtable<String, PathTile>();

    // On initialise la tile de départ
    final PathTile jStartTile = new PathTile(null, iStartX, iStartY, 0,
        calculateManhattanDistance(iStartX, iStartY, iDestX, iDestY));
    // On ajoute la tile à la liste ouverte.
    listeOuverte.put(jStartTile.getName(), jStartTile);

    // Figer le nombre de boucle, pour éviter de ne jamais s'arrêter.
    for (int count = 0; !listeOuverte.isEmpty() && count < 300; count++) {
      // The strict less-than keeps the first tile found when F values tie, so tie order follows
      // the Hashtable's iteration order. curTile is set because the open list is not empty.
      int minF = Integer.MAX_VALUE;
      PathTile curTile = null;

      // On récupère le plus faible F de la liste ouverte.
      final Iterator<Map.Entry<String, PathTile>> it = listeOuverte.entrySet().iterator();
      while (it.hasNext()) {
        final PathTile tile = it.next().getValue();
        if (tile.getF() < minF) {
          minF = tile.getF();
          curTile = tile;
        }
      }

      // On supprime la tile courante de la liste ouverte
      listeOuverte.remove(curTile.getName());
      // On l'ajoute à la liste fermée
      listeFermee.put(curTile.getName(), curTile);

      // Si on est à la case destination, on remonte le chemin
      if (curTile.getX() == iDestX && curTile.getY() == iDestY) {
        // Inserting at index 0 while walking up the parents puts the result in order from the
        // start side to the destination. The walk stops at the start tile, the one without a
        // parent, before adding it, unless it is the destination itself.
        final Vector<int[]> jResult = new Vector<int[]>();

        // On ajoute le dernier morceau du path.
        jResult.add(0, new int[] { curTile.getX(), curTile.getY() });

        // tant et aussi longtemps que le parent de la tile n'est pas la tile de départ.
        while (curTile.getParent() != null && curTile.getParent().getParent() != null) {
          curTile = curTile.getParent();
          // On ajoute la tile au chemin.
          jResult.add(0, new int[] { curTile.getX(), curTile.getY() });
        }

        LOGGER.debug("Destination atteinte !" + "\n");
        // Retour contenant le path
        return jResult;
      }

      // The current tile is already in the closed list, so it is skipped among its own neighbours.
      final PathTile[] voisins = findNeighbours(curTile, iDestX, iDestY, iSizeX, iSizeY, iWalkable);
      int jNewG = 0;
      PathTile jOldTile = null;
      for (int i = 0; i < voisins.length; i++) {
        // Si le tile est dans la liste fermée, on ne l'explore pas
        if (!listeFermee.containsKey(voisins[i].getName())) {
          // Si le tile ne se trouve pas encore dans la liste ouverte.
          if (!listeOuverte.containsKey(voisins[i].getName())) {
            // On l'ajoute à la liste ouverte
            listeOuverte.put(voisins[i].getName(), voisins[i]);
          }
          else {
            // A tile already in the open list is only re-parented when reaching it through the
            // current tile is cheaper. For example, if the current G is 20 and the step is
            // diagonal, the new G is 34; it replaces an old G of 40 but not one of 30.
            jNewG = curTile.getG();

            // Si le tile n'est pas un tile en diagonale, on ajoute 10 à g.
            if (voisins[i].getX() == curTile.getX() || voisins[i].getY() == curTile.getY()) {
              jNewG += STRAIGHT_COST;
            }
            else {
              // On ajoute 14 sinon
              jNewG += DIAG_COST;
            }

            // On récupère le tile sur la liste ouverte.
            jOldTile = listeOuverte.get(voisins[i].getName());

            // Si le nouveau G < ancien G alors le tile devient voisin de ce tile.
            if (jNewG < jOldTile.getG()) {
              jOldTile.setParent(curTile);
              jOldTile.setG(jNewG);

              // jOldTile is the object already stored under this key, so this put leaves a single
              // entry for the tile.
              listeOuverte.put(jOldTile.getName(), jOldTile);
            }
          }
        }
      }
    }

    // This point is reached either when the open list is empty or when the 300-iteration cap is
    // hit.
    LOGGER.warn("Impossible d'atteindre la destination !");
    return null;
  }

  /**
   * Builds the passable tiles around curTile. Each has G equal to the parent's G plus
   * STRAIGHT_COST or DIAG_COST, and H as the Manhattan estimate to the destination. The branches
   * read one step past x and y on the open sides, so the grid must be at least 2 by 2.
   */
  private static final PathTile[] findNeighbours(final PathTile curTile, final int xDest, final int yDest, final int sizeX, final int sizeY, final short[][] walkable) {
    final Vector<PathTile> tiles = new Vector<PathTile>();
    final int x = curTile.getX();
    final int y = curTile.getY();
    final int g = curTile.getG();

    // Coin en haut à gauche
    if (x == 0 && y == 0) {
      if (walkable[x + 1][y] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
      }
      if (walkable[x + 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
      }
      if (walkable[x][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
      }
    }
    // Coin en bas à gauche
    else if (x == 0 && y == sizeY - 1) {
      if (walkable[x + 1][y] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
      }
      if (walkable[x + 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
      }
      if (walkable[x][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
      }

    }
    // Coin en haut à droite
    else if (x == sizeX - 1 && y == 0) {
      if (walkable[x - 1][y] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
      }
      if (walkable[x - 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
      }
      if (walkable[x][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
      }

    }
    // Coin en bas à droite
    else if (x == sizeX - 1 && y == sizeY - 1) {
      if (walkable[x - 1][y] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
      }
      if (walkable[x - 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
      }
      if (walkable[x][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
      }

    }
    // Bord de gauche
    else if (x == 0) {
      if (walkable[x][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
      }
      if (walkable[x + 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
      }
      if (walkable[x + 1][y] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
      }
      if (walkable[x + 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
      }
      if (walkable[x][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
      }
    }
    // Bord de droite
    else if (x == sizeX - 1) {
      if (walkable[x][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
      }
      if (walkable[x - 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
      }
      if (walkable[x - 1][y] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
      }
      if (walkable[x - 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
      }
      if (walkable[x][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
      }
    }
    // Bord du haut
    else if (y == 0) {
      if (walkable[x - 1][y] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
      }
      if (walkable[x - 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
      }
      if (walkable[x][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
      }
      if (walkable[x + 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
      }
      if (walkable[x + 1][y] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
      }
    }
    // Bord du bas
    else if (y == sizeY - 1) {
      if (walkable[x - 1][y] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
      }
      if (walkable[x - 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
      }
      if (walkable[x][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
      }
      if (walkable[x + 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
      }
      if (walkable[x + 1][y] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
      }
    }
    // Milieu de la carte.
    else {
      if (walkable[x - 1][y] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x - 1, y, xDest, yDest)));
      }
      if (walkable[x - 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y + 1, xDest, yDest)));
      }
      if (walkable[x][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x, y + 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y + 1, xDest, yDest)));
      }
      if (walkable[x + 1][y + 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y + 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y + 1, xDest, yDest)));
      }
      if (walkable[x + 1][y] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y, g + STRAIGHT_COST, calculateManhattanDistance(x + 1, y, xDest, yDest)));
      }
      if (walkable[x + 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x + 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x + 1, y - 1, xDest, yDest)));
      }
      if (walkable[x][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x, y - 1, g + STRAIGHT_COST, calculateManhattanDistance(x, y - 1, xDest, yDest)));
      }
      if (walkable[x - 1][y - 1] == 0) {
        tiles.add(new PathTile(curTile, x - 1, y - 1, g + DIAG_COST, calculateManhattanDistance(x - 1, y - 1, xDest, yDest)));
      }
    }

    PathTile[] result = new PathTile[tiles.size()];
    result = tiles.toArray(result);
    return result;
  }

  /**
   * Manhattan distance scaled to step cost. For example, (2,3) to (5,1) gives (3 + 2) * 10 = 50.
   */
  private static final int calculateManhattanDistance(final int xOri, final int yOri, final int xDest, final int yDest) {
    return ((xDest > xOri ? xDest - xOri : xOri - xDest) + (yDest > yOri ? yDest - yOri : yOri - yDest)) * STRAIGHT_COST;
  }

}
