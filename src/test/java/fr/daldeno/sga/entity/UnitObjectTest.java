/*
 * Loads test.map, places a soldier on it, then drives goToDest and move with a clock the test
 * advances by hand, checking the unit's motion, the scene's child count and where the walk ends.
 */
package fr.daldeno.sga.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;

import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainManager;

import java.io.File;

import org.junit.Test;

/** Orders to a soldier on test.map, whose tile (3, 5) is blocked, as MouseManager gives them. */
public class UnitObjectTest {

    @Test
    public void orderToABlockedTileIsRefusedAndAWalkUnderWayGoesOnUphill() {
        Renderer renderer = new Renderer();
        Terrain terrain = new TerrainManager().load(new File("src/test/resources/maps/test.map"), renderer);
        Node root = new Node("rootNode");
        UnitObject unit = new UnitObject("soldier", new Vector3f(), new File("media/models/soldat.xml"), terrain, renderer);
        root.attachChild(unit.getNode());
        // Dropped from height 100 onto the ground at (1, -1).
        unit.putOnTerrain(new Vector3f(1, 100, -1), terrain, renderer);

        unit.goToDest(new Vector3f(7, 0, -11), 0, terrain, root);
        assertFalse(unit.isMoving());
        // Refused with nothing added: the root still holds the unit's node alone.
        assertEquals(1, root.getChildren().size());

        unit.goToDest(new Vector3f(9, 0, -1), 0, terrain, root);
        // Given while the walk to (9, -1) is under way.
        unit.goToDest(new Vector3f(7, 0, -11), 100, terrain, root);
        // Slow frames of 100 ms: each step of 1 climbs past the unit's half-height here.
        for (long time = 200; unit.isMoving(); time += 100) {
            assertTrue("still walking", time < 100000);
            unit.move(time, root);
        }
        // The walk ends exactly on its first destination: the order to the blocked tile changed
        // nothing.
        assertEquals(9, unit.getPosition().x, 0);
        assertEquals(-1, unit.getPosition().z, 0);
    }
}
