/* Stand-in for jMonkeyEngine 1.0: a spatial with vertices. */
package com.jme.scene;

import com.jme.bounding.BoundingVolume;
import com.jme.intersection.PickResults;
import com.jme.math.Matrix3f;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;

import java.nio.FloatBuffer;

public abstract class Geometry extends Spatial {
    protected Vector3f[] vertices = new Vector3f[0];
    protected BoundingVolume modelBound;
    protected ColorRGBA solidColor;

    public Geometry(String name) {
        super(name);
    }

    protected void setVertices(FloatBuffer buffer) {
        vertices = new Vector3f[buffer.limit() / 3];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = new Vector3f(buffer.get(3 * i), buffer.get(3 * i + 1), buffer.get(3 * i + 2));
        }
    }

    public Vector3f[] getVertices() {
        return vertices;
    }

    /**
     * Only stored here, unlike jME, which writes the colour into every vertex colour of the
     * geometry.
     */
    public void setSolidColor(ColorRGBA color) {
        solidColor = color;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setModelBound(BoundingVolume bound) {
        modelBound = bound;
    }

    public BoundingVolume getModelBound() {
        return modelBound;
    }

    @Override
    public void updateModelBound() {
        if (modelBound != null) {
            modelBound.computeFromPoints(vertices);
        }
    }

    /** The model bound's kind, fitted around the vertices in world space. */
    @Override
    public BoundingVolume getWorldBound() {
        // Built anew on each call, unlike jME, which returns the bound cached by
        // updateGeometricState.
        if (modelBound == null) {
            return null;
        }
        BoundingVolume bound = modelBound.create();
        bound.computeFromPoints(getWorldVertices());
        return bound;
    }

    public Vector3f[] getWorldVertices() {
        Matrix3f rotation = getWorldRotation().toRotationMatrix(new Matrix3f());
        Vector3f scale = getWorldScale(), translation = getWorldTranslation();
        Vector3f[] world = new Vector3f[vertices.length];
        for (int i = 0; i < world.length; i++) {
            world[i] = rotation.mult(vertices[i].mult(scale)).addLocal(translation);
        }
        return world;
    }

    /** Geometries without a model bound are not picked. */
    @Override
    public void findPick(Ray ray, PickResults results) {
        BoundingVolume bound = getWorldBound();
        if (bound != null && bound.intersects(ray)) {
            results.addPick(ray, this);
        }
    }
}
