/*
 * Builds a textured box object without an XML model, through the inherited no-argument
 * constructor.
 */
package fr.daldeno.sga.entity;

import com.jme.bounding.BoundingBox;
import com.jme.image.Texture;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.shape.Box;
import com.jme.scene.state.TextureState;
import com.jme.util.TextureManager;

public class Crate extends PlayableObject {
    private static final long serialVersionUID = -8666259563052387798L;

    public Crate(String nodeName, Vector3f position, Renderer renderer) {
        // The node must exist before the setters below run, since each one writes to it.
        node = new Node(nodeName);
        // Box extents are half-sizes, so this cube spans two units on each axis around the node's
        // origin.
        Box crate = new Box(nodeName, Vector3f.ZERO, 1.0f, 1.0f, 1.0f);

        TextureState ts = renderer.createTextureState();
        Texture texture = TextureManager.loadTexture("media/models/crate/crate71.jpg", Texture.MM_LINEAR_LINEAR, Texture.FM_LINEAR);
        ts.setTexture(texture);
        crate.setRenderState(ts);
        node.attachChild(crate);
        node.setModelBound(new BoundingBox());
        node.updateModelBound();
        setScale(1.0f);
        // Marked not animated before setSpeed runs, so setSpeed skips the keyframe controller
        // lookup.
        setAnimated(false);
        setSpeed(1.0f);
        setPosition(position);
        setAngle( 0.0f );
    }
}
