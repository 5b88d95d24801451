/*
 * Builds a 3x3 matrix from aim, up and their cross product, then prints it and its product with
 * (1, 0, 1).
 */
import com.jme.math.Matrix3f;
import com.jme.math.Vector3f;

public class TestRot {

	public static void main(String[] args) {
		Vector3f aim = new Vector3f(0,-1,0);
		Vector3f up = new Vector3f(1,0,0);
		// Here perp = (0,-1,0) x (1,0,0) = (0, 0, 1).
		Vector3f perp = aim.cross(up);
		Matrix3f matRot = new Matrix3f();
		matRot.fromAxes(aim, up, perp);
		
		Vector3f m = new Vector3f(1, 0, 1);
		
		System.out.println(matRot);
		System.out.println(matRot.mult(m));
	}

}
