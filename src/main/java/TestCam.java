/*
 * Draws a wireframe pyramid as four white lines. Its apex sits at the origin and its far rectangle
 * lies 1000 units out. The camera sits 10 units above the origin and looks down at it. Each corner
 * is first given in a local frame that faces down -Z, then transformed by a look-at matrix for a
 * downward aim with +X as up. The shape then shows its outline in the camera's view.
 */
import com.jme.app.SimpleGame;
import com.jme.math.Matrix4f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jmex.effects.ProjectedTextureUtil;

public class TestCam extends SimpleGame {

	public static void main(String[] args) {
		TestCam app = new TestCam();
		app.setDialogBehaviour(1);
		app.start();
	}

	protected void simpleInitGame() {
		display.setTitle("SGA");

		cam.setLocation(new Vector3f(0, 10, 0));
		cam.lookAt(new Vector3f(0, 0, 0), new Vector3f(0, 0, -1));
		cam.update();

		Vector3f aim = new Vector3f(0, -1, 0);
		Vector3f up = new Vector3f(1, 0, 0);
		Matrix4f matRot = new Matrix4f();
		// Fills matRot with the rotation that turns the local -Z frame toward aim, with up as the
		// reference axis, starting from the origin.
		ProjectedTextureUtil.matrixLookAt(new Vector3f(), aim, up, matRot);

		Vector3f eye = new Vector3f(0, 0, 0);
		eye = matRot.mult(eye);
		// All four corners share z = -1000 and differ only in the signs of x and y, so they form a
		// square centred on the local -Z axis.
		Vector3f topLeft = new Vector3f(-181.9851f, 181.9851f, -1000.0f);
		topLeft = matRot.mult(topLeft);
		Vector3f topRight = new Vector3f(181.9851f, 181.9851f, -1000.0f);
		topRight = matRot.mult(topRight);
		Vector3f bottomLeft = new Vector3f(-181.9851f, -181.9851f, -1000.0f);
		bottomLeft = matRot.mult(bottomLeft);
		Vector3f bottomRight = new Vector3f(181.9851f, -181.9851f, -1000.0f);
		bottomRight = matRot.mult(bottomRight);

		// Each of top and bottom joins the apex to two corners. Left and right then join the far
		// corners vertically, which closes the far rectangle.
		Line top = new Line("top", new Vector3f[] { eye, topLeft, topRight }, null,
				new ColorRGBA[] { ColorRGBA.white, ColorRGBA.white, ColorRGBA.white }, null);
		top.setMode(2);
		rootNode.attachChild(top);

		Line bottom = new Line("bottom", new Vector3f[] { eye, bottomLeft, bottomRight }, null,
				new ColorRGBA[] { ColorRGBA.white, ColorRGBA.white, ColorRGBA.white }, null);
		bottom.setMode(2);
		rootNode.attachChild(bottom);

		Line left = new Line("left", new Vector3f[] { topLeft, bottomLeft }, null, new ColorRGBA[] { ColorRGBA.white, ColorRGBA.white },
				null);
		left.setMode(2);
		rootNode.attachChild(left);

		Line right = new Line("right", new Vector3f[] { topRight, bottomRight }, null, new ColorRGBA[] { ColorRGBA.white,
				ColorRGBA.white }, null);
		right.setMode(2);
		rootNode.attachChild(right);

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
