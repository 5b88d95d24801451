/*
 * Turns jME mouse events into camera control and unit commands, keeping click flags in the shared
 * GameState. A left press clears the current selection and selects the unit, or failing that the
 * object, under the cursor, then draws its selection shape. A right press with something selected
 * casts the same ray. If it hits no unit or object but does hit the terrain stamping node, every
 * selected unit is sent to the clicked point. The wheel zooms, and moving the mouse while
 * GameState holds "ALT" rotates the camera. Both click handlers pick through selectEntity, which
 * reuses one results buffer.
 */
package fr.daldeno.sga.gui;

import com.jme.input.MouseInputListener;
import com.jme.intersection.PickResults;
import com.jme.intersection.TrianglePickResults;
import com.jme.math.Matrix3f;
import com.jme.math.Ray;
import com.jme.math.Triangle;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.system.DisplaySystem;

import fr.daldeno.sga.config.GameState;
import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainPosition;
import fr.daldeno.sga.terrain.TerrainTools;

import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * MouseManager CLASS.
 * 
 */
public class MouseManager implements MouseInputListener {

    /**
     * MOUSE_CAMERA_TURN_SPEED VALUE.
     */
    private static final float MOUSE_CAMERA_TURN_SPEED = -0.01f;

    /**
     * MOUSE_CAMERA_ZOOM_SPEED VALUE.
     */
    private static final float MOUSE_CAMERA_ZOOM_SPEED = 0.05f;

    /**
     * Root node.
     */
    private Node rootNode = null;

    /**
     * PickResults.
     */
    private PickResults results = null;

    /**
     * Display system.
     */
    private DisplaySystem display = null;

    /**
     * Game state.
     */
    private GameState state = null;

    /**
     * Game terrain.
     */
    private Terrain terrain = null;

    /**
     * Game camera.
     */
    private Camera camera = null;

    /**
     * Receives the debug line with the picked mesh name written by selectEntity.
     */
    public static final Logger LOGGER = Logger.getLogger(MouseManager.class);

    /**
     * @param pRootNode
     *            Root node
     * @param pCam
     *            Game camera
     * @param pDisplay
     *            Display system
     * @param pState
     *            Game state
     * @param pTerrain
     *            Game terrain
     */
    public MouseManager(final Node pRootNode, final Camera pCam, final DisplaySystem pDisplay, final GameState pState,
            final Terrain pTerrain) {
        rootNode = pRootNode;
        display = pDisplay;
        state = pState;
        terrain = pTerrain;
        camera = pCam;
        // Triangle-level picking, so selectEntity can read which triangle was hit and work out the
        // click point; sorted by distance, so the first entry is the nearest one along the ray.
        results = new TrianglePickResults();
        results.setCheckDistance(true);
    }

    @Override
    public void onButton(final int button, final boolean pressed, final int x, final int y) {
        System.err.println("BUTTON");
        // Only buttons 0 (left) and 1 (right) are handled. On a press the picking runs before the
        // click flag is set, and a release only clears the flag.
        if (pressed) {
            if (button == 0) {
                clickLeft(x, y);
                state.setClickLeft(true);
            } else if (button == 1) {
                clickRight(x, y);
                state.setClickRight(true);
            }
        } else {
            if (button == 0) {
                state.setClickLeft(false);
            } else if (button == 1) {
                state.setClickRight(false);
            }
        }
    }

    @Override
    public void onWheel(final int wheelDelta, final int x, final int y) {
        // addLocal changes the vector returned by getLocation in place, and camera.update then
        // applies the move. For example, wheelDelta 120 gives a step of 120 * 0.05 = 6 units, and
        // negative deltas move the other way.
        final Vector3f loc = camera.getLocation();

        final Vector3f tempVa = new Vector3f();

        // Moving along the view axis leaves an orthographic image unchanged, so in parallel
        // projection the step is applied along the up vector instead.
        if (!camera.isParallelProjection()) {
            loc.addLocal(camera.getDirection().mult(wheelDelta * MOUSE_CAMERA_ZOOM_SPEED, tempVa));
        } else {
            loc.addLocal(camera.getUp().mult(wheelDelta * MOUSE_CAMERA_ZOOM_SPEED, tempVa));
        }

        camera.update();
    }

    @Override
    public void onMove(final int xDelta, final int yDelta, final int newX, final int newY) {
        // Rotation only happens while KeyManager.doAction has recorded "ALT". Without it, mouse
        // movement is ignored.
        if (state.getKeys().contains("ALT")) {
            final Matrix3f incr = new Matrix3f();

            if (xDelta != 0) {
                // Horizontal motion rotates all three axes about the current up vector, writing
                // each result back into the camera's own vectors. The angle is xDelta * -0.01
                // radians, so xDelta 10 turns by -0.1 rad.
                incr.fromAngleNormalAxis(xDelta * MOUSE_CAMERA_TURN_SPEED, camera.getUp());
                incr.mult(camera.getUp(), camera.getUp());
                incr.mult(camera.getLeft(), camera.getLeft());
                incr.mult(camera.getDirection(), camera.getDirection());
                // Renormalises the axes so that rounding error from repeated small rotations does
                // not build up, then pushes the new frame into the view.
                camera.normalize();
                camera.update();
            }
            if (yDelta != 0) {
                // Vertical motion pitches about the left axis. When both deltas are non-zero, this
                // is the left axis already turned by the horizontal step above.
                incr.fromAngleNormalAxis(yDelta * MOUSE_CAMERA_TURN_SPEED, camera.getLeft());
                incr.mult(camera.getLeft(), camera.getLeft());
                incr.mult(camera.getDirection(), camera.getDirection());
                incr.mult(camera.getUp(), camera.getUp());
                camera.normalize();
                camera.update();
            }
        }

    }

    /**
     * @param x
     *            Horizontal click position
     * @param y
     *            Vertical click position
     */
    private void clickLeft(final int x, final int y) {

        // The previous selection's shapes are removed before the map is cleared. Each entry's
        // value tells whether the name is a key into the units map or the objects map.
        final Enumeration<String> en = state.getSelectedObjects().keys();
        while (en.hasMoreElements()) {
            final String objectName = en.nextElement();
            if (state.getSelectedObjects().get(objectName).equals(GameState.TYPE_UNIT)) {
                state.getUnits().get(objectName).destroySelectionShape();
            } else if (state.getSelectedObjects().get(objectName).equals(GameState.TYPE_OBJECT)) {
                state.getObjects().get(objectName).destroySelectionShape();
            }
        }

        // we need to reset picked elts
        state.getSelectedObjects().clear();

        // get the position where the mouse was clicked
        final Vector2f screenPos = new Vector2f(x, y);

        // The screen point is unprojected at depth 0 (near plane) and depth 1 (far plane). The
        // ray's direction is the unnormalised near-to-far vector.
        final Vector3f oriWorldCoords = display.getWorldCoordinates(screenPos, 0);
        final Vector3f destWorldCoords = display.getWorldCoordinates(screenPos, 1);
        final Ray ray = new Ray(oriWorldCoords, destWorldCoords.subtract(oriWorldCoords));
        // A unit anywhere under the cursor takes precedence over an object, even a nearer object,
        // because objects are picked only when no unit is hit.
        MouseSelection ms = selectEntity(ray, rootNode.getChild("units"));

        if (ms != null && ms.getMesh() != null) {
            state.getSelectedObjects().clear();
            state.getSelectedObjects().put(ms.getMesh().getName(), GameState.TYPE_UNIT);
            // The picked mesh's name is the key into the units map. At most one entry is selected
            // after a left click.
            state.getUnits().get(ms.getMesh().getName()).createSelectionShape(terrain, rootNode);
        } else {
            ms = selectEntity(ray, rootNode.getChild("objects"));
            if (ms != null && ms.getMesh() != null) {
                state.getSelectedObjects().clear();
                state.getSelectedObjects().put(ms.getMesh().getName(), GameState.TYPE_OBJECT);
                state.getObjects().get(ms.getMesh().getName()).createSelectionShape(terrain, rootNode);
            }
        }
    }

    /**
     * @param x
     *            Horizontal click position
     * @param y
     *            Vertical click position
     */
    private void clickRight(final int x, final int y) {

        // With nothing selected, a right click does no picking at all.
        if (state.getSelectedObjects().isEmpty()) {
            return;
        }

        // get the position where the mouse was clicked
        final Vector2f screenPos = new Vector2f(x, y);

        final Vector3f oriWorldCoords = display.getWorldCoordinates(screenPos, 0);
        final Vector3f destWorldCoords = display.getWorldCoordinates(screenPos, 1);
        final Ray ray = new Ray(oriWorldCoords, destWorldCoords.subtract(oriWorldCoords));
        // A right click on a unit or an object issues no command. Only a terrain hit with no unit
        // or object under the cursor moves units.
        MouseSelection ms = selectEntity(ray, rootNode.getChild("units"));

        if (ms != null && ms.getMesh() != null) {
            return;
        } else {
            ms = selectEntity(ray, rootNode.getChild("objects"));
            if (ms != null && ms.getMesh() != null) {
                return;
            } else {
                ms = selectEntity(ray, rootNode.getChild("layerTextureStampingNode"));
                if (ms != null && ms.getMesh() != null) {
                    // Only entries of unit type get a destination. Selected objects are skipped.
                    // Each unit receives the clicked terrain point and the current timer time.
                    final Enumeration<String> en = state.getSelectedObjects().keys();
                    while (en.hasMoreElements()) {
                        final String objectName = en.nextElement();
                        if (state.getSelectedObjects().get(objectName).equals(GameState.TYPE_UNIT)) {
                            state.getUnits().get(objectName).goToDest(
                                    ms.getClickPosition(), state.getTimer().getTime(), terrain, rootNode);
                            // The unit is added to the movable collection so that it can be
                            // advanced elsewhere.
                            state.getMovableObjects().add(state.getUnits().get(objectName));
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * @param ray
     *            Ray from camera to scene
     * @param node
     *            Node
     * @return Mouse selection object
     */
    private MouseSelection selectEntity(final Ray ray, final Spatial node) {
        // Clearing is needed because the same buffer is reused across calls, so entries from an
        // earlier pick would otherwise remain.
        results.clear();
        node.findPick(ray, results);

        // Returns null when nothing is hit. Callers check for both null and a missing mesh.
        if (results.getNumber() > 0) {
            final MouseSelection ms = new MouseSelection();

            // Only the first pick entry, the nearest, is used. The mesh name is the key into the
            // units and objects maps.
            ms.setMesh((TriMesh) results.getPickData(0).getTargetMesh().getParentGeom());

            LOGGER.debug("MESH NAME : " + ms.getMesh().getName());

            // The target triangle list holds triangle indices of the hit mesh. The first index is
            // read back into three vertices, and TerrainTools intersects the ray with that
            // triangle. If it returns null, the click position stays unset while the mesh is still
            // reported.
            final ArrayList tris = results.getPickData(0).getTargetTris();
            if (tris != null && !tris.isEmpty()) {
                final Vector3f[] vertices = new Vector3f[3];
                ms.getMesh().getTriangle(((Integer) tris.get(0)).intValue(), vertices);

                final TerrainPosition tp = TerrainTools.getClickCoordinates(ray, new Triangle(vertices[0], vertices[1], vertices[2]));
                if (tp != null) {
                    ms.setClickPosition(tp.getPosition());
                }

            }
            return ms;
        } else {
            return null;
        }
    }

}
