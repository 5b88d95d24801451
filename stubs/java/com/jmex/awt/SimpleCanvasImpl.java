/* Stand-in for jMonkeyEngine 1.0: a canvas implementor with a scene, a camera and a timer. */
package com.jmex.awt;

import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.system.DisplaySystem;
import com.jme.util.Timer;

public class SimpleCanvasImpl implements JMECanvasImplementor {
    protected Renderer renderer;
    protected Node rootNode;
    protected Camera cam;
    protected Timer timer;
    protected int width;
    protected int height;

    public SimpleCanvasImpl(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void doSetup() {
        DisplaySystem display = DisplaySystem.getDisplaySystem();
        renderer = display.getRenderer();
        cam = display.createCamera(width, height);
        rootNode = new Node("rootNode");
        timer = new Timer();
        simpleSetup();
        rootNode.updateGeometricState(0, true);
        timer.update();
    }

    public void doUpdate() {
        timer.update();
        simpleUpdate();
        rootNode.updateGeometricState(timer.getTimePerFrame(), true);
    }

    public void doRender() {
        // Only the hook runs here: jME's SimpleCanvasImpl also clears the buffers, draws rootNode
        // and shows the back buffer.
        simpleRender();
    }

    public void resizeCanvas(int width, int height) {
        this.width = width;
        this.height = height;
        if (cam != null) {
            cam.resize(width, height);
        }
    }

    public Node getRootNode() {
        return rootNode;
    }

    public void simpleSetup() {
    }

    public void simpleUpdate() {
    }

    public void simpleRender() {
    }
}
