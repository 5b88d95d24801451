/* Stand-in for jMonkeyEngine 1.0: an AWT canvas whose painting runs an implementor. */
package com.jmex.awt;

public interface JMECanvas {
    void setImplementor(JMECanvasImplementor implementor);
}
