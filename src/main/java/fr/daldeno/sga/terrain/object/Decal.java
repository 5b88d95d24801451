package fr.daldeno.sga.terrain.object;

import com.jme.image.Texture;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.scene.TriMesh;

import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.layer.DecalUtil;

/**
 * A texture projected straight down on the terrain from projectorPos; its mesh is built by
 * DecalUtil.putDecal and named after the decal.
 */
public class Decal {

	private String name = null;
	/** May be a shared vector (DecalUtil gives Vector3f.UNIT_X): replaced, never changed in place. */
	private Vector3f up = null;
	private Vector3f projectorPos = null;
	private Texture texture = null;
	private float size = 0;
	private float near = 0;
	private float far = 0;
	/** In degrees. */
	private float fov = 0;
	private float aspect = 0;
	private TriMesh mesh = null;

	/**
	 * The point straight below the projector, on y = 0.
	 */
	public Vector3f getLookAt() {
		return new Vector3f(projectorPos.x,0,projectorPos.z);
	}

	/**
	 * Turns the up vector about the vertical axis by angle radians, then lays the decal again.
	 */
	public void rotate(float angle,Terrain terrain,Renderer renderer) {
		up = new Quaternion().fromAngleAxis(angle,Vector3f.UNIT_Y).mult(up);
		relay(terrain,renderer);
	}

	/**
	 * Widens the field of view by delta degrees, then lays the decal again.
	 */
	public void scale(float delta,Terrain terrain,Renderer renderer) {
		fov += delta;
		relay(terrain,renderer);
	}

	/**
	 * Shifts the projector by dx in x and dz in z, then lays the decal again.
	 */
	public void move(float dx,float dz,Terrain terrain,Renderer renderer) {
		projectorPos = new Vector3f(projectorPos.x+dx,projectorPos.y,projectorPos.z+dz);
		relay(terrain,renderer);
	}

	private void relay(Terrain terrain,Renderer renderer) {
		if(mesh != null) {
			mesh.removeFromParent();
		}
		DecalUtil.putDecal(this,terrain,renderer);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vector3f getUp() {
		return up;
	}

	public void setUp(Vector3f up) {
		this.up = up;
	}

	public Vector3f getProjectorPos() {
		return projectorPos;
	}

	public void setProjectorPos(Vector3f projectorPos) {
		this.projectorPos = projectorPos;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public float getNear() {
		return near;
	}

	public void setNear(float near) {
		this.near = near;
	}

	public float getFar() {
		return far;
	}

	public void setFar(float far) {
		this.far = far;
	}

	public float getFov() {
		return fov;
	}

	public void setFov(float fov) {
		this.fov = fov;
	}

	public float getAspect() {
		return aspect;
	}

	public void setAspect(float aspect) {
		this.aspect = aspect;
	}

	public void setMesh(TriMesh mesh) {
		this.mesh = mesh;
	}

}
