/*
 * Holds one grid cell of a path search: its x and y, the cost g so far, the estimate h, and a
 * parent link for walking the path back.
 */
package fr.daldeno.sga.path;

public class PathTile {

  private PathTile parent = null;

  private int x = 0;
  private int y = 0;
  private int g = 0;
  private int h = 0;

  public PathTile(final PathTile pParent, final int pX, final int pY, final int pG, final int pH) {
    parent = pParent;
    x = pX;
    y = pY;
    g = pG;
    h = pH;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public PathTile getParent() {
    return parent;
  }

  /**
   * For example, g 14 and h 30 give 44.
   */
  public int getF() {
    return g + h;
  }

  public int getG() {
    return g;
  }

  public int getH() {
    return h;
  }

  @Override
  public String toString() {
    return "[" + x + "x" + y + ", f=" + getF() + ", g=" + g + ", h=" + h + "]";
  }

  /**
   * Built from x and y only, so tiles for the same cell share one name whatever their costs or
   * parent.
   */
  public String getName() {
    return x + "x" + y;
  }

  public void setParent(final PathTile parent) {
    this.parent = parent;
  }

  public void setG(final int g) {
    this.g = g;
  }
}
