/*
 * Plain holder for one named animation: its name and the start and end frames, stored as floats,
 * that bound its range.
 */
package fr.daldeno.sga.entity;

public class Animation {
	private String name = null;
	private float startFrame = 0;
	private float endFrame = 0;
	
	public float getEndFrame() {
		return endFrame;
	}
	public void setEndFrame(float endFrame) {
		this.endFrame = endFrame;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getStartFrame() {
		return startFrame;
	}
	public void setStartFrame(float startFrame) {
		this.startFrame = startFrame;
	}
}
