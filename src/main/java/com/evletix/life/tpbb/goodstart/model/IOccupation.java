/*
 * Contract for objects exposing an occupation's name and code.
 */
package com.evletix.life.tpbb.goodstart.model;

public interface IOccupation {
    String getOccupationName();
    String getOccupationCode();
}
