/*
 * Holds what a model's description gives: the mesh file, the texture file, a speed, a scale and,
 * for an animated model, its animations by name. Each field has a plain getter and setter with no
 * checks, so a value comes back exactly as it was set.
 */
package fr.daldeno.sga.entity;

import java.util.HashMap;

/**
 * A model as its XML description gives it (read by XmlModelHandler, used by DummyObject).
 */
public class XmlModel {

    private String file = null;
    private String textureFile = null;
    private float speed = 0;
    /**
     * Starts at 1, so a model whose scale is never set keeps its size.
     */
    private float scale = 1.0f;
    /**
     * Null when the model has no animation.
     */
    private HashMap<String, Animation> animations = null;
    /**
     * Kept apart from animations: neither setter touches the other field, so whoever fills the
     * model sets both.
     */
    private boolean animated = false;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTextureFile() {
        return textureFile;
    }

    public void setTextureFile(String textureFile) {
        this.textureFile = textureFile;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public HashMap<String, Animation> getAnimations() {
        return animations;
    }

    public void setAnimations(HashMap<String, Animation> animations) {
        this.animations = animations;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
