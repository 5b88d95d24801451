/*
 * Opens a jME window that shows one animated model, a DummyObject built from an XML model file. A
 * cull state and a depth-buffer state are set on the root node and lighting is off. The model is
 * set to play its "stand" animation, and its node is attached to the root node.
 */
import com.jme.app.SimpleGame;
import com.jme.math.Vector3f;
import com.jme.scene.state.CullState;
import com.jme.scene.state.ZBufferState;
import com.jme.util.LoggingSystem;

import fr.daldeno.sga.entity.DummyObject;

import java.io.File;
import java.util.logging.Level;

public class TestAnimation extends SimpleGame {

	public static void main(String[] args) {
		TestAnimation app = new TestAnimation();
		app.setDialogBehaviour(1);
		app.start();
	}

	protected void simpleInitGame() {
		LoggingSystem.getLogger().setLevel(Level.OFF);
		display.setTitle("SGA");

		CullState cs = display.getRenderer().createCullState();
		cs.setCullMode(1);
		cs.setEnabled(true);
		rootNode.setRenderState(cs);

		ZBufferState buf = display.getRenderer().createZBufferState();
		buf.setFunction(3);
		buf.setEnabled(true);
		rootNode.setRenderState(buf);

		lightState.setEnabled(false);

		DummyObject ent = null;
		// Any failure while loading the model ends the process, so ent is never null past this
		// block.
		try {
			ent = new DummyObject("perso", new Vector3f(0, 0, -1), new File("media/models/soldat.xml"), display.getRenderer());
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
		ent.setAnimationCycle(false);
		ent.setAnimation("stand");

		rootNode.attachChild(ent.getNode());
		// Runs last so the cull and depth states set on rootNode reach the model's node.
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
