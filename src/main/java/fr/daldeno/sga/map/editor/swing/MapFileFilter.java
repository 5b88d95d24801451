package fr.daldeno.sga.map.editor.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>
 * The filter of the Load and Save As choosers: folders and .map files.
 * </p>
 */
public class MapFileFilter extends FileFilter
{
  public boolean accept(File f)
  {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".map");
  }

  public String getDescription()
  {
    return "SGA maps (*.map)";
  }
}
