/*
 * Extends the model object with a green circle on the ground that marks selection.
 * createSelectionShape measures the object's bound, samples the terrain height at 24 points around
 * its world position and attaches a closed line to the root node; destroySelectionShape detaches
 * it. Because the line hangs from the root node and not from the object, it stays put when the
 * object moves and has to be rebuilt.
 */
package fr.daldeno.sga.entity;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingSphere;
import com.jme.bounding.BoundingVolume;
import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.Line;
import com.jme.scene.Node;

import fr.daldeno.sga.terrain.Terrain;
import fr.daldeno.sga.terrain.TerrainPosition;
import fr.daldeno.sga.terrain.TerrainTools;

import java.io.File;

public class PlayableObject extends DummyObject {

    protected Line selectionShape = null;
    
    public PlayableObject() {
    }
    
    public void destroySelectionShape() {
        // Requires a shape built earlier; calling it while selectionShape is null throws a
        // NullPointerException.
        selectionShape.removeFromParent();
        selectionShape = null;
    }

    public PlayableObject(String nodeName, Vector3f pos, File xmlModelFile, Renderer renderer) {
        super(nodeName, pos, xmlModelFile, renderer);
    }

    public void createSelectionShape(Terrain terrain, Node rootNode) {
        // Création du cercle de sélection
        BoundingVolume vol = getBoundingBox();
        float radius = 0.0f;
        // 0 : sphère englobante, 1 : boîte englobante
        if(vol.getType() == 0) {
            radius = ((BoundingSphere)vol).radius;
        } else if(vol.getType() == 1) {
            Vector3f extent = new Vector3f();
            ((BoundingBox)vol).getExtent(extent);
            LOGGER.debug("EXTENT = " + extent);
            // The radius is the larger horizontal extent; for example, extents of x 2 and z 3 give
            // a radius of 3.
            if(extent.x >= extent.z) {
                radius = extent.x;
            } else {
                radius = extent.z;
            }
        } else {
            LOGGER.error("BOUNDING VOLUME NOT MANAGED");
            return ;
        }
        LOGGER.debug("RADIUS = " + radius);
        LOGGER.debug("WORLDTRANSLATION = " + node.getWorldTranslation());
        // A step of PI/12 over 24 points covers the full turn; for example, point 6 sits at PI/2,
        // a full radius toward +z from the centre.
        float delta = FastMath.PI/12.0f;
        TerrainPosition tp = null;
        Vector3f[] points = new Vector3f[24];
        ColorRGBA[] colors = new ColorRGBA[24];
        for(int i=0; i < 24; i++){
            // Height is sampled from high above each point so the line follows the terrain, then
            // lifted by 0.001 so it sits just over the ground.
            tp = TerrainTools.getTerrainPosition(terrain, new Vector3f(node.getWorldTranslation().x + radius * FastMath.cos((delta * i)), 1000.0f, node.getWorldTranslation().z + radius * FastMath.sin((delta * i))) );
            points[i] = new Vector3f(tp.getPosition().x, tp.getPosition().y+0.001f , tp.getPosition().z);
            colors[i] = new ColorRGBA(0.0f, 1.0f, 0.0f, 1.0f);
        }
        selectionShape = new Line("selection " + node.getName(), points, null, colors, null);
        selectionShape.setMode(2);
        selectionShape.setLineWidth(1);
        selectionShape.setLightCombineMode(0);
        selectionShape.updateRenderState();
        
        rootNode.attachChild(selectionShape);
    }
}
