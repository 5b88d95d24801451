/* Stand-in for jMonkeyEngine 1.0: receives mouse events (y counted from the bottom). */
package com.jme.input;

public interface MouseInputListener {
    /** button 0 is the left one, 1 the right one. */
    void onButton(int button, boolean pressed, int x, int y);

    /** wheelDelta is 120 a notch, positive away from the user. */
    void onWheel(int wheelDelta, int x, int y);

    void onMove(int xDelta, int yDelta, int newX, int newY);
}
