package fr.daldeno.sga.map.editor.swing;

import fr.daldeno.sga.map.editor.gl.MapCanvasImpl;
import fr.daldeno.sga.terrain.TerrainManager;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <p>
 * 
 * A whole set of actions for performing on the editor.<br>
 * Used by the MapMenu swing component.
 * </p>
 * 
 */
public class MapMenuAction
{
  /**
   * The logger.
   */
  public static final Logger	LOGGER	= Logger.getLogger(MapMenuAction.class);

  /**
   * Quit the MapEditor.
   * 
   * @param frame
   */
  public static void quit(JFrame frame)
  {
    // With null options the dialog shows the standard Yes and No buttons.
    int n = JOptionPane.showOptionDialog(frame, "Are you sure you want to quit ?", "Quit ?",
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null,
            null);

    // Answering No or closing the dialog leaves the editor running.
    if (n == JOptionPane.YES_OPTION)
    {
      System.exit(0);
    }
  }

  /**
   * Save the map from the JME canvas.
   * 
   * @param frame
   * @param selectedFile
   * @param canvas
   */
  public void saveMap(JFrame frame, File selectedFile, MapCanvasImpl canvas)
  {
    MapMenuAction.LOGGER.debug(selectedFile);
    if (selectedFile.exists())
    {
      int n = JOptionPane.showOptionDialog(frame, "Overwrite this file ?", "Warning",
              JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
      // Only an explicit Yes overwrites the file; No or closing the dialog keeps it.
      if (n != JOptionPane.YES_OPTION)
      {
        return;
      }
    }
    TerrainManager.save(selectedFile, canvas.getTerrain());
  }

  /**
   * Load the map into the JME canvas.
   * 
   * @param selectedFile
   * @param canvas
   */
  public void loadMap(File selectedFile, MapCanvasImpl canvas)
  {
    MapMenuAction.LOGGER.debug(selectedFile);
    // The file is only handed to the canvas here; the loading itself is done by the canvas.
    canvas.setLoadTerrain(selectedFile);
  }

  /**
   * Apply a texture to the selected patch of the terrain.
   * 
   * @param textureFile
   * @param selectedPatch
   * @param canvas
   */
  public void applyDetailTexture(File textureFile, String selectedPatch, MapCanvasImpl canvas)
  {
    // The null checks come before exists(), so it is never called on null. Missing selections are
    // logged at debug level, a missing file at error level.
    if (textureFile == null)
    {
      MapMenuAction.LOGGER.debug("No texture file selected");
      return;
    }
    if (selectedPatch == null)
    {
      MapMenuAction.LOGGER.debug("No patch selected");
      return;
    }
    if (!textureFile.exists())
    {
      MapMenuAction.LOGGER.error("The texture file (" + textureFile + ") doesn't exist");
      return;
    }

    canvas.applyDetailTexture(textureFile, selectedPatch);
  }
}
