/* Stand-in for jMonkeyEngine 1.0: what a JMECanvas runs when it paints. */
package com.jmex.awt;

public interface JMECanvasImplementor {
    /** Runs once, on the first paint. */
    void doSetup();

    void doUpdate();

    void doRender();

    void resizeCanvas(int width, int height);
}
