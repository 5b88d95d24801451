/*
 * Marker interface with no members, implemented by UnitObject.
 */
package fr.daldeno.sga.entity;

public interface IUnit {
}
