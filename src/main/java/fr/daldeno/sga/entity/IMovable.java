/*
 * Contract for objects that advance over time and report whether they are still moving.
 */
package fr.daldeno.sga.entity;

import com.jme.scene.Node;

public interface IMovable {
    boolean isMoving();
    void move(long time, Node rootNode);
}
