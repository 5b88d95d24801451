/*
 * Mirrors whether the "alt" binding is active into the shared game state's key set as "ALT", which
 * MouseManager.onMove reads to decide whether mouse motion turns the camera. When the "cam"
 * binding fires, it prints the camera's location, direction and up vectors to standard output. The
 * ALT entry only changes when doAction is called.
 */
package fr.daldeno.sga.gui;

import com.jme.input.KeyBindingManager;
import com.jme.renderer.Camera;

import fr.daldeno.sga.config.GameState;

/**
 * KeyManager CLASS.
 * 
 */
public class KeyManager {

    /**
     * Game state.
     */
    private GameState state = null;

    /**
     * Constructor of KeyManager class.
     * 
     * @param state
     *            Game state
     */
    public KeyManager(final GameState state) {
        this.state = state;
    }

    /**
     * Action on key press.
     * 
     * @param cam
     *            Game camera
     */
    public void doAction(final Camera cam) {
        // The second argument allows repeats, so a held key stays valid on every call and "ALT"
        // stays in the set for as long as the key is down.
        if (KeyBindingManager.getKeyBindingManager().isValidCommand("alt", true)) {
            state.getKeys().add("ALT");
        } else {
            state.getKeys().remove("ALT");
        }

        if (KeyBindingManager.getKeyBindingManager().isValidCommand("cam", true)) {
            System.out.println("CAMERA LOCATION : " + cam.getLocation());
            System.out.println("CAMERA LOOKAT : " + cam.getDirection());
            System.out.println("CAMERA UP : " + cam.getUp());
        }
    }

}
