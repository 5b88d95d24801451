package fr.daldeno.sga.terrain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.scene.TriMesh;

import fr.daldeno.sga.terrain.object.Decal;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TerrainManager.load on src/test/resources/maps/test.map, then TerrainTools.getTerrainPosition on
 * the loaded terrain.
 */
public class TerrainManagerTest {

    private static Terrain terrain;

    @BeforeClass
    public static void load() {
        terrain = new TerrainManager().load(new File("src/test/resources/maps/test.map"), new Renderer());
    }

    /** The height that the test heightmap's red byte holds at vertex (x, z). */
    private static float h(int x, int z) {
        return ((3 * x + 5 * z) % 17) - 8;
    }

    private static Vector3f groundAt(float x, float z) {
        TerrainPosition p = TerrainTools.getTerrainPosition(terrain, new Vector3f(x, 100, z));
        assertNotNull(p);
        assertEquals(x, p.getPosition().x, 1e-3f);
        assertEquals(z, p.getPosition().z, 1e-3f);
        return p.getPosition();
    }

    @Test
    public void readsTilesAndHeightsFromTheTga() {
        assertEquals(32, terrain.getTilesX());
        assertEquals(32, terrain.getTilesZ());
        assertEquals(2, terrain.getTileRealSize());
        for (int z = 0; z <= 32; z++) {
            for (int x = 0; x <= 32; x++) {
                assertEquals("height at " + x + "," + z, h(x, z), terrain.getHeights()[x][z], 0f);
            }
        }
    }

    @Test
    public void readsInpassFromTheBlueChannel() {
        short[][] inpass = terrain.getInpassMap();
        int marked = 0;
        for (int z = 0; z < 32; z++) {
            for (int x = 0; x < 32; x++) {
                marked += inpass[x][z];
            }
        }
        assertEquals(2, marked);
        assertEquals(1, inpass[3][5]);   // blue 255
        assertEquals(1, inpass[10][20]); // blue 1
        assertEquals(0, inpass[4][5]);   // red only
    }

    @Test
    public void readsDetailIndexesAndDecal() {
        int[][] indexes = terrain.getManager().getDetailIndexes();
        assertArrayEquals(new int[] {3, 0}, indexes[0]);
        assertArrayEquals(new int[] {1, 4}, indexes[1]);

        assertEquals(1, terrain.getDecals().size());
        Decal decal = terrain.getDecals().get("crater");
        assertEquals(new Vector3f(0, 0, 1), decal.getUp());
        assertEquals(new Vector3f(32, 100, -30), decal.getProjectorPos());
        assertTrue(decal.getTexture().getImageLocation().replace('\\', '/').endsWith("media/decals/crater1.png"));
        assertEquals(3.5f, decal.getSize(), 0f);
        assertEquals(1f, decal.getNear(), 0f);
        assertEquals(100f, decal.getFar(), 0f);
        assertEquals(20f, decal.getFov(), 0f);
        assertEquals(1f, decal.getAspect(), 0f);
        // The decal is laid on the terrain as a mesh named after it, 1 above the ground under
        // each of its vertices.
        TriMesh mesh = (TriMesh) terrain.getLayerDecalsNode().getChild("crater");
        assertNotNull(mesh);
        for (Vector3f v : mesh.getVertices()) {
            assertEquals(v.toString(), h((int) v.x / 2, (int) -v.z / 2) + 1, v.y, 0f);
        }
    }

    @Test
    public void terrainPositionInsideTile() {
        // Tile (5, 7): corners h(5,7) = 8, h(6,7) = -6, h(5,8) = -4, h(6,8) = -1.
        // Half holding corner (5, 7), a quarter along each side: 8 - 14/4 - 12/4.
        assertEquals(1.5f, groundAt(10.5f, -14.5f).y, 1e-3f);
        // Other half, at (5.75, 7.5): -1 + 0.25 * (-4 + 1) + 0.5 * (-6 + 1).
        assertEquals(-4.25f, groundAt(11.5f, -15f).y, 1e-3f);
    }

    @Test
    public void terrainPositionOnEdges() {
        // Edge x = 6 between h(6,7) = -6 and h(6,8) = -1, a quarter along.
        assertEquals(-4.75f, groundAt(12f, -14.5f).y, 1e-3f);
        // Edge z = 7 between h(5,7) = 8 and h(6,7) = -6, a quarter along.
        assertEquals(4.5f, groundAt(10.5f, -14f).y, 1e-3f);
    }

    @Test
    public void terrainPositionOnVertex() {
        TerrainPosition p = TerrainTools.getTerrainPosition(terrain, new Vector3f(12, 100, -16));
        assertEquals(new Vector3f(12, h(6, 8), -16), p.getPosition());
    }
}
