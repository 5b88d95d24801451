/* Stand-in for jMonkeyEngine 1.0: the picks of a ray, nearest to its origin first. */
package com.jme.intersection;

import com.jme.math.Ray;
import com.jme.scene.Geometry;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class PickResults {
    private final ArrayList<PickData> picks = new ArrayList<PickData>();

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
        picks.sort(Comparator.comparingDouble(PickData::getDistance));
    }

    /** Called for each geometry whose world bound the ray crosses. */
    public abstract void addPick(Ray ray, Geometry geometry);
}
