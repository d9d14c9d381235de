/*
 * Holds only an id, separate from the nested GameEntity.GameLevel.
 */
package com.brilatec.ui.model;

public class GameLevel {
    public String id;
}
