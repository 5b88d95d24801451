/* Stand-in for jMonkeyEngine 1.0: a game in a 640 x 480 window, run frame by frame on the calling thread. */
package com.jme.app;

import com.jme.input.InputHandler;
import com.jme.renderer.Camera;
import com.jme.scene.Node;
import com.jme.scene.state.LightState;
import com.jme.system.DisplaySystem;
import com.jme.util.Timer;

import java.awt.Canvas;

import javax.swing.JFrame;

public abstract class SimpleGame {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    /**
     * Each frame sleeps out the rest of a 1/60 s slot, which caps this loop near 60 frames a
     * second; jME's own game loop only yields between frames and never sleeps.
     */
    private static final long FRAME_NANOS = 1000000000L / 60;

    protected DisplaySystem display;
    protected Node rootNode;
    protected Camera cam;
    protected Timer timer;
    protected LightState lightState;
    protected InputHandler input;
    /** The frame loop ends once this is true (closing the window ends the program instead). */
    protected volatile boolean finished;

    /** No settings dialog is ever shown. */
    public void setDialogBehaviour(int behaviour) {
    }

    public void start() {
        display = DisplaySystem.getDisplaySystem();
        Canvas canvas = display.createCanvas(WIDTH, HEIGHT);
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(canvas);
        frame.pack();
        display.setFrame(frame);
        cam = display.createCamera(WIDTH, HEIGHT);
        rootNode = new Node("rootNode");
        timer = new Timer();
        input = new InputHandler(canvas);
        lightState = display.getRenderer().createLightState();
        rootNode.setRenderState(lightState);
        frame.setVisible(true);
        canvas.requestFocus();
        try {
            simpleInitGame();
            rootNode.updateGeometricState(0, true);
            timer.update();
            while (!finished) {
                long frameStart = System.nanoTime();
                timer.update();
                input.update();
                simpleUpdate();
                rootNode.updateGeometricState(timer.getTimePerFrame(), true);
                simpleRender();
                long wait = (frameStart + FRAME_NANOS - System.nanoTime()) / 1000000L;
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            frame.dispose();
        }
    }

    protected abstract void simpleInitGame();

    protected void simpleUpdate() {
    }

    protected void simpleRender() {
    }
}
