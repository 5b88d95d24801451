/*
 * Opens a fresh MapFrame before each test and drives it as a user would: menu commands go straight
 * to MapMenu.actionPerformed, list picks and file choices are set on their Swing components, and
 * mouse and key events are dispatched to the canvas component. Every read and dispatch runs
 * through call on the AWT thread, and results are polled with waitFor. Commands that open a modal
 * dialog are posted with invokeLater and answered from the test thread by finding the dialog.
 * After each test the windows it opened are disposed, and anything the AWT thread threw fails the
 * test.
 */
package fr.daldeno.sga.map.editor.swing;

import static java.awt.event.KeyEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import com.jme.math.*;
import com.jme.scene.*;
import com.jme.scene.state.TextureState;
import com.jme.system.DisplaySystem;

import fr.daldeno.sga.map.editor.gl.MapCanvasImpl;
import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.object.Decal;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import javax.swing.*;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreeNode;

import org.junit.*;

/**
 * The editor as MapEditor opens it, on bridge.map (flat ground, camera at (50, 50, -50) facing the
 * origin): commands go to MapMenu, mouse and key events to the canvas, whose updates run on the AWT
 * thread, where the checks read; dialogs are answered from here.
 */
public class MapEditorTest {

	/**
	 * Holds test.map and test_inpass.png.
	 */
	private static final File MAPS = new File("src/test/resources/maps");

	private MapFrame frame;
	private MapCanvasImpl canvas;
	/**
	 * The windows open before the test, so close disposes only those the test opened.
	 */
	private List<Window> others;
	/** What the AWT thread, which runs the canvas's updates, throws. */
	private final List<Throwable> thrown = new CopyOnWriteArrayList<>();

	@Before
	public void open() throws Exception {
		others = Arrays.asList(Window.getWindows());
		// Set before the frame is built, so errors thrown while it starts are counted too.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		frame = call(() -> {
			MapFrame f = new MapFrame();
			f.setVisible(true);
			return f;
		});
		canvas = (MapCanvasImpl) frame.impl;
		// The terrain arrives after the frame shows, so each test starts only once it is there.
		waitFor(() -> canvas.getTerrain() != null);
	}

	@After
	public void close() throws Exception {
		// The frame's repaint thread loops on comp.repaint(): with no canvas it ends, quietly.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getEnclosingClass() == MapFrame.class) {
				// A handler of its own overrides the default one, so that expected end is not
				// counted in thrown.
				t.setUncaughtExceptionHandler((th, e) -> { });
			}
		}
		edt(() -> {
			// Disposes the frame, its tool windows and any dialog still open.
			Arrays.stream(Window.getWindows()).filter(w -> !others.contains(w)).forEach(Window::dispose);
			frame.comp = null;
		});
		// Cleared so threads of later tests do not report into this list.
		Thread.setDefaultUncaughtExceptionHandler(null);
		if (!thrown.isEmpty()) {
			// The first throwable is attached as the cause.
			throw new AssertionError("the AWT thread threw " + thrown.size() + " times", thrown.get(0));
		}
	}

	@Test
	public void loadOffersMapFilesAndReplacesTheTerrainForgettingTheSelections() throws Exception {
		action("decalMode");
		pick(2);
		// bridge.map already holds one decal, so the click makes two.
		click(0.5f, 0.9f, 0, () -> decals().size() == 2);
		// A Ctrl click selects the decal under the pointer and draws its outline.
		click(0.5f, 0.9f, VK_CONTROL, () -> canvas.getRootNode().getChild("decal_bbox") != null);
		action("textureMode");
		click(0.5f, 0.75f, 0, () -> frame.menu.getSelectedPatch() != null);
		Terrain old = call(canvas::getTerrain);
		// Posted with invokeLater because the chooser is modal.
		later("loadFile");
		JFileChooser chooser = waitFind(JFileChooser.class);
		FileFilter filter = chooser.getFileFilter();
		// The filter shown is the only one offered.
		assertEquals(Arrays.asList(filter), Arrays.asList(chooser.getChoosableFileFilters()));
		// Accepts a folder and a .map file.
		assertTrue(filter.accept(MAPS) && filter.accept(new File(MAPS, "test.map")));
		assertFalse(filter.accept(new File(MAPS, "test_inpass.png")));
		approve(chooser, new File(MAPS, "test.map"));

		// Compared by identity: a new Terrain object means the load is done.
		waitFor(() -> canvas.getTerrain() != old);
		Terrain loaded = call(canvas::getTerrain);
		assertEquals(32, loaded.getTilesX());
		assertEquals(Collections.singleton("crater"), loaded.getDecals().keySet());
		assertSame(canvas.getRootNode(), loaded.getNode().getParent());
		// The new terrain's node replaces the old one under the root.
		assertNull(old.getNode().getParent());

		// Apply texture and Delete find no selection on the new map; its own decal can be deleted.
		pick(2);
		// With an entry picked but no patch selected on the new map, the index stays as the file
		// gave it.
		action("applyTexture");
		assertEquals(3, loaded.getManager().getDetailIndexes()[0][0]);
		action("decalMode");
		// Nothing is selected, so there is nothing to wait for.
		key(VK_DELETE, () -> true);
		// The outline drawn now, kept so the next Ctrl click can be seen to replace it.
		Vector3f[] outline = call(this::decalOutline);
		click(0.5f, 0.9f, VK_CONTROL, () -> !Arrays.equals(outline, decalOutline()));
		// The map's own decal, once selected, is deleted.
		key(VK_DELETE, () -> decals().isEmpty());
	}

	@Test
	public void saveAsAsksBeforeOverwritingAndKeepsEditsForLoad() throws Exception {
		action("decalMode");
		pick(2);
		click(0.5f, 0.75f, 0, () -> decals().size() == 2);
		// Two more decals make three; the one at 0.9 is then selected and deleted.
		click(0.5f, 0.9f, 0, () -> decals().size() == 3);
		click(0.5f, 0.9f, VK_CONTROL, () -> canvas.getRootNode().getChild("decal_bbox") != null);
		key(VK_DELETE, () -> decals().size() == 2);
		action("textureMode");
		// Entry 3 on the first patch, the value checked after the reload.
		pick(3);
		click(0.5f, 0.75f, 0, () -> frame.menu.getSelectedPatch() != null);
		action("applyTexture");
		Terrain saved = call(canvas::getTerrain);

		File file = File.createTempFile("saved", ".map");
		file.deleteOnExit();
		// The file exists and holds "x", so Save As must ask, and an overwrite shows in its bytes.
		Files.write(file.toPath(), "x".getBytes());
		// No and a closed dialog keep the file as it was, which the top of each pass checks; Yes
		// writes the map over it.
		for (int answer : new int[] {JOptionPane.NO_OPTION, JOptionPane.CLOSED_OPTION, JOptionPane.YES_OPTION}) {
			assertEquals("x", new String(Files.readAllBytes(file.toPath())));
			later("saveAs");
			approve(waitFind(JFileChooser.class), file);
			answer("Overwrite this file ?", answer);
		}
		later("loadFile");
		// Loads what was saved.
		approve(waitFind(JFileChooser.class), file);
		waitFor(() -> canvas.getTerrain() != saved);

		Terrain loaded = call(canvas::getTerrain);
		assertEquals(3, loaded.getManager().getDetailIndexes()[0][0]);
		// Every patch's index, not only the edited one, survives the save and reload.
		assertArrayEquals(saved.getManager().getDetailIndexes(), loaded.getManager().getDetailIndexes());
		assertEquals(saved.getDecals().keySet(), loaded.getDecals().keySet());
		for (Decal d : saved.getDecals().values()) {
			Decal l = loaded.getDecals().get(d.getName());
			assertEquals(d.getProjectorPos(), l.getProjectorPos());
			assertEquals(d.getUp(), l.getUp());
			assertEquals(d.getTexture().getImageLocation(), l.getTexture().getImageLocation());
		}
	}

	@Test
	public void applyTextureChangesTheClickedPatchOnlyWithPatchAndTexture() throws Exception {
		action("textureMode");
		// The ray meets the ground at (17, 0, -17), in the first patch.
		click(0.5f, 0.75f, 0, () -> frame.menu.getSelectedPatch() != null);
		assertEquals("TextureDetailLayer[0][0]", call(frame.menu::getSelectedPatch));
		assertNotNull(call(() -> canvas.getRootNode().getChild("patch_bbox")));
		TextureState state = call(() -> (TextureState) ((TriMesh) canvas.getTerrain()
				.getLayerTextureDetailNode().getChild("TextureDetailLayer[0][0]")).getRenderState(6));
		Object before = call(state::getTexture);
		// The same array that the later check reads: applyTexture changes it in place.
		int[][] indexes = call(() -> canvas.getTerrain().getManager().getDetailIndexes());

		action("applyTexture"); // no texture
		pick(2);
		// Choosing the mode again leaves no patch selected.
		action("textureMode"); // no patch
		action("applyTexture");
		assertSame(before, call(state::getTexture));
		// Neither applyTexture call changed the texture or the index.
		assertEquals(0, indexes[0][0]);

		click(0.5f, 0.75f, 0, () -> frame.menu.getSelectedPatch() != null);
		action("applyTexture");
		// Entry 2's texture, and index 2 in the manager.
		assertTrue(call(state::getTexture).getImageLocation().endsWith("jungle_mud_00.dds"));
		assertEquals(2, indexes[0][0]);
	}

	@Test
	public void decalModeMakesSelectsMovesTurnsResizesAndDeletesADecal() throws Exception {
		// Clicks land under the pointer once the canvas's new size reaches the implementor.
		boolean[] resized = {false};
		edt(() -> {
			frame.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					resized[0] = frame.getWidth() == 400;
				}
			});
			frame.setSize(400, 330);
		});
		waitFor(() -> resized[0]);
		action("decalMode");
		// With no decal selected, drags move, turn and resize nothing.
		for (int[] drag : new int[][] {{BUTTON3, 0}, {BUTTON1, VK_SHIFT}, {BUTTON3, VK_SHIFT}}) {
			// There is nothing to poll, so each drag just gives the canvas 200 ms.
			long frames = System.currentTimeMillis() + 200;
			drag(drag[0], drag[1], 10, 20, () -> System.currentTimeMillis() > frames);
		}
		pick(2);
		click(0.5f, 0.9f, 0, () -> decals().size() == 2);
		// The decal just made, not the map's crater01.
		Decal decal = call(() -> decals().values().stream()
				.filter(d -> !d.getName().equals("crater01")).findFirst().get());
		// 35.26 degrees down to the view's centre, plus the pixel's angle in the 45 degree view.
		int h = call(frame.comp::getHeight);
		double down = Math.atan(Math.sqrt(0.5))
				+ Math.atan((2.0 * (int) (h * 0.9f) / h - 1) * Math.tan(Math.PI / 8));
		// 50 / tan(down) is the ground distance from below the camera, split equally over x and z
		// along the diagonal to the origin: with the row term near 0.8, down is about 53.6° and x
		// about 23.9.
		float x = (float) (50 - 50 / Math.tan(down) * Math.sqrt(0.5));
		assertEquals(x, decal.getProjectorPos().x, 1e-2f);
		// z mirrors x because the camera stands on the diagonal where z = -x.
		assertEquals(-x, decal.getProjectorPos().z, 1e-2f);

		click(0.5f, 0.9f, VK_CONTROL, () -> canvas.getRootNode().getChild("decal_bbox") != null);
		// The vector itself is kept: move gives the decal a new one, so a change of identity shows
		// the move.
		Vector3f at = decal.getProjectorPos();
		drag(BUTTON3, 0, 10, 20, () -> decal.getProjectorPos() != at);
		assertEquals(at.x - 1, decal.getProjectorPos().x, 1e-4f);
		// A drag of (10, 20) pixels moves the projector by (-1, -2): a tenth of each, negated.
		assertEquals(at.z - 2, decal.getProjectorPos().z, 1e-4f);
		// up starts as the unit x vector; -30 pixels turn it by 0.3 radians about y, giving (cos
		// 0.3, 0, -sin 0.3).
		drag(BUTTON1, VK_SHIFT, -30, 0, () -> decal.getUp().x != 1);
		assertEquals(Math.cos(0.3), decal.getUp().x, 1e-4);
		assertEquals(-Math.sin(0.3), decal.getUp().z, 1e-4);
		drag(BUTTON3, VK_SHIFT, -20, 0, () -> decal.getFov() != 20);
		// The field of view starts at 20; -20 pixels widen it by 2.
		assertEquals(22, decal.getFov(), 1e-4f);

		key(VK_DELETE, () -> decals().size() == 1);
		// The decal's mesh is gone from the decals node and its outline from the root.
		assertNull(call(() -> canvas.getTerrain().getLayerDecalsNode().getChild(decal.getName())));
		assertNull(call(() -> canvas.getRootNode().getChild("decal_bbox")));
	}

	@Test
	public void objectsTreeShowsTheSceneAsItStandsAtEachOpening() throws Exception {
		// The second opening follows a patch selection, which adds an outline to the scene;
		// assertTree compares the whole root, so the tree must show it.
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				action("textureMode");
				click(0.5f, 0.75f, 0, () -> frame.menu.getSelectedPatch() != null);
			}
			action("tree");
			edt(() -> {
				TreeNode top = (TreeNode) find(JTree.class).getModel().getRoot();
				assertEquals("Objects", top.toString());
				// A single child: the editor's root node.
				assertEquals(1, top.getChildCount());
				assertTree(canvas.getRootNode(), top.getChildAt(0));
			});
		}
		assertNotNull(call(() -> canvas.getRootNode().getChild("patch_bbox")));
	}

	@Test
	public void quitAndClosingAskAndNoKeepsTheEditor() throws Exception {
		later("quit");
		// No keeps the frame on screen.
		answer("Are you sure you want to quit ?", JOptionPane.NO_OPTION);
		assertTrue(call(frame::isShowing));
		// Posted with invokeLater, since the question it raises is modal.
		EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer("Are you sure you want to quit ?", JOptionPane.NO_OPTION);
		assertTrue(call(frame::isShowing));
	}

	@Test
	public void keysMoveTheCameraAndADragTurnsIt() throws Exception {
		int[] keys = {VK_Z, VK_S, VK_Q, VK_D};
		for (int i = 0; i < keys.length; i++) {
			Vector3f[] was = call(this::view);
			// Waits until the camera has moved.
			key(keys[i], () -> !view()[0].equals(was[0]));
			Vector3f[] now = call(this::view);
			// Forward, back, left, right.
			Vector3f way = (i < 2 ? was[1] : was[2]).mult(i == 0 || i == 3 ? 1 : -1);
			// The move lies within about 1% of that line.
			assertEquals(1, now[0].subtract(was[0]).normalize().dot(way), 1e-2);
			// Moving leaves the direction as it was.
			assertEquals(0, was[1].distance(now[1]), 1e-4);
		}
		Vector3f[] was = call(this::view);
		drag(BUTTON1, 0, 20, 0, () -> !view()[1].equals(was[1]));
		Vector3f[] now = call(this::view);
		// A drag turns the camera without moving it.
		assertEquals(0, was[0].distance(now[0]), 1e-3);
		assertTrue(now[1].dot(was[2]) > 0.1f); // turned toward the drag, right
	}

	// --- driving the editor

	private void action(String command) throws Exception {
		// Returns once the command has run; a command that opens a modal dialog would block it,
		// hence later.
		edt(() -> frame.menu.actionPerformed(new ActionEvent(frame, 0, command)));
	}

	/** For commands that open a modal dialog. */
	private void later(String command) {
		EventQueue.invokeLater(() -> frame.menu.actionPerformed(new ActionEvent(frame, 0, command)));
	}

	/** Chooses an entry of the tool frame's list. */
	private void pick(int index) throws Exception {
		// The first list found among the windows shown, the tool frame's.
		edt(() -> find(JList.class).setSelectedIndex(index));
	}

	private void approve(JFileChooser chooser, File file) throws Exception {
		edt(() -> {
			chooser.setSelectedFile(file);
			// Approves as the chooser's own button would, which closes it.
			chooser.approveSelection();
		});
	}

	/** Answers the question shown, as its button would. */
	private void answer(String question, int option) throws Exception {
		JOptionPane pane = waitFind(JOptionPane.class);
		assertEquals(question, pane.getMessage());
		// Setting the value closes the pane's dialog as its button would.
		edt(() -> pane.setValue(option));
		// Waits until the dialog has gone, so the next find does not catch it.
		waitFor(() -> find(JOptionPane.class) == null);
	}

	private Map<String, Decal> decals() {
		return canvas.getTerrain().getDecals();
	}

	/** The corners of the selected decal's outline's first triangle. */
	private Vector3f[] decalOutline() {
		Vector3f[] corners = new Vector3f[3];
		((TriMesh) canvas.getRootNode().getChild("decal_bbox")).getTriangle(0, corners);
		return corners;
	}

	/** The camera's location (1 behind the near plane), direction, and the view's right. */
	private Vector3f[] view() {
		DisplaySystem d = DisplaySystem.getDisplaySystem();
		float w = frame.comp.getWidth(), h = frame.comp.getHeight();
		// Screen depth 0 is the near plane and 1 the far plane; the centre pixel's two points give
		// the view direction.
		Vector3f near = d.getWorldCoordinates(new Vector2f(w / 2, h / 2), 0);
		Vector3f ahead = d.getWorldCoordinates(new Vector2f(w / 2, h / 2), 1).subtract(near).normalize();
		// From the centre of the near plane to the middle of its right edge.
		Vector3f right = d.getWorldCoordinates(new Vector2f(w, h / 2), 0).subtract(near).normalize();
		return new Vector3f[] {near.subtract(ahead), ahead, right};
	}

	private Point at(float fx, float fy) throws Exception {
		// Truncated to whole pixels.
		return call(() -> new Point((int) (frame.comp.getWidth() * fx), (int) (frame.comp.getHeight() * fy)));
	}

	private void click(float fx, float fy, int key, BooleanSupplier done) throws Exception {
		Point p = at(fx, fy);
		// Press, release and click, so the canvas may act on any of them.
		key(key, done, mouse(MOUSE_PRESSED, BUTTON1, p), mouse(MOUSE_RELEASED, BUTTON1, p),
				mouse(MOUSE_CLICKED, BUTTON1, p));
	}

	private void drag(int button, int key, int dx, int dy, BooleanSupplier done) throws Exception {
		Point p = at(0.5f, 0.5f);
		Point q = new Point(p.x + dx, p.y + dy);
		// The mouse is released only after done holds and the key is let go.
		key(key, done, mouse(MOUSE_PRESSED, button, p), mouse(MOUSE_DRAGGED, NOBUTTON, q));
		edt(() -> frame.comp.dispatchEvent(mouse(MOUSE_RELEASED, button, q)));
	}

	/** Holds key (0: none) while the events reach the canvas, until the canvas has done. */
	private void key(int key, BooleanSupplier done, AWTEvent... events) throws Exception {
		List<AWTEvent> all = new ArrayList<>(Arrays.asList(events));
		if (key != 0) {
			// The key goes first, so it is down when the mouse events arrive.
			all.add(0, new KeyEvent(frame.comp, KEY_PRESSED, 0, 0, key, CHAR_UNDEFINED));
		}
		// All in one AWT task, so no other event runs between them.
		edt(() -> all.forEach(frame.comp::dispatchEvent));
		waitFor(done);
		if (key != 0) {
			edt(() -> frame.comp.dispatchEvent(new KeyEvent(frame.comp, KEY_RELEASED, 0, 0, key, CHAR_UNDEFINED)));
		}
	}

	private MouseEvent mouse(int id, int button, Point p) {
		return new MouseEvent(frame.comp, id, 0, 0, p.x, p.y, 1, false, button);
	}

	// --- reading it

	private static void assertTree(Spatial spatial, TreeNode node) {
		assertEquals(spatial.getName(), node.toString());
		// A leaf spatial must have a tree node with no children.
		List<Spatial> children = spatial instanceof Node ? ((Node) spatial).getChildren() : Collections.emptyList();
		assertEquals(children.size(), node.getChildCount());
		for (int i = 0; i < children.size(); i++) {
			assertTree(children.get(i), node.getChildAt(i));
		}
	}

	/** The first component of that type in a window on screen, or null. */
	private static <T> T find(Class<T> type) {
		Deque<Component> todo = new ArrayDeque<>(Arrays.asList(Window.getWindows()));
		// Hidden windows, disposed ones included, are skipped.
		todo.removeIf(w -> !w.isShowing());
		while (!todo.isEmpty()) {
			Component c = todo.poll();
			if (type.isInstance(c)) {
				// Breadth first, so the match returned is the shallowest one.
				return type.cast(c);
			}
			if (c instanceof Container) {
				todo.addAll(Arrays.asList(((Container) c).getComponents()));
			}
		}
		return null;
	}

	private static <T> T waitFind(Class<T> type) throws Exception {
		waitFor(() -> find(type) != null);
		// Found again on the AWT thread to hand back the component.
		return call(() -> find(type));
	}

	private static void edt(Runnable task) throws Exception {
		// Executors.callable gives a null result.
		call(Executors.callable(task));
	}

	/** Runs task on the AWT thread, for 20 seconds at most. */
	private static <T> T call(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		// invokeLater, not invokeAndWait, so the wait is bounded: a stuck AWT thread gives a
		// TimeoutException.
		EventQueue.invokeLater(future);
		try {
			return future.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				// Rethrows the cause itself, so a failed assertion inside the task fails the test
				// as itself.
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/** Checks on the AWT thread until true, for 20 seconds at most. */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!call(condition::getAsBoolean)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Leaves the AWT thread 10 ms between checks.
			Thread.sleep(10);
		}
	}
}
