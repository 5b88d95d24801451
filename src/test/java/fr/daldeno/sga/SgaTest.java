/*
 * Starts the game once for the whole class on a daemon thread, finds the canvas of its "SGA"
 * window, and drives it with mouse, wheel and key events handed straight to the game's input
 * handler on the AWT thread. Every read of the scene or camera runs on the game thread through
 * Game.on, which queues a task that simpleUpdate runs after the frame's update, then waits for its
 * result. Before each test the first walk is awaited once and the camera is saved, and after each
 * test the camera is put back. The soldier's position and the selection are not reset, so each
 * test that needs a given selection makes it first.
 */
package fr.daldeno.sga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jme.input.InputHandler;
import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jmex.model.animation.KeyframeController;

import fr.daldeno.sga.entity.Animation;
import fr.daldeno.sga.entity.XmlModelHandler;
import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainManager;
import fr.daldeno.sga.terrain.TerrainTools;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sga's jobs in its window: its canvas's AWT events go to the game's input handler. */
public class SgaTest {
    /**
     * Bounds every wait: each task in on, each await, and the join when the class ends.
     */
    private static final long TIMEOUT_MS = 60000;
    /**
     * Read once when the class loads; anim() names the soldier's current animation by matching its
     * controller's frame range against these.
     */
    private static final Map<String, Animation> ANIMS =
            XmlModelHandler.load(new File("media/models/soldat.xml")).getAnimations();

    /** Sga as it runs, plus tasks run on its thread after each update. */
    static class Game extends Sga {
        /**
         * Concurrent because on adds from the test thread while simpleUpdate polls on the game
         * thread.
         */
        final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
        /** The same map, for ground heights. */
        final Terrain terrain = new TerrainManager().load(new File("media/maps/bridge.map"), new Renderer());

        @Override
        protected void simpleUpdate() {
            // Runs first, so each task sees the scene as this frame's update left it.
            super.simpleUpdate();
            // Only the tasks already queued: one queued meanwhile waits for the next frame.
            for (int n = tasks.size(); n > 0; n--) {
                // poll cannot return null here: only this loop removes tasks, and n counts those
                // present when it began.
                tasks.poll().run();
            }
        }

        <T> T on(Callable<T> call) throws Exception {
            // Wrapped in a FutureTask so a result, or anything thrown inside call (a failed
            // assertion included), reaches the test thread through get.
            FutureTask<T> task = new FutureTask<>(call);
            tasks.add(task);
            // Polls in 100 ms slices instead of one long get, so a game thread that has died fails
            // the test at once rather than after the full minute.
            for (long end = System.currentTimeMillis() + TIMEOUT_MS;;) {
                try {
                    return task.get(100, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    assertTrue("game ended or timed out", thread.isAlive() && System.currentTimeMillis() < end);
                }
            }
        }

        Node root() {
            return rootNode;
        }

        Camera cam() {
            return cam;
        }

        void stop() {
            // Sets the game's finished flag; the class-level stop then joins the thread.
            finished = true;
        }

        /** Hands events to the input handler on the AWT thread, then waits for a frame to take them. */
        void send(Consumer<InputHandler> events) throws Exception {
            // invokeAndWait returns only after every event has been handed over, so the frames
            // waited on below all come later.
            EventQueue.invokeAndWait(() -> events.accept(input));
            on(() -> null);
            // A second round trip: the first only shows that a frame ran after the hand-over, the
            // second leaves a whole frame for the input to be taken.
            on(() -> null);
        }
    }

    private static Game game;
    /**
     * The game's thread: on checks that it is still alive.
     */
    private static Thread thread;
    /**
     * The source of every event sent and the size screen() divides by.
     */
    private static Component canvas;
    /**
     * Static like the game, so the first walk is awaited only once per run.
     */
    private static Vector3f walkEnd;
    /**
     * Camera location, up and direction, copied before each test.
     */
    private Vector3f[] view;

    @BeforeClass
    public static void start() throws Exception {
        game = new Game();
        thread = new Thread(game::start, "sga");
        // A daemon, so a game that never ends does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // A first round trip waits until the game runs its updates before its window is searched
        // for.
        game.on(() -> null);
        for (Frame f : Frame.getFrames()) {
            if ("SGA".equals(f.getTitle())) {
                // The first component of the content pane; if several frames carry the title, the
                // last one found wins.
                canvas = ((JFrame) f).getContentPane().getComponent(0);
            }
        }
        assertNotNull(canvas);
    }

    @AfterClass
    public static void stop() throws Exception {
        game.stop();
        // Bounded, so a game that does not stop cannot hang the run.
        thread.join(TIMEOUT_MS);
    }

    /** Lets the first-frame walk end once; keeps the camera to put it back after the test. */
    @Before
    public void ready() throws Exception {
        if (walkEnd == null) {
            // Waits for "run" before "stand", so the stand seen before the walk begins does not
            // end the wait.
            await(() -> "run".equals(anim()));
            await(() -> "stand".equals(anim()));
            walkEnd = game.on(SgaTest::position);
        }
        Camera c = game.cam();
        // Copies, so later camera moves leave the saved view as it was.
        view = game.on(() -> new Vector3f[] {new Vector3f(c.getLocation()), new Vector3f(c.getUp()),
            new Vector3f(c.getDirection())});
    }

    @After
    public void restoreCamera() throws Exception {
        Camera c = game.cam();
        game.on(() -> {
            c.setLocation(view[0]);
            // Looking at location plus direction, with the saved up, restores the orientation
            // along with the place.
            c.lookAt(view[0].add(view[2]), view[1]);
            return null;
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Each check runs on the game thread, so conditions are tested at most once per frame.
        while (!game.on(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static Node soldier() {
        return (Node) ((Node) game.root().getChild("units")).getChild("soldier");
    }

    private static Vector3f position() {
        return new Vector3f(soldier().getLocalTranslation());
    }

    private static String anim() {
        // Controller 0 of the soldier's first child, the model; its min and max times are the
        // frame range of the animation playing.
        KeyframeController k = (KeyframeController) soldier().getChild(0).getController(0);
        for (Animation a : ANIMS.values()) {
            // Exact comparison of frame numbers; null when no animation has that range.
            if (a.getStartFrame() == k.getMinTime() && a.getEndFrame() == k.getMaxTime()) {
                return a.getName();
            }
        }
        return null;
    }

    private static Vector3f ground(float x, float z) {
        // Asks for the terrain point under (x, 1000, z), on the test's own load of the same map.
        return TerrainTools.getTerrainPosition(game.terrain, new Vector3f(x, 1000, z)).getPosition();
    }

    /** The canvas point (origin top left) showing world point p: 45 degrees vertically. */
    private static int[] screen(Vector3f p) {
        Camera cam = game.cam();
        Vector3f r = p.subtract(cam.getLocation());
        // Half the visible height at the point's depth: tan 22.5° is about 0.414, so at depth 10
        // it is about 4.14; w scales it by the canvas's aspect.
        float h = r.dot(cam.getDirection()) * FastMath.tan(22.5f * FastMath.DEG_TO_RAD);
        float w = h * canvas.getWidth() / canvas.getHeight();
        // Offsets along left and up over those halves give -1 to 1 with left and up positive; 1
        // minus that, times half the size, counts pixels from the top left, so a point on the view
        // axis lands at (width/2, height/2) and one with r·left = w at x = 0.
        return new int[] {Math.round((1 - r.dot(cam.getLeft()) / w) * canvas.getWidth() / 2),
            Math.round((1 - r.dot(cam.getUp()) / h) * canvas.getHeight() / 2)};
    }

    private static void click(int button, Vector3f world) throws Exception {
        // Computed on the game thread, so the camera cannot move between the reads screen makes.
        int[] p = game.on(() -> screen(world));
        game.send(in -> {
            // A press and a release at the same point, with a click count of 1.
            in.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, p[0], p[1], 1, false, button));
            in.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, p[0], p[1], 1, false, button));
        });
    }

    private static Geometry loop(String name) {
        // Null when that name has no selection loop on the root.
        return (Geometry) game.root().getChild("selection " + name);
    }

    /** The middle of a loop's 24 points, in the xz plane. */
    private static Vector3f centre(Geometry loop) {
        Vector3f sum = new Vector3f();
        for (Vector3f v : loop.getVertices()) {
            sum.addLocal(v);
        }
        return new Vector3f(sum.x / 24, 0, sum.z / 24);
    }

    /**
     * Ignores y, since a loop and what it circles need not be at the same height.
     */
    private static void assertOver(Vector3f expected, Vector3f actual, float delta) {
        assertEquals(expected.x, actual.x, delta);
        assertEquals(expected.z, actual.z, delta);
    }

    /** Right-clicks the ground at (x, z), the middle of a tile, and waits for the soldier there. */
    private static void order(float x, float z) throws Exception {
        click(MouseEvent.BUTTON3, ground(x, z));
        // Exact equality: the check waits until the unit stands exactly on the ordered point.
        await(() -> "stand".equals(anim()) && position().x == x && position().z == z);
    }

    /** A unit stops in the middle of the tile: (99, -193) for (98, -192). */
    @Test
    public void firstFrameWalkReachesItsDestinationAndStands() throws Exception {
        // Half a tile either way covers the shift from the ordered point to the middle of its
        // tile.
        assertOver(new Vector3f(98, 0, -192), walkEnd, game.terrain.getTileRealSize() / 2f);
        // Once the walk ends, its path markers are gone and the unit holds its model alone.
        for (Spatial s : game.on(() -> new ArrayList<>(game.root().getChildren()))) {
            // Any other child of the root, such as a path marker, fails with its name.
            assertTrue(s.getName(), s.getName().matches("terrain|units|objects|Mouse Input|selection .*"));
        }
        assertEquals(1, (int) game.on(() -> soldier().getChildren().size()));
    }

    @Test
    public void leftClickSelectsUnitOrObjectAndDrawsItsLoop() throws Exception {
        // Clicking at the soldier's own position selects it.
        click(MouseEvent.BUTTON1, game.on(SgaTest::position));
        assertSame(game.root(), game.on(() -> loop("soldier").getParent()));
        assertOver(game.on(SgaTest::position), game.on(() -> centre(loop("soldier"))), 1e-3f);

        Vector3f crate = game.on(() -> new Vector3f(game.root().getChild("crate01").getWorldTranslation()));
        assertEquals(new Vector3f(2, 20, -2), crate);
        game.on(() -> {
            // Turns the camera onto the crate so the click lands on it; restoreCamera turns it
            // back.
            game.cam().lookAt(crate, Vector3f.UNIT_Y);
            return null;
        });
        click(MouseEvent.BUTTON1, crate);
        // Selecting the crate drops the soldier's loop.
        assertNull(game.on(() -> loop("soldier")));
        assertOver(crate, game.on(() -> centre(loop("crate01"))), 1e-3f);

        // A left click on bare ground a few units from the crate clears every selection.
        click(MouseEvent.BUTTON1, ground(crate.x + 5, crate.z - 5));
        assertNull(game.on(() -> loop("crate01")));
        assertNull(game.on(() -> loop("soldier")));
    }

    @Test
    public void rightClickOnGroundSendsTheSelectedUnitOnly() throws Exception {
        // A left click on ground first clears any selection left by an earlier test.
        click(MouseEvent.BUTTON1, ground(80, -165));
        Vector3f before = game.on(SgaTest::position);
        click(MouseEvent.BUTTON3, ground(111, -185));
        assertEquals("stand", game.on(SgaTest::anim));
        // With nothing selected the right click moves no unit.
        assertEquals(before, game.on(SgaTest::position));

        // Reselects the soldier where it still stands.
        click(MouseEvent.BUTTON1, before);
        order(111, -185);
        order(91, -175); // at greater z
    }

    @Test
    public void loopFollowsTheMovingUnit() throws Exception {
        click(MouseEvent.BUTTON1, game.on(SgaTest::position));
        Vector3f start = game.on(SgaTest::position);
        click(MouseEvent.BUTTON3, ground(95, -165));
        // An array, so the lambda can set it across frames.
        boolean[] moved = {false};
        await(() -> {
            // Checked on every frame of the walk; a failure comes back through on's FutureTask.
            assertOver(position(), centre(loop("soldier")), 1e-3f);
            // Requires real movement, so a stand before the walk begins does not end the wait.
            moved[0] |= position().distance(start) > 1;
            return moved[0] && "stand".equals(anim());
        });
    }

    private static Consumer<InputHandler> key(boolean pressed, int code, int location) {
        KeyEvent e = new KeyEvent(canvas, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code,
                KeyEvent.CHAR_UNDEFINED, location);
        // One event is built, and the returned handler sends it as a press or a release.
        return pressed ? in -> in.keyPressed(e) : in -> in.keyReleased(e);
    }

    private static MouseEvent move(int x, int y) {
        // A plain move: no click and no button.
        return new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false, 0);
    }

    @Test
    public void altAndMoveTurnsTheCamera() throws Exception {
        game.send(in -> {
            in.mouseMoved(move(300, 200));
            in.mouseMoved(move(320, 210));
        });
        // Without Alt, moves leave the direction unchanged.
        assertEquals(view[2], game.on(() -> new Vector3f(game.cam().getDirection())));

        game.send(key(true, KeyEvent.VK_ALT, KeyEvent.KEY_LOCATION_LEFT));
        game.send(in -> in.mouseMoved(move(340, 220)));
        game.send(key(false, KeyEvent.VK_ALT, KeyEvent.KEY_LOCATION_LEFT));
        assertNotEquals(view[2], game.on(() -> new Vector3f(game.cam().getDirection())));
    }

    @Test
    public void wheelNotchMovesTheCameraSixUnitsAlongItsView() throws Exception {
        // Rotation -1, scroll amount 3: one notch of the wheel away from the user.
        game.send(in -> in.mouseWheelMoved(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 320, 240,
                0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1)));
        Vector3f moved = game.on(() -> new Vector3f(game.cam().getLocation()));
        // The location moved six units along the saved direction.
        assertEquals(0, moved.distance(view[0].add(view[2].mult(6))), 1e-4f);
    }

    @Test
    public void cKeyPrintsTheCamera() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Auto-flushing, so every print is in out before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            game.send(in -> { });
            // An empty send prints nothing, so any output after it comes from the key.
            assertEquals("", out.toString());
            game.send(key(true, KeyEvent.VK_C, KeyEvent.KEY_LOCATION_STANDARD));
            game.send(key(false, KeyEvent.VK_C, KeyEvent.KEY_LOCATION_STANDARD));
        } finally {
            System.setOut(stdout);
        }
        String nl = System.lineSeparator();
        // Printed in the order location, direction (labelled LOOKAT), up; startsWith lets the key
        // print more after these lines.
        assertTrue(out.toString(), out.toString().startsWith("CAMERA LOCATION : " + view[0] + nl
                + "CAMERA LOOKAT : " + view[2] + nl + "CAMERA UP : " + view[1] + nl));
    }
}
