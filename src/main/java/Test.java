/*
 * Opens a jME window that shows only the terrain built by Terrain from the renderer, attached
 * under the root node. Logging is turned off, a cull state is set on the root node, and the camera
 * is placed above the terrain looking at the origin. Lighting is disabled.
 */
import com.jme.app.SimpleGame;
import com.jme.math.Vector3f;
import com.jme.scene.state.CullState;
import com.jme.util.LoggingSystem;

import fr.daldeno.sga.terrain.Terrain;

import java.util.logging.Level;

public class Test extends SimpleGame {

	public static void main(String[] args) {
		Test app = new Test();
		app.setDialogBehaviour(1);
		app.start();
	}

	protected void simpleInitGame() {
		LoggingSystem.getLogger().setLevel(Level.OFF);
		display.setTitle("SGA");

		CullState cs = display.getRenderer().createCullState();
		cs.setCullMode(0);
		cs.setEnabled(true);
		rootNode.setRenderState(cs);

		Terrain terrain = new Terrain(display.getRenderer());
		rootNode.attachChild(terrain.getNode());

		cam.setLocation(new Vector3f(100f, 100f, -100f));
		cam.lookAt(new Vector3f(0f, 0f, 0f), Vector3f.UNIT_Y);
		// The camera's new location and orientation only take effect once update is called.
		cam.update();

		lightState.setEnabled(false);
		// Render states set on rootNode reach its children only after this call, so it runs after
		// every state and child is in place.
		rootNode.updateRenderState();
	}

	@Override
	protected void simpleRender() {
		super.simpleRender();
	}

	@Override
	protected void simpleUpdate() {
		super.simpleUpdate();
	}

}
