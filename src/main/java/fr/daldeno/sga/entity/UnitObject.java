package fr.daldeno.sga.entity;

import com.jme.math.FastMath;
import com.jme.math.Matrix4f;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.shape.Box;
import com.jme.scene.shape.Sphere;

import fr.daldeno.sga.path.AStar;
import fr.daldeno.sga.terrain.Terrain;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A unit that walks tile by tile along an A* path. For each waypoint it first turns in place
 * toward it, then moves straight to it.
 */
public class UnitObject extends PlayableObject implements IMovable, IUnit {

    // Destination de l'unité en cours (position finale + angle final)
    private float destAngle = 0.0f;
    /**
     * Current waypoint target in world space; null once the last waypoint is reached.
     */
    private Vector3f destination = null;
    private boolean isRotating = false ;
    private boolean isMoving = false ;
    private Terrain terrain = null ;
    private Renderer renderer = null ;
    /**
     * Remaining path as tile pairs {x, z}. Element 0 is the waypoint being walked to; it is
     * removed on arrival.
     */
    private Vector<int[]> waypoints = null ;
    /**
     * Debug markers of the current order: its destination, its path and each waypoint turned to.
     * They hang under rootNode while the unit walks; the next order replaces them and the end of
     * the walk removes them.
     */
    private Node markers = new Node("markers");
    
    /**
     * Time value of the previous move or setDestination call; elapsed time is measured from it.
     */
    private long oldTime = 0;

    public static final Logger LOGGER = Logger.getLogger(UnitObject.class);

    public UnitObject(String nodeName, Vector3f pos, File xmlModelFile, Terrain terrain, Renderer renderer) {
        super(nodeName, pos, xmlModelFile, renderer);
        this.terrain = terrain ;
        this.renderer = renderer ;
    }

    /**
     * Aims the unit at one waypoint and starts the turn-then-move sequence with the "run"
     * animation, which the model must define. Resets oldTime so the first step does not count time
     * from before this call.
     */
    public void setDestination(Vector3f dest, long time, Node rootNode) {
        destination = new Vector3f(dest);
        LOGGER.debug("DESTINATION :" + destination );
        LOGGER.debug("ANGLE AVANT :" + (angle*FastMath.RAD_TO_DEG));        
        
        Vector3f posToDest = new Vector3f(dest.x - getPosition().x, 0.0f, dest.z - getPosition().z);
        posToDest.normalize();
 
        //DEBUG
        Sphere sphere1 = new Sphere("sphere1", new Vector3f(getPosition().x, 20, getPosition().z - 2), 10, 10, 10 );
        sphere1.setSolidColor(ColorRGBA.blue);
        sphere1.updateRenderState();
        markers.attachChild(sphere1);
        
        Box box1 = new Box("box1", new Vector3f(dest.x, 20, dest.z), 0.5f, 0.5f, 0.5f);
        box1.setSolidColor(ColorRGBA.red);
        box1.updateRenderState();
        markers.attachChild(box1);

        // Heading in radians from +X, the axis that getDirection rotates back into a vector: turning
        // +X about +Y by a positive angle goes toward -z, so a destination at greater z gets a
        // negative angle.
        destAngle = posToDest.normalize().angleBetween(Vector3f.UNIT_X);
        if (posToDest.z > 0) {
            destAngle = -destAngle;
        }
        LOGGER.debug("ANGLE APRES :" + (destAngle*FastMath.RAD_TO_DEG));  
        
        isRotating = true ;
        isMoving = true ;
        setAnimation("run");
        oldTime = time;
    }

    /**
     * While turning, the unit does not translate. Translation starts on the call after the turn
     * completes.
     */
    public void move(long time, Node rootNode) {
        // Start Rotation
        if (isRotating) {
            // Turns by a fixed 0.05 rad per call, whatever the elapsed time, and snaps once within
            // 0.05. Example: from 1.571 rad to 0 takes 31 steps and then the snap on the 32nd
            // call.
            float diff = destAngle - angle;
            if (FastMath.abs(diff) <= 0.05) {
                angle = destAngle;
                destAngle = 0.0f;
                isRotating = false;
                LOGGER.debug("model.update : final angle = " + (angle * FastMath.RAD_TO_DEG));
            } else {
                if (diff < 0) {
                    angle -= 0.05f;
                } else {
                    angle += 0.05f;
                }
            }
            getNode().setLocalRotation(new Quaternion().fromAngleAxis(angle, new Vector3f(0.0f, 1.0f, 0.0f)));
        // Start Moving
        } else if (isMoving) {
            LOGGER.debug("\n\nPOSITION : " + position);
            
            // Distance au carré restant jusqu'à la destination (dans le plan xz)
            float currentSquaredDistance = (position.x - destination.x) * (position.x - destination.x)
                                              + (position.z - destination.z) * (position.z - destination.z);
            LOGGER.debug("CURRENT DISTANCE : " + currentSquaredDistance);
            LOGGER.debug("OLD TIME : " + oldTime);
            LOGGER.debug("NEW TIME : " + time);
            LOGGER.debug("DIRECTION : " + getDirection());
            Vector3f newPosition = new Vector3f(position);
            // Step length is speed / 1000 per elapsed time unit along the facing direction.
            // Example: speed 10 and 200 elapsed give 2.0 units.
            newPosition = newPosition.add(this.getDirection().mult(speed / 1000.0f * (time - oldTime)));

            LOGGER.debug("DESTINATION : " + destination);
            LOGGER.debug("OLD POSITION : " + position);
            LOGGER.debug("NEW POSITION : " + newPosition);

            // Squared xz length of this step. When the step would reach or pass the target (step²
            // ≥ remaining²), the unit snaps to the target instead of overshooting.
            float futureSquaredDistance = (position.x - newPosition.x) * (position.x - newPosition.x) + (position.z - newPosition.z)* (position.z - newPosition.z);
            LOGGER.debug("FUTURE DISTANCE : " + futureSquaredDistance);
            
            if (futureSquaredDistance >= currentSquaredDistance) {
                LOGGER.debug("AT DESTINATION !");
                newPosition.set(destination);
                
                // The reached waypoint is dropped. With none left, the unit stops and switches to
                // "stand", which the model must define.
                waypoints.removeElementAt(0);
                if ( waypoints.isEmpty() ) {
                    // Nous sommes à la destination finale
                    destination = null;
                    setAnimation("stand");
                    isMoving = false;
                    waypoints = null;
                    markers.removeFromParent();
                } else {
                    // Tile centre in world space: x = tx·size + size/2, z = −(tz·size + size/2).
                    // Example: size 8 and tile (3, 2) give (28, 20, −20).
                    Vector3f destination = new Vector3f(
                                waypoints.get(0)[0]*terrain.getTileRealSize() + terrain.getTileRealSize()/2,
                                20,
                                -( waypoints.get(0)[1]*terrain.getTileRealSize() + terrain.getTileRealSize()/2 ) );
                    // Starts a new turn toward the next waypoint, so movement pauses while the
                    // unit rotates.
                    setDestination(destination, time, rootNode);
                }
            }
            // Height comes from the terrain plus the box half-height, so the y of 20 in a waypoint
            // never sticks. The ground is looked for from high above, so a step uphill finds it
            // even when it rises past the unit's own height.
            newPosition.y = 1000;
            putOnTerrain(newPosition, terrain, renderer);
            // The selection circle is placed at the unit's position, so it is rebuilt after each
            // step while the unit is selected.
            if(selectionShape != null) {
                destroySelectionShape();
                createSelectionShape(terrain, rootNode);   
            }
        }
        // Updated on every call, including while turning, so turning time is never converted into
        // distance afterwards.
        oldTime = time;
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * Facing vector: +X rotated by angle about the vertical Y axis. An angle of 0 faces +X.
     */
    public Vector3f getDirection() {
        Matrix4f matRot = new Matrix4f();
        matRot.fromAngleAxis(angle, new Vector3f(0.0f, 1.0f, 0.0f));
        
        Vector3f vec = new Vector3f(Vector3f.UNIT_X);
        matRot.rotateVect(vec);
        return vec;
    }

    /**
     * Tile indices truncate x/size and −z/size, so tile rows grow toward negative world z.
     * Example: size 8 and dest (30, 0, −17) give tile (3, 2).
     */
    public void goToDest(Vector3f dest, long time, Terrain terrain, Node rootNode) {
        // Recherche de la case de destination
        int startTilex = (int)(position.x / terrain.getTileRealSize());
        int startTilez = (int)(-position.z / terrain.getTileRealSize());
        int endTilex = (int)(dest.x / terrain.getTileRealSize());
        int endTilez = (int)(-dest.z / terrain.getTileRealSize());
        
        Vector<int[]> path = AStar.calculateBasicAStar(startTilex, startTilez, endTilex, endTilez, terrain.getTilesX(), terrain.getTilesZ(), terrain.getInpassMap(), rootNode) ;
        // A blocked or unreachable destination gives no path: the order is refused and a walk under
        // way goes on.
        if (path == null || path.isEmpty()) {
            return;
        }
        waypoints = path;

        // This order's markers replace the previous order's.
        markers.removeFromParent();
        markers = new Node("markers");
        rootNode.attachChild(markers);

        // Marquage de la destination
        Sphere sphere = new Sphere("destination", new Vector3f( endTilex*terrain.getTileRealSize() + terrain.getTileRealSize()/2, 10, -( endTilez*terrain.getTileRealSize() + terrain.getTileRealSize()/2 )), 20, 20, 0.5f);
        sphere.setLightCombineMode(0);
        sphere.setSolidColor(ColorRGBA.green);
        markers.attachChild(sphere);
        rootNode.updateRenderState();
        
        if (waypoints != null && (!waypoints.isEmpty()) ) {
            // Marquage du chemin calculé
            Iterator<int[]> it = waypoints.iterator() ;
            int[] values = null ;
            while ( it.hasNext() ) {
                values = it.next() ;
                sphere = new Sphere("waypoint" + values[0] + values[1], new Vector3f( values[0]*terrain.getTileRealSize() + terrain.getTileRealSize()/2, 20, -( values[1]*terrain.getTileRealSize() + terrain.getTileRealSize()/2 )), 20, 20, 0.5f);
                markers.attachChild(sphere);
            }
        }
        
        // The path's first entry becomes the first target.
        Vector3f destination = new Vector3f(
                waypoints.get(0)[0]*terrain.getTileRealSize() + terrain.getTileRealSize()/2,
                20,
                -( waypoints.get(0)[1]*terrain.getTileRealSize() + terrain.getTileRealSize()/2 ) );
        setDestination(destination, time, rootNode);
    }

}
