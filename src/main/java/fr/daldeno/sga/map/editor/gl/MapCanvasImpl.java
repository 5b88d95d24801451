package fr.daldeno.sga.map.editor.gl;

import com.jme.bounding.BoundingBox;
import com.jme.image.Texture;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyLookDownAction;
import com.jme.input.action.KeyLookUpAction;
import com.jme.input.action.KeyRotateLeftAction;
import com.jme.input.action.KeyRotateRightAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.intersection.BoundingPickResults;
import com.jme.intersection.PickResults;
import com.jme.math.Ray;
import com.jme.math.Triangle;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;
import com.jme.scene.state.CullState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;
import com.jme.scene.state.WireframeState;
import com.jme.scene.state.ZBufferState;
import com.jme.util.TextureManager;
import com.jme.util.geom.Debugger;
import com.jmex.awt.SimpleCanvasImpl;

import fr.daldeno.sga.config.SgaConstants;
import fr.daldeno.sga.map.editor.swing.MapMenu;
import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainManager;
import fr.daldeno.sga.terrain.TerrainPosition;
import fr.daldeno.sga.terrain.TerrainTools;
import fr.daldeno.sga.terrain.layer.DecalUtil;
import fr.daldeno.sga.terrain.layer.TextureDetailUtil;
import fr.daldeno.sga.terrain.object.Decal;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The map editor's canvas.
 * 
 */
public class MapCanvasImpl extends SimpleCanvasImpl implements MouseListener,
        MouseMotionListener, KeyListener {

	/** The editor's menu. */
	private MapMenu menu = null;
	/** True when mouse is clicked. */
	private boolean mouseClicked = false;
	/** Position of the mouse click. */
	private Vector2f mousePoint = null;
	/** Pick results. */
	private PickResults pr = null;
	/** The current terrain. */
	private Terrain terrain = null;

	/** Mouse old position. */
	private Vector2f oldMousePoint = null;
	/** Mouse new position. */
	private Vector2f newMousePoint = null;
	/** Camera action for looking down. */
	private KeyLookDownAction lookDown = null;
	/** Camera action for looking up. */
	private KeyLookUpAction lookUp = null;
	/** Camera action for rotating to the left. */
	private KeyRotateLeftAction rotateLeft = null;
	/** Camera action for rotating to the right. */
	private KeyRotateRightAction rotateRight = null;
	/** Camera action for moving forwards. */
	private KeyForwardAction forward = null;
	/** Camera action for moving backwards. */
	private KeyBackwardAction backward = null;
	/** Camera action for strafing to the left. */
	private KeyStrafeLeftAction strafeLeft = null;
	/** Camera action for strafing to the right. */
	private KeyStrafeRightAction strafeRight = null;
	/** Name of the pressed key. */
	private String keyPressed = null;
	/** Default mouse camera speed. */
	private static final float MOUSE_CAMERA_SPEED = 1.0f;
	/** Default key camera speed. */
	private static final float KEY_CAMERA_SPEED = 50.0f;

	/** True if "control" key is pressed. */
	private boolean controlPressed = false;
	/** True if "shift" key is pressed. */
	private boolean shiftPressed = false;
	/** True if mouse's left button is pressed. */
	private boolean leftButtonPressed = false;
	/** True if mouse's right button is pressed. */
	private boolean rightButtonPressed = false;
	/** Name of the current selected decal. */
	private String selectedDecal = null;
	/** True if the current selected decal has to be deleted. */
	private boolean deleteSelectedDecal = false;

	/** True if the editor draws the bounding boxes. */
	private boolean drawBounds = false;

	/** True for the first update call. */
	private boolean firstTime = true;

	/** Terrain to load. */
	private File loadTerrain = null;

	/** The class logger. */
	public static final Logger LOGGER = Logger.getLogger(MapCanvasImpl.class);

	/**
	 * Constructs a new canvas.
	 * 
	 * @param width The canvas's width.
	 * @param height The canvas's height.
	 * @param menuOrig The canvas's menu.
	 */
	public MapCanvasImpl(final int width, final int height,
	        final MapMenu menuOrig) {
		super(width, height);
		this.menu = menuOrig;
	}

	/**
	 * Initializes the scene and add some objects to it.
	 */
	@Override
	public void simpleSetup() {
		try {
			// Creates the scene.
			super.simpleSetup();
			final CullState cs = renderer.createCullState();
			cs.setCullMode(2);
			cs.setEnabled(true);
			rootNode.setRenderState(cs);
			final ZBufferState buf = renderer.createZBufferState();
			buf.setFunction(3);
			buf.setEnabled(true);
			rootNode.setRenderState(buf);

			// Creates the terrain.
			final TerrainManager loader = new TerrainManager();
			// The initial terrain always comes from this fixed path; any failure during setup
			// prints the stack trace and exits with status 1.
			this.terrain = loader.load(new File("media/maps/bridge.map"),
			        this.renderer);
			rootNode.attachChild(terrain.getNode());

			// Configure the camera.
			cam.setLocation(new Vector3f(50.0f, 50.0f, -50.0f));
			cam.lookAt(new Vector3f(0.0f, 0.0f, 0.0f), Vector3f.UNIT_Y);
			cam.update();

			// Creates the pick results, the nearest first.
			pr = new BoundingPickResults();
			pr.setCheckDistance(true);

			// Creates the "look down" camera action.
			lookDown = new KeyLookDownAction(cam, MOUSE_CAMERA_SPEED);

			// Creates the "look up" camera action.
			lookUp = new KeyLookUpAction(cam, MOUSE_CAMERA_SPEED);

			// Creates the "rotate left" camera action.
			rotateLeft = new KeyRotateLeftAction(cam, MOUSE_CAMERA_SPEED);

			// Creates the "rotate right" camera action.
			rotateRight = new KeyRotateRightAction(cam, MOUSE_CAMERA_SPEED);

			// Creates the "forward" camera action.
			forward = new KeyForwardAction(cam, KEY_CAMERA_SPEED);

			// Creates the "backward" camera action.
			backward = new KeyBackwardAction(cam, KEY_CAMERA_SPEED);

			// Creates the "strafeLeft" camera action.
			strafeLeft = new KeyStrafeLeftAction(cam, KEY_CAMERA_SPEED);

			// Creates the "strafeRight" camera action.
			strafeRight = new KeyStrafeRightAction(cam, KEY_CAMERA_SPEED);

			// The render states set above reach the children only after this call.
			rootNode.updateRenderState();
		} catch (final Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Updates scene objets.
	 */
	@Override
	public void simpleUpdate() {
		super.simpleUpdate();

		// Load the new terrain if necessary.
		if (this.loadTerrain != null) {
			// The old terrain node is detached before the new one is attached, and the request is
			// cleared afterward, so each request loads exactly once.
			this.terrain.getNode().removeFromParent();
			final TerrainManager loader = new TerrainManager();
			this.terrain = loader.load(this.loadTerrain, this.renderer);
			rootNode.attachChild(this.terrain.getNode());
			rootNode.updateRenderState();
			this.loadTerrain = null;
			// The decal and the patch selected on the old terrain are forgotten with it.
			this.selectedDecal = null;
			this.menu.setSelectedPatch(null);
		}

		// Stop the first time update.
		if (this.firstTime) {
			this.firstTime = false;
		}

		// Delete the decal if necessary.
		if (this.deleteSelectedDecal) {
			// A decal is only named here after mouseSelectDecal has picked it, and that method
			// always attaches "decal_bbox" first, so the child looked up below is present when
			// this runs.
			this.terrain.getDecals().remove(this.selectedDecal);
			this.terrain.getLayerDecalsNode().getChild(this.selectedDecal)
			        .removeFromParent();
			rootNode.getChild("decal_bbox").removeFromParent();
			this.selectedDecal = null;
			this.deleteSelectedDecal = false;
		}

		// Handles a mouse click.
		if (this.mouseClicked) {
			this.mouseClicked = false;
			final Vector3f worldCoords = cam.getWorldCoordinates(
			        this.mousePoint, 0);
			final Vector3f worldCoords2 = cam.getWorldCoordinates(
			        this.mousePoint, 1);
			// The ray starts on the near plane (depth 0) and points toward the far plane (depth
			// 1); subtractLocal changes worldCoords2 in place to hold the direction.
			final Ray mouseRay = new Ray(worldCoords, worldCoords2
			        .subtractLocal(worldCoords));

			// Performs a pick using a bounding pick.
			this.pr.clear();
			// In decal mode, a Control-click selects a decal; a plain click creates one only when
			// a decal file is chosen.
			if (this.menu.getCurrentMenuType() == MapMenu.MENU_TYPE_DECAL) {
				if (this.controlPressed
				        && this.menu.getCurrentMenuType() == MapMenu.MENU_TYPE_DECAL) {
					LOGGER.debug("SELECTED");
					mouseSelectDecal(mouseRay);
				} else if (this.menu.getSelectedDecalFile() != null) {
					// Create a new decal.
					mouseCreateDecal(mouseRay);
				}
			} else if (this.menu.getCurrentMenuType() == MapMenu.MENU_TYPE_TEXTURE) {
				// Select a patch.
				mouseSelectPatch(mouseRay);
			}
		}

		// Mouse dragged event.
		if (this.oldMousePoint != null && this.newMousePoint != null
		        && !this.oldMousePoint.equals(this.newMousePoint)) {
			// In decal mode, Shift with the left button rotates, Shift with the right button
			// scales, and the right button alone moves the selected decal; a left drag without
			// Shift, or any drag with no decal selected, does nothing. Outside decal mode, any drag
			// turns the camera.
			if (this.shiftPressed
			        && this.menu.getCurrentMenuType() == MapMenu.MENU_TYPE_DECAL) {
				if (this.leftButtonPressed && this.selectedDecal != null) {
					// Rotate decal.
					LOGGER.debug("ROTATED");
					mouseRotateDecal();
				} else if (this.rightButtonPressed && this.selectedDecal != null) {
					// Scale decal.
					LOGGER.debug("SCALED");
					mouseScaleDecal();
				}
			} else if (this.menu.getCurrentMenuType() == MapMenu.MENU_TYPE_DECAL) {
				if (this.rightButtonPressed && this.selectedDecal != null) {
					// Move decal.
					LOGGER.debug("MOVED");
					mouseMoveDecal();
				}
			} else {
				// Move camera.
				mouseMoveCamera();
			}
			// Moving the old point forward makes each frame act only on the motion since the last
			// frame; dragging from x=100 to 110 and then to 115 gives deltas of -10 and then -5.
			this.oldMousePoint = new Vector2f(this.newMousePoint);
		}

		// Press key events
		if (this.keyPressed != null) {
			keyMoveCamera();
		}

		// Pick results are cleared at the end of each frame, as well as before each pick, so no
		// stale picks carry over.
		if (this.pr != null) {
			pr.clear();
		}
	}

	/**
	 * Applies a detail texture to the terrain.
	 * 
	 * @param textureFile The detail texture.
	 * @param selectedPatch The targeted patch.
	 */
	public void applyDetailTexture(final File textureFile,
	        final String selectedPatch) {
		// Loads the texture.
		final Texture detailTexture = TextureManager.loadTexture(textureFile
		        .getAbsolutePath(), Texture.MM_LINEAR, Texture.FM_LINEAR, 1.0f,
		        true);
		detailTexture.setMipmapState(Texture.MM_LINEAR_LINEAR);
		detailTexture.setWrap(Texture.WM_WRAP_S_WRAP_T);

		// Applies the texture to the object.
		final TriMesh mesh = (TriMesh) this.terrain
		        .getLayerTextureDetailNode().getChild(selectedPatch);
		// selectedPatch must name a TriMesh child of the detail node; if getChild returns null,
		// this line throws a NullPointerException.
		final TextureState ts = (TextureState) mesh
		        .getRenderState(RenderState.RS_TEXTURE);
		ts.setTexture(detailTexture);
		// This refreshes the mesh's render state so the new texture is applied.
		mesh.updateRenderState();
		// Records the texture's index at the patch's indexes, so a save keeps it.
		final int[] patch = TextureDetailUtil.getPatchIndexes(selectedPatch);
		this.terrain.getManager().getDetailIndexes()[patch[0]][patch[1]] = Arrays
		        .asList(SgaConstants.DETAIL_FILES).indexOf(textureFile);
	}

	/**
	 * Mouse clicked event.
	 * 
	 * @param event The mouse event.
	 */
	public void mouseClicked(final MouseEvent event) {
		this.mouseClicked = true;
		// jME screen coordinates start at the bottom left while AWT starts at the top left, so Y
		// is flipped; with a height of 600, a click at y=100 becomes 500.
		this.mousePoint = new Vector2f(event.getX(), this.height
		        - event.getY());
	}

	/** Mouse pressed event */
	public void mousePressed(final MouseEvent event) {
		// Drag points keep AWT coordinates with Y unflipped, so the drag deltas below have Y
		// growing downward, unlike click points.
		this.oldMousePoint = new Vector2f(event.getX(), event.getY());
		if (event.getButton() == MouseEvent.BUTTON1) {
			leftButtonPressed = true;
		}
		if (event.getButton() == MouseEvent.BUTTON3) {
			rightButtonPressed = true;
		}
	}

	/** Mouse released event */
	public void mouseReleased(final MouseEvent event) {
		// Clearing both points stops drag handling until the next press.
		this.oldMousePoint = null;
		this.newMousePoint = null;
		this.leftButtonPressed = false;
		this.rightButtonPressed = false;
	}

	/** Mouse entered event */
	public void mouseEntered(final MouseEvent event) {
		//nothing
	}

	/** Mouse exited event */
	public void mouseExited(final MouseEvent event) {
		//nothing
	}

	/**
	 * Returns the current terrain.
	 * 
	 * @return The current terrain.
	 */
	public Terrain getTerrain() {
		return this.terrain;
	}

	/** Mouse dragged event */
	public void mouseDragged(final MouseEvent event) {
		this.newMousePoint = new Vector2f(event.getX(), event.getY());
	}

	/** Mouse moved event */
	public void mouseMoved(final MouseEvent event) {
		//nothing
	}

	/** Key Typed event */
	public void keyTyped(final KeyEvent event) {
		//nothing
	}

	/** Key Pressed event */
	public void keyPressed(final KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			System.exit(0);
		}

		// Camera moves.
		if (event.getKeyCode() == KeyEvent.VK_Z) {
			// Only one movement key is kept; the last one pressed wins.
			this.keyPressed = "forward";
		}
		if (event.getKeyCode() == KeyEvent.VK_S) {
			this.keyPressed = "backward";
		}
		if (event.getKeyCode() == KeyEvent.VK_Q) {
			this.keyPressed = "strafeLeft";
		}
		if (event.getKeyCode() == KeyEvent.VK_D) {
			this.keyPressed = "strafeRight";
		}

		// Control key.
		if (event.getKeyCode() == KeyEvent.VK_CONTROL) {
			this.controlPressed = true;
		}

		// Shift key.
		if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
			this.shiftPressed = true;
		}

		// Draw bounds.
		if (event.getKeyCode() == KeyEvent.VK_B) {
			this.drawBounds = !this.drawBounds;
		}

		// Delete decal.
		if (event.getKeyCode() == KeyEvent.VK_DELETE
		        && this.menu.getCurrentMenuType() == MapMenu.MENU_TYPE_DECAL
		        && this.selectedDecal != null) {
			// A delete is only queued while in decal mode with a decal selected; simpleUpdate
			// performs the deletion.
			this.deleteSelectedDecal = true;
		}
	}

	/** Key Released event */
	public void keyReleased(final KeyEvent event) {
		// Releasing any key clears the movement key and both modifiers together, so releasing
		// Shift also stops keyboard movement.
		this.keyPressed = null;
		this.controlPressed = false;
		this.shiftPressed = false;
	}

	/** Moves the camera when a mouse event occurs. */
	private void mouseMoveCamera() {
		// Recover the mouse translation.
		final Vector2f localTranslation = new Vector2f(this.oldMousePoint);
		// The delta is old minus new; a drag 20 pixels to the left gives x=20.
		localTranslation.set(localTranslation.subtract(this.newMousePoint));
		final InputActionEvent inputEvent = new InputActionEvent();
		if (localTranslation.x > 0) {
			// The time is 0.01 per pixel times MOUSE_CAMERA_SPEED; a 20-pixel horizontal drag
			// gives -0.2 in either branch.
			inputEvent.setTime(MOUSE_CAMERA_SPEED * localTranslation.x * -1.0f
			        * 0.01f);
			rotateRight.performAction(inputEvent);
		} else if (localTranslation.x < 0) {
			inputEvent.setTime(MOUSE_CAMERA_SPEED * localTranslation.x * 0.01f);
			rotateLeft.performAction(inputEvent);
		}
		if (localTranslation.y > 0) {
			inputEvent.setTime(MOUSE_CAMERA_SPEED * localTranslation.y * -1.0f
			        * 0.01f);
			lookUp.performAction(inputEvent);
		} else if (localTranslation.y < 0) {
			inputEvent.setTime(MOUSE_CAMERA_SPEED * localTranslation.y * 0.01f);
			lookDown.performAction(inputEvent);
		}
	}

	/** Moves the camera when a key event occurs. */
	private void keyMoveCamera() {
		final InputActionEvent inputEvent = new InputActionEvent();
		// Using the frame time makes key movement depend on elapsed time rather than frame count;
		// at 0.02 s per frame with KEY_CAMERA_SPEED 50, each step is scaled by 50 * 0.02 = 1.
		inputEvent.setTime(timer.getTimePerFrame());
		if (this.keyPressed.equals("forward")) {
			forward.performAction(inputEvent);
		}
		if (this.keyPressed.equals("backward")) {
			backward.performAction(inputEvent);
		}
		if (this.keyPressed.equals("strafeLeft")) {
			strafeLeft.performAction(inputEvent);
		}
		if (this.keyPressed.equals("strafeRight")) {
			strafeRight.performAction(inputEvent);
		}
	}

	/** Selects the clicked patch. */
	private void mouseSelectPatch(final Ray mouseRay) {
		// Performs the pick.
		this.terrain.getLayerTextureDetailNode().findPick(mouseRay, pr);
		if (pr.getNumber() != 0) {
			// Only the first pick result is used; its parent TriMesh name identifies the patch.
			final TriMesh mesh = (TriMesh) pr.getPickData(0).getTargetMesh()
			        .getParentGeom();
			this.menu.setSelectedPatch(mesh.getName());
			final BoundingBox box = (BoundingBox) mesh.getBatch(0)
			        .getModelBound();
			// A single "patch_bbox" box is reused: it is created on the first selection and only
			// resized afterward.
			Box boundingBox = (Box) rootNode.getChild("patch_bbox");
			if (boundingBox == null) {
				// Creates the bounds.
				boundingBox = new Box("patch_bbox", box.getCenter(), box.xExtent,
				        box.yExtent, box.zExtent);
				// Draws the bounds as wireframe.
				final WireframeState ws = this.renderer.createWireframeState();
				ws.setEnabled(true);
				// Attaches the bounds.
				boundingBox.setRenderState(ws);
				rootNode.attachChild(boundingBox);
				// The render state must be refreshed after attaching, or the wireframe state would
				// not take effect.
				rootNode.updateRenderState();
			} else {
				boundingBox.setData(box.getCenter(), box.xExtent, box.yExtent,
				        box.zExtent);
			}
		}
	}

	/** Creates a new decal. */
	private void mouseCreateDecal(final Ray mouseRay) {
		// Performs the pick.
		this.terrain.getLayerTextureDetailNode().findPick(mouseRay, pr);
		if (pr.getNumber() != 0) {
			final TriMesh mesh = (TriMesh) pr.getPickData(0).getTargetMesh()
			        .getParentGeom();
			if (mesh != null) {
				final ArrayList<Integer> picks = new ArrayList<Integer>();
				mesh.findTrianglePick(mouseRay, picks, 0);

				// Tests if picking something.
				if (picks != null && !(picks.isEmpty())) {
					final Vector3f[] tri = new Vector3f[3];
					// Only the first picked triangle is used to compute the click position.
					mesh.getTriangle(picks.get(0).intValue(), tri);
					if (tri != null) {
						// Computes the clicked position on the triangle.
						final TerrainPosition position = TerrainTools
						        .getClickCoordinates(mouseRay, new Triangle(
						                tri[0], tri[1], tri[2]));
						LOGGER.debug(position);
						if (position != null) {
							LOGGER.debug(position.getPosition());
							// Creates a new decal.
							final String decalName = "dec" + this.timer.getTime();
							final Decal decal = DecalUtil.createNewDecal(
							        new Vector3f(position.getPosition().x, 0,
							                position.getPosition().z),
							        decalName, this.menu.getSelectedDecalFile()
							                .getAbsolutePath(), this.terrain,
							        this.renderer);
							this.terrain.getDecals().put(decalName, decal);
							// The world bound is refreshed so later picks on the decals node can
							// reach the new decal.
							this.terrain.getLayerDecalsNode()
							        .updateWorldBound();
						}
					}
				}
			}
		}
	}

	/** Selects a decal. */
	private void mouseSelectDecal(final Ray mouseRay) {
		// Performs the pick.
		this.terrain.getLayerDecalsNode().findPick(mouseRay, pr);
		if (pr.getNumber() != 0) {
			final TriMesh mesh = (TriMesh) pr.getPickData(0).getTargetMesh()
			        .getParentGeom();
			// The mesh name is used both as the key into getDecals() and as the child name in the
			// decals node, so a decal's mesh must be named after its key.
			this.selectedDecal = mesh.getName();
			final BoundingBox box = (BoundingBox) mesh.getBatch(0)
			        .getModelBound();
			Box boundingBox = (Box) rootNode.getChild("decal_bbox");
			if (boundingBox == null) {
				// Creates the bounds.
				boundingBox = new Box("decal_bbox", box.getCenter(), box.xExtent,
				        box.yExtent, box.zExtent);
				// Draws the bounds as wireframe.
				final WireframeState ws = this.renderer.createWireframeState();
				ws.setEnabled(true);
				// Attaches the bounds.
				boundingBox.setRenderState(ws);
				rootNode.attachChild(boundingBox);
				rootNode.updateRenderState();
			} else {
				boundingBox.setData(box.getCenter(), box.xExtent, box.yExtent,
				        box.zExtent);
			}
		}
	}

	/** Rotates the current decal. */
	private void mouseRotateDecal() {
		// Recover the mouse translation.
		final Vector2f localTranslation = new Vector2f(this.oldMousePoint);
		// Rotation uses only the horizontal delta at 0.01 per pixel, so a 30-pixel drag rotates by
		// 0.3.
		localTranslation.set(localTranslation.subtract(this.newMousePoint));
		this.terrain.getDecals().get(this.selectedDecal).rotate(
		        MOUSE_CAMERA_SPEED * localTranslation.x * 0.01f, this.terrain,
		        this.renderer);
	}

	/** Scales the current decal. */
	private void mouseScaleDecal() {
		// Recover the mouse translation.
		final Vector2f localTranslation = new Vector2f(this.oldMousePoint);
		// Scaling uses the horizontal delta at 0.1 per pixel, so a 30-pixel drag gives 3.0.
		localTranslation.set(localTranslation.subtract(this.newMousePoint));
		this.terrain.getDecals().get(this.selectedDecal).scale(
		        MOUSE_CAMERA_SPEED * localTranslation.x * 0.1f, this.terrain,
		        this.renderer);
	}

	/** Moves the current decal. */
	private void mouseMoveDecal() {
		// Recover the mouse translation.
		final Vector2f localTranslation = new Vector2f(this.oldMousePoint);
		// Both axes are scaled by 0.1 per pixel, with Y still in AWT direction.
		localTranslation.set(localTranslation.subtract(this.newMousePoint));
		this.terrain.getDecals().get(this.selectedDecal).move(
		        MOUSE_CAMERA_SPEED * localTranslation.x * 0.1f,
		        MOUSE_CAMERA_SPEED * localTranslation.y * 0.1f, this.terrain,
		        this.renderer);
	}

	/** Renders the scene. */
	@Override
	public void simpleRender() {
		super.simpleRender();

		// Draw bounds if necessary.
		if (this.drawBounds) {
			Debugger.drawBounds(rootNode, renderer, true);
		}
	}

	/**
	 * Changes the current terrain manually.
	 * 
	 * @param terrain A terrain.
	 */
	public void setTerrain(final Terrain terrain) {
		// This replaces only the reference; the old node stays attached and the new one is not
		// attached, unlike setLoadTerrain.
		this.terrain = terrain;
	}

	/**
	 * Sets the terrain to load.
	 * 
	 * @param loadTerrain The terrain to load.
	 */
	public void setLoadTerrain(final File loadTerrain) {
		// The load is deferred to the next simpleUpdate, which swaps the scene nodes.
		this.loadTerrain = loadTerrain;
	}
}
