/*
 * Builds a root with the terrain, an empty units node and an objects node holding two crates,
 * registers each crate in a GameState under its node's name, and sends one left press at the
 * centre of a camera that looks through both. The nearer crate alone must end up selected, with
 * its loop attached to the root.
 */
package fr.daldeno.sga.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.system.DisplaySystem;
import com.jme.util.Timer;

import fr.daldeno.sga.config.GameState;
import fr.daldeno.sga.entity.Crate;
import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainManager;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

/** A left click, on a scene built as Sga builds it, where two crates stand one behind the other. */
public class MouseManagerTest {

    @Test
    public void leftClickSelectsTheNearestOfTwoObjectsAlongTheRay() {
        Renderer renderer = new Renderer();
        Terrain terrain = new TerrainManager().load(new File("media/maps/bridge.map"), renderer);
        Node root = new Node("rootNode");
        root.attachChild(terrain.getNode());
        root.attachChild(new Node("units"));
        Node objects = new Node("objects");
        root.attachChild(objects);
        GameState state = new GameState(new Timer());
        // The crate behind comes first in the scene.
        for (Crate crate : new Crate[] {new Crate("rear", new Vector3f(100, 10, -140), renderer),
            new Crate("front", new Vector3f(100, 10, -120), renderer)}) {
            objects.attachChild(crate.getNode());
            state.getObjects().put(crate.getNode().getName(), crate);
        }
        // Updates world bounds before the click picks against them.
        root.updateGeometricState(0, true);

        DisplaySystem display = DisplaySystem.getDisplaySystem();
        Camera cam = display.createCamera(640, 480);
        cam.setLocation(new Vector3f(100, 10, -100));
        // The camera at z = -100 looks down -z, through the front crate at -120 and then the rear
        // one at -140, both at x = 100 and y = 10.
        cam.lookAt(new Vector3f(100, 10, -130), Vector3f.UNIT_Y);
        cam.update();
        // Button 0 pressed at (320, 240), the centre of the 640 by 480 camera.
        new MouseManager(root, cam, display, state, terrain).onButton(0, true, 320, 240);

        assertEquals(Collections.singleton("front"), state.getSelectedObjects().keySet());
        assertNotNull(root.getChild("selection front"));
    }
}
