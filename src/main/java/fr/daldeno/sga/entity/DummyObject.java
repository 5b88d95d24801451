/*
 * Wraps a scene-graph node built from a model described in an XML file, and keeps position, angle,
 * scale and speed both in fields and on the node. The constructor reads the description through
 * XmlModelHandler and loads the mesh and texture. It then applies scale, bounds, the animation
 * table, speed and position in that order; subclasses use the protected constructor and fill node
 * themselves. Animated models are driven through the keyframe controller of the node's first
 * child.
 */
package fr.daldeno.sga.entity;

import com.jme.bounding.BoundingBox;
import com.jme.image.Texture;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureManager;
import com.jmex.model.animation.KeyframeController;
import com.jmex.model.util.ModelLoader;

import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainPosition;
import fr.daldeno.sga.terrain.TerrainTools;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * Les instances sont statiques, mais on peut les déplacer ou les tourner sur elles-mêmes
 */
public class DummyObject implements IObject {

    protected Vector3f position = null;
    protected float angle = 0;
    protected float scale = 1.0f;
    protected Node node = null;
    protected float speed = 1.0f;
    protected boolean isAnimated = false;
    protected HashMap<String, Animation> animations = null;

    public static final Logger LOGGER = Logger.getLogger(DummyObject.class);

    // Pour héritage seulement
    protected DummyObject() {
    }

    public DummyObject(String nodeName, Vector3f pos, File xmlModelFile, Renderer renderer) {
        node = new Node(nodeName);
        XmlModel model = XmlModelHandler.load(xmlModelFile);
        // The node comes from the loaded model file, not the one created just above, which is why
        // it is renamed to nodeName next.
        node = ModelLoader.loadModel(new File(model.getFile()));

        node.setName(nodeName);
        Iterator<Spatial> it = node.getChildren().iterator();

        // Every direct child gets the same name as the node, so a child picked from the scene
        // carries the object's name.
        while (it.hasNext()) {
            it.next().setName(nodeName);
        }

        TextureState ts = renderer.createTextureState();
        ts.setEnabled(true);
        Texture texture = TextureManager.loadTexture(model.getTextureFile(), Texture.MM_LINEAR_LINEAR, Texture.FM_LINEAR);
        texture.setWrap(Texture.WM_WRAP_S_WRAP_T);
        ts.setTexture(texture);

        node.setRenderState(ts);
        setScale(model.getScale());

        node.setModelBound(new BoundingBox());
        node.updateModelBound();

        // Must come before setSpeed, which only reaches the controller when the model is flagged
        // as animated.
        setAnimated(model.isAnimated());
        if (model.isAnimated()) {
            // Copies the parsed table; for a model with no animations the field stays null.
            animations = new HashMap<String, Animation>(model.getAnimations());
        }

        setSpeed(model.getSpeed());

        setPosition(pos);

        angle = 90.0f * FastMath.DEG_TO_RAD;
    }

    public void setScale(float scale) {
        this.scale = scale;
        node.setLocalScale(scale);
    }

    public void setPosition(Vector3f position) {
        this.position = position;
        node.setLocalTranslation(position);
    }

    /**
     * Place l'objet sur le terrain à la position donnée, posé sur le sol d'après sa boîte englobante.
     */
    public void putOnTerrain(Vector3f pPosition, Terrain terrain, Renderer renderer) {
        LOGGER.debug("putOnTerrain - Entry");
        TerrainPosition pos = TerrainTools.getTerrainPosition(terrain, pPosition);
        // The ground height at the given x and z is raised by the box's half-height, so a box
        // centred on the position rests on the terrain; for example, ground at 5 with a yExtent of
        // 1.5 gives a y of 6.5.
        setPosition(new Vector3f(pos.getPosition().x, pos.getPosition().y + getBoundingBox().yExtent, pos.getPosition().z));
        LOGGER.debug("putOnTerrain - Exit");
    }

    public BoundingBox getBoundingBox() {
        // Reads the world bound of the first child, so that child must be a TriMesh with a box
        // bound, and the result reflects the last world-bound update.
        return (BoundingBox) ((TriMesh) node.getChild(0)).getWorldBound();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isAnimated) {
            getKeyframeController().setSpeed(speed);
        }
    }

    public KeyframeController getKeyframeController() {
        if (isAnimated) {
            // Uses the first controller on the first child; objects that are not animated get null
            // here.
            return (KeyframeController) getNode().getChild(0).getController(0);
        } else {
            return null;
        }
    }

    public void setAnimation(String animName) throws IllegalArgumentException, IllegalStateException {
        if (!isAnimated) {
            throw new IllegalStateException("This model is not animated");
        }
        // Looks the name up in the table read from the XML. For example, a model without a "run"
        // entry throws IllegalArgumentException for "run", while a model that is not animated
        // throws IllegalStateException before any lookup.
        Animation anim = animations.get(animName);
        if (anim == null) {
            throw new IllegalArgumentException("The animation (" + animName + ") doesn't exist for this model");
        }
        getKeyframeController().setNewAnimationTimes(anim.getStartFrame(), anim.getEndFrame());
    }

    public void setAnimationCycle(boolean cycle) throws IllegalStateException {
        if (!isAnimated) {
            throw new IllegalStateException("This model is not animated");
        }
        if (cycle) {
            getKeyframeController().setRepeatType(KeyframeController.RT_CYCLE);
        } else {
            getKeyframeController().setRepeatType(KeyframeController.RT_WRAP);
        }
    }

    public Vector3f getPosition() {
        return position;
    }

    public Node getNode() {
        return node;
    }

    public HashMap<String, Animation> getAnimations() {
        return animations;
    }

    public float getSpeed() {
        return speed;
    }

    public float getScale() {
        return scale;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        // The angle is in radians and turns the node about the vertical Y axis; the field and the
        // node stay in step only through this setter.
        node.setLocalRotation(new Quaternion().fromAngleAxis(angle, new Vector3f(0.0f, 1.0f, 0.0f)));
    }
}
