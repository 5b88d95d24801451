/* Stand-in for jMonkeyEngine 1.0: a spatial holding children. */
package com.jme.scene;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingVolume;
import com.jme.intersection.PickResults;
import com.jme.math.Ray;
import com.jme.math.Vector3f;

import java.util.ArrayList;

public class Node extends Spatial {
    private final ArrayList<Spatial> children = new ArrayList<Spatial>();

    public Node(String name) {
        super(name);
    }

    /** Moves the child from its old parent. */
    public int attachChild(Spatial child) {
        // A null child throws NullPointerException here, unlike jME, which ignores it.
        if (child.parent != this) {
            child.removeFromParent();
            child.parent = this;
            children.add(child);
        }
        return children.size();
    }

    /** Index the child had, or -1. */
    public int detachChild(Spatial child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.remove(index);
            child.parent = null;
        }
        return index;
    }

    public Spatial getChild(int i) {
        return children.get(i);
    }

    /** Searches the whole subtree, depth first. */
    public Spatial getChild(String childName) {
        for (Spatial child : children) {
            if (childName.equals(child.getName())) {
                return child;
            }
            if (child instanceof Node) {
                Spatial found = ((Node) child).getChild(childName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public ArrayList<Spatial> getChildren() {
        return children;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void updateGeometricState(float time, boolean initiator) {
        super.updateGeometricState(time, initiator);
        for (Spatial child : new ArrayList<Spatial>(children)) {
            child.updateGeometricState(time, false);
        }
    }

    /** Gives every geometry below its own bound of the same kind. */
    @Override
    public void setModelBound(BoundingVolume bound) {
        for (Spatial child : children) {
            child.setModelBound(bound.create());
        }
    }

    @Override
    public void updateModelBound() {
        for (Spatial child : children) {
            child.updateModelBound();
        }
    }

    /** A box holding the world bounds of the children. */
    @Override
    public BoundingVolume getWorldBound() {
        // Always a box around the corners of the children's bounds, computed on each call, unlike
        // jME, which caches the merge of the children's bounds.
        ArrayList<Vector3f> points = new ArrayList<Vector3f>();
        for (Spatial child : new ArrayList<Spatial>(children)) {
            BoundingVolume bound = child.getWorldBound();
            if (bound != null) {
                points.add(bound.getMin());
                points.add(bound.getMax());
            }
        }
        if (points.isEmpty()) {
            return null;
        }
        BoundingBox box = new BoundingBox();
        box.computeFromPoints(points.toArray(new Vector3f[0]));
        return box;
    }

    @Override
    public void findPick(Ray ray, PickResults results) {
        for (Spatial child : new ArrayList<Spatial>(children)) {
            child.findPick(ray, results);
        }
    }
}
