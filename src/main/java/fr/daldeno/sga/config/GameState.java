/*
 * Holds the input and world state that game logic reads. This covers three mouse-button flags and
 * the set of pressed key names, which refresh clears together, plus the selection map, the set of
 * movable objects, the object and unit maps keyed by strings, and the timer fixed at construction.
 * Every getter hands back the live collection rather than a copy, so callers edit the shared state
 * directly, and each setter swaps in a whole new collection.
 */
package fr.daldeno.sga.config;

import com.jme.util.Timer;

import fr.daldeno.sga.entity.IMovable;
import fr.daldeno.sga.entity.PlayableObject;
import fr.daldeno.sga.entity.UnitObject;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * Cette classe regroupe l'ensemble des informations nécessaires au calcul du jeu :
 * - liste des touches actuellement pressées
 * - état de la souris
 *
 */
public class GameState {
    /**
     * Public and not final, so any code can reassign these two labels.
     */
    public static String TYPE_OBJECT = "OBJECT";
    public static String TYPE_UNIT = "UNIT";
    
    private boolean clickLeft = false;
    private boolean clickRight = false;
    private boolean clickMiddle = false;
    private HashSet<String> keys = new HashSet<String>();
    /**
     * Hashtable, like the two maps below it, rejects null keys and values with a
     * NullPointerException.
     */
    private Hashtable<String, String> selectedObjects = new Hashtable<String, String>();
    private HashSet<IMovable> movableObjects = new HashSet<IMovable>();
    private Hashtable<String, PlayableObject> objects = new Hashtable<String, PlayableObject>();
    private Hashtable<String, UnitObject> units = new Hashtable<String, UnitObject>();
    private Timer timer = null;

    public GameState(Timer pTimer) {
        timer = pTimer;
    }

    public Hashtable<String, String> getSelectedObjects() {
        return selectedObjects;
    }
    public void setSelectedObjects(Hashtable<String, String> selectedObjects) {
        this.selectedObjects = selectedObjects;
    }
    public Hashtable<String, PlayableObject> getObjects() {
        return objects;
    }
    public void setObjects(Hashtable<String, PlayableObject> objects) {
        this.objects = objects;
    }
    public Hashtable<String, UnitObject> getUnits() {
        return units;
    }
    public void setUnits(Hashtable<String, UnitObject> units) {
        this.units = units;
    }
    /**
     * Resets all three click flags and empties the key set, so input must be recorded again after
     * each call before it can be read.
     */
    public void refresh() {
        clickLeft = false;
        clickRight = false;
        clickMiddle = false;
        keys.clear();
    }
    public boolean isClickLeft() {
        return clickLeft;
    }
    public void setClickLeft(boolean clickLeft) {
        this.clickLeft = clickLeft;
    }
    public boolean isClickMiddle() {
        return clickMiddle;
    }
    public void setClickMiddle(boolean clickMiddle) {
        this.clickMiddle = clickMiddle;
    }
    public boolean isClickRight() {
        return clickRight;
    }
    public void setClickRight(boolean clickRight) {
        this.clickRight = clickRight;
    }
    public HashSet<String> getKeys() {
        return keys;
    }
    public HashSet<IMovable> getMovableObjects() {
        return movableObjects;
    }
    public void setMovableObjects(HashSet<IMovable> movableObjects) {
        this.movableObjects = movableObjects;
    }
    public Timer getTimer() {
        return timer;
    }
}
