/*
 * Runs the game in a jME window. Initialisation loads the terrain from a map file and creates one
 * soldier unit and one crate. Each is registered in GameState under its node name, and that state
 * is shared with the mouse and key handlers. It also sets the default camera and a textured
 * absolute mouse cursor. On every frame, keyManager acts on the camera first. On the first frame
 * only, the soldier is placed on the terrain and given a destination. Then the soldier is moved
 * toward it using the current timer time.
 */
package fr.daldeno.sga;

import com.jme.app.SimpleGame;
import com.jme.image.Texture;
import com.jme.input.AbsoluteMouse;
import com.jme.input.KeyBindingManager;
import com.jme.input.MouseInput;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.scene.state.AlphaState;
import com.jme.scene.state.TextureState;
import com.jme.util.LoggingSystem;
import com.jme.util.TextureManager;

import fr.daldeno.sga.config.GameState;
import fr.daldeno.sga.entity.Crate;
import fr.daldeno.sga.entity.PlayableObject;
import fr.daldeno.sga.entity.UnitObject;
import fr.daldeno.sga.gui.KeyManager;
import fr.daldeno.sga.gui.MouseManager;
import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainManager;

import java.io.File;
import java.util.logging.Level;

public class Sga extends SimpleGame {

	private AbsoluteMouse mouse = null;
	private UnitObject soldier = null;
	private PlayableObject crate = null;
	private Terrain terrain = null;
	private GameState state = null;
	private KeyManager keyManager = null;

	/**
	 * Makes the placement and destination setup in simpleUpdate run once, on the first frame after
	 * initialisation.
	 */
	private boolean isFirstTime = true;

	/**
	 * Starts Sga.
	 */
	public static void main(String[] args) {
		Sga app = new Sga();
		app.setDialogBehaviour(1);
		app.start();
	}

	protected void simpleInitGame() {
		LoggingSystem.getLogger().setLevel(Level.OFF);
		// GameState is built from the game timer and later handed to MouseManager and KeyManager,
		// so all three share one units and objects registry.
		state = new GameState(timer);
		display.setTitle("SGA");

		TerrainManager terrainManager = new TerrainManager();
		terrain = terrainManager.load(new File("media/maps/bridge.map"), display.getRenderer());
		rootNode.attachChild(terrain.getNode());

		Node unitsNode = new Node("units");

		// Any failure while building the soldier ends the process, so soldier is non-null when it
		// is registered below.
		try {
			soldier = new UnitObject("soldier", new Vector3f(0, 100, 0), new File("media/models/soldat.xml"), terrain, display.getRenderer());
			soldier.setAnimationCycle(false);
			soldier.setAnimation("stand");
			unitsNode.attachChild(soldier.getNode());
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Units are keyed by node name, so here the key is "soldier".
		state.getUnits().put(soldier.getNode().getName(), soldier);

		rootNode.attachChild(unitsNode);

		Node objectsNode = new Node("objects");

		try {
			crate = new Crate("crate01", new Vector3f(2, 20, -2), display.getRenderer());
			objectsNode.attachChild(crate.getNode());
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Objects are keyed the same way, here "crate01".
		state.getObjects().put(crate.getNode().getName(), crate);

		rootNode.attachChild(objectsNode);

		// Position de caméra par défaut
		cam.setLocation(new Vector3f(36.431885f, 29.762047f, -199.84944f));
		cam.lookAt(new Vector3f(37.230427f, 29.48588f, -199.31459f), new Vector3f(0.22945377f, 0.9611098f, 0.15368453f));
		cam.update();

		lightState.setEnabled(false);

		mouse = new AbsoluteMouse("Mouse Input", display.getWidth(), display.getHeight());
		// Starts the cursor at the screen centre using integer division. For example, 1024x768
		// gives (512, 384).
		mouse.setLocalTranslation(new Vector3f(display.getWidth() / 2, display.getHeight() / 2, 0));
		TextureState cursor = display.getRenderer().createTextureState();
		cursor.setEnabled(true);
		cursor.setTexture(TextureManager.loadTexture(Sga.class.getClassLoader().getResource("jmetest/data/cursor/cursor1.png"),
				Texture.MM_LINEAR, Texture.FM_LINEAR));
		mouse.setRenderState(cursor);

		// Registration lets the input handler move the cursor with the mouse.
		mouse.registerWithInputHandler(input);

		// Source ONE and destination ONE_MINUS_SRC_ALPHA blend the cursor image over the scene.
		// The GREATER alpha test drops the pixels that fail it.
		AlphaState as1 = display.getRenderer().createAlphaState();
		as1.setBlendEnabled(true);
		as1.setSrcFunction(AlphaState.SB_ONE);
		as1.setDstFunction(AlphaState.DB_ONE_MINUS_SRC_ALPHA);
		as1.setTestEnabled(true);
		as1.setTestFunction(AlphaState.TF_GREATER);
		mouse.setRenderState(as1);

		rootNode.attachChild(mouse);

		// The listener gets the root node, camera, display, shared state and terrain so mouse
		// actions can act on the scene and the registered units.
		MouseInput.get().addListener(new MouseManager(rootNode, cam, display, state, terrain));
		// 56 and 184: left and right Alt keys
		KeyBindingManager.getKeyBindingManager().add("alt", 56);
		KeyBindingManager.getKeyBindingManager().add("alt", 184);
		KeyBindingManager.getKeyBindingManager().add("cam", 46);
		keyManager = new KeyManager(state);

		// Runs after the cursor's texture and alpha states are set so they reach it through
		// rootNode.
		rootNode.updateRenderState();
	}

	@Override
	protected void simpleRender() {
		super.simpleRender();
	}

	@Override
	protected void simpleUpdate() {
		super.simpleUpdate();

		// Key actions are applied to the camera before the soldier moves each frame.
		keyManager.doAction(cam);

		if (isFirstTime) {
			// The soldier is placed before goToDest, and the current timer time is passed as the
			// start time of the trip.
			soldier.putOnTerrain(new Vector3f(68, 100, -132), terrain, display.getRenderer());
			soldier.goToDest(new Vector3f(98, 100, -192), timer.getTime(), terrain, rootNode);
			isFirstTime = false;
		}
		// Runs every frame, the first included, so movement starts on the same frame the
		// destination is set.
		soldier.move(timer.getTime(), rootNode);
	}

}
