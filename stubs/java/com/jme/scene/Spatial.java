/* Stand-in for jMonkeyEngine 1.0: a named element of the scene graph with its transform. */
package com.jme.scene;

import com.jme.bounding.BoundingVolume;
import com.jme.intersection.PickResults;
import com.jme.math.Quaternion;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.scene.state.RenderState;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Spatial {
    protected String name;
    protected Node parent;
    protected Vector3f localTranslation = new Vector3f();
    protected Quaternion localRotation = new Quaternion();
    protected Vector3f localScale = new Vector3f(1, 1, 1);
    protected int lightCombineMode;
    private final HashMap<Integer, RenderState> renderStates = new HashMap<Integer, RenderState>();
    private final ArrayList<Controller> controllers = new ArrayList<Controller>();

    public Spatial(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Node getParent() {
        return parent;
    }

    public Vector3f getLocalTranslation() {
        return localTranslation;
    }

    public void setLocalTranslation(Vector3f localTranslation) {
        this.localTranslation = localTranslation;
    }

    public void setLocalRotation(Quaternion localRotation) {
        this.localRotation = localRotation;
    }

    public void setLocalScale(float scale) {
        localScale = new Vector3f(scale, scale, scale);
    }

    public void setLocalScale(Vector3f localScale) {
        this.localScale = localScale;
    }

    public Quaternion getWorldRotation() {
        // Computed up the parent chain on each call, unlike jME, which returns the transforms
        // cached by updateGeometricState, so here a changed transform shows at once.
        return parent == null ? localRotation : parent.getWorldRotation().mult(localRotation);
    }

    public Vector3f getWorldScale() {
        return parent == null ? new Vector3f(localScale) : parent.getWorldScale().mult(localScale);
    }

    public Vector3f getWorldTranslation() {
        return parent == null ? new Vector3f(localTranslation) : parent.localToWorld(localTranslation, new Vector3f());
    }

    public Vector3f localToWorld(Vector3f in, Vector3f store) {
        return store.set(getWorldRotation().mult(in.mult(getWorldScale())).addLocal(getWorldTranslation()));
    }

    /** World bound computed now; null when nothing below has a model bound. */
    public abstract BoundingVolume getWorldBound();

    public abstract void setModelBound(BoundingVolume bound);

    public abstract void updateModelBound();

    /** World bounds are computed when asked. */
    public void updateWorldBound() {
    }

    /** Runs the controllers of this spatial and of everything below it. */
    public void updateGeometricState(float time, boolean initiator) {
        // Every controller runs, active or not, and no world transform or bound is stored, unlike
        // jME, which updates only active controllers and caches both.
        for (Controller controller : controllers) {
            controller.update(time);
        }
    }

    public void setRenderState(RenderState state) {
        renderStates.put(state.getType(), state);
    }

    public RenderState getRenderState(int type) {
        return renderStates.get(type);
    }

    /** Nothing is drawn, so there is nothing to propagate. */
    public void updateRenderState() {
    }

    public void addController(Controller controller) {
        controllers.add(controller);
    }

    public Controller getController(int i) {
        return controllers.get(i);
    }

    public void setLightCombineMode(int mode) {
        lightCombineMode = mode;
    }

    public boolean removeFromParent() {
        return parent != null && parent.detachChild(this) >= 0;
    }

    /** 1 for a node, 2 for a geometry. */
    public abstract int getType();

    public abstract void findPick(Ray ray, PickResults results);
}
