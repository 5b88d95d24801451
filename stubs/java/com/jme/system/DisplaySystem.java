/* Stand-in for jMonkeyEngine 1.0: the one display, with its renderer, camera and window title. */
package com.jme.system;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;

import java.awt.Canvas;
import java.awt.Frame;

public class DisplaySystem {
    private static DisplaySystem instance;

    private final Renderer renderer = new Renderer();
    private String title = "";
    private Frame frame;
    private Camera camera;
    private int width = 640;
    private int height = 480;

    public static synchronized DisplaySystem getDisplaySystem() {
        if (instance == null) {
            instance = new DisplaySystem();
        }
        return instance;
    }

    public void setTitle(String title) {
        this.title = title;
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    /** The window whose title follows setTitle. */
    public void setFrame(Frame frame) {
        this.frame = frame;
        frame.setTitle(title);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A canvas of that preferred size; the display takes its size. */
    public Canvas createCanvas(int width, int height) {
        this.width = width;
        this.height = height;
        return new DisplayCanvas(width, height);
    }

    /** A camera for a view of that size, which becomes the display's current camera. */
    public Camera createCamera(int width, int height) {
        camera = new Camera(width, height);
        return camera;
    }

    /** Through the current camera. */
    public Vector3f getWorldCoordinates(Vector2f screen, float z) {
        return camera.getWorldCoordinates(screen, z);
    }
}
