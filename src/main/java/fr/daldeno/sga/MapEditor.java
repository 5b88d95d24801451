/*
 * Starts the map editor. The applet's constructor turns off jME logging, creates a MapFrame,
 * centres it on screen and shows it. main only constructs the applet.
 */
package fr.daldeno.sga;

import com.jme.util.LoggingSystem;

import fr.daldeno.sga.map.editor.swing.MapFrame;

import java.applet.Applet;
import java.util.logging.Level;

public class MapEditor extends Applet {

	private static final long serialVersionUID = 2374630244717257791L;
	private MapFrame frame = null;

	public MapEditor() {
		LoggingSystem.getLoggingSystem().setLevel(Level.OFF);
		frame = new MapFrame();
		// A null argument centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public static void main(String[] argv) {
		new MapEditor();
	}

}
