package fr.daldeno.sga.map.editor.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * <p>
 * Renders a file of the MapMenu lists by its name alone.
 * </p>
 */
public class MapCellRenderer extends DefaultListCellRenderer
{
  private static final long	serialVersionUID	= 1L;

  public Component getListCellRendererComponent(JList<?> list, Object value, int index,
          boolean isSelected, boolean cellHasFocus)
  {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setText(((File) value).getName());
    return this;
  }
}
