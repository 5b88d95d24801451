/*
 * Marker interface with no members, implemented by DummyObject.
 */
package fr.daldeno.sga.entity;

public interface IObject {
}
