/* Stand-in for jMonkeyEngine 1.0: the picks of a ray, in scene order, or nearest to its origin first once asked. */
package com.jme.intersection;

import com.jme.math.Ray;
import com.jme.scene.Geometry;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class PickResults {
    private final ArrayList<PickData> picks = new ArrayList<PickData>();
    private boolean checkDistance;

    /** True: the picks are kept sorted by their distance to the ray's origin. */
    public void setCheckDistance(boolean checkDistance) {
        this.checkDistance = checkDistance;
    }

    public void clear() {
        picks.clear();
    }

    public int getNumber() {
        return picks.size();
    }

    public PickData getPickData(int i) {
        return picks.get(i);
    }

    protected void addPickData(PickData data) {
        picks.add(data);
        if (checkDistance) {
            picks.sort(Comparator.comparingDouble(PickData::getDistance));
        }
    }

    /** Called for each geometry whose world bound the ray crosses. */
    public abstract void addPick(Ray ray, Geometry geometry);
}
