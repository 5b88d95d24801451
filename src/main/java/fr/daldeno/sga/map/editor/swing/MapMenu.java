package fr.daldeno.sga.map.editor.swing;

import com.jme.scene.Node;
import com.jme.scene.Spatial;

import fr.daldeno.sga.config.SgaConstants;
import fr.daldeno.sga.map.editor.gl.MapCanvasImpl;

import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>
 * 
 * The menu of the MapFrame.<br>
 * Allow to call the menus actions.
 * </p>
 * 
 */
public class MapMenu implements ActionListener
{
  /*
   * The main frame of MapEditor.
   */
  private JFrame									rootFrame			= null;

  /*
   * The texture frame of MapEditor.
   */
  private JFrame									textureFrame	= null;

  /*
   * The decal frame of MapEditor.
   */
  private JFrame									decalFrame		= null;

  /*
   * The objects tree frame of MapEditor.
   */
  private JFrame									treeFrame			= null;

  /*
   * The properties frame of MapEditor.
   */
  private JFrame									propertiesFrame	= null;

  /*
   * The list of displayed textures.
   */
  private JList<File>							texturesList	= null;

  /*
   * The list of displayed decals.
   */
  private JList<File>							decalsList		= null;

  /*
   * The tree of objects.
   */
  private JTree										tree					= null;

  /*
   * Needed to call the map canvas from this class.
   */
  private MapCanvasImpl						mapCanvas			= null;

  /*
   * The different actions of this class.
   */
  private MapMenuAction						actions				= new MapMenuAction();

  /**
   * The type of menu : texture mode.
   */
  public static final int					MENU_TYPE_TEXTURE	= 0;

  /**
   * The type of menu : decal mode.
   */
  public static final int					MENU_TYPE_DECAL		= 1;

  /**
   * The type of menu : other tools.
   */
  public static final int					MENU_TYPE_OTHER		= 2;

  /*
   * The current menu type.
   */
  private int											currentMenuType		= -1;

  /*
   * The selected patch.
   */
  private String									selectedPatch			= null;

  /*
   * The selected decal file.
   */
  private File										selectedDecalFile	= null;

  /**
   * Constructor of MapMenu.
   * 
   * @param frame
   */
  public MapMenu(JFrame frame)
  {
    // rootFrame must be set first: initMenu installs the menu bar on it and each tool frame takes
    // its graphics configuration, so they open on the same screen.
    rootFrame = frame;
    initMenu();

    textureFrame = new JFrame(rootFrame.getGraphicsConfiguration());
    initTextureFrame();
    textureFrame.setVisible(false);

    decalFrame = new JFrame(rootFrame.getGraphicsConfiguration());
    initDecalFrame();
    decalFrame.setVisible(false);

    treeFrame = new JFrame(rootFrame.getGraphicsConfiguration());
    initTreeFrame();
    treeFrame.setVisible(false);

    propertiesFrame = new JFrame(rootFrame.getGraphicsConfiguration());
    initPropertiesFrame();
    propertiesFrame.setVisible(false);

    // Starts with no tool frame shown, in the "other" mode.
    currentMenuType = MENU_TYPE_OTHER;
  }

  private void initMenu()
  {
    // Menus of the RootFrame

    // Creating a menu bar
    MenuBar menuBar = new MenuBar();
    Menu menu = null;
    MenuItem menuItem = null;

    // Creating the File menu
    menu = new Menu("File");

    // Creating the menu item "Load..."
    menuItem = new MenuItem("Load...");
    menuItem.setActionCommand("loadFile");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    // Creating the menu item "Save As"
    menuItem = new MenuItem("Save As...");
    menuItem.setActionCommand("saveAs");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    // Creating the menu item "Quit"
    menuItem = new MenuItem("Quit");
    menuItem.setActionCommand("quit");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    menuBar.add(menu);

    // Creating the Mode menu
    menu = new Menu("Mode");

    // Creating the menu item "Texture mode"
    menuItem = new MenuItem("Texture detail mode...");
    menuItem.setActionCommand("textureMode");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    // Creating the menu item "Decal mode"
    menuItem = new MenuItem("Decal mode...");
    menuItem.setActionCommand("decalMode");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    menuBar.add(menu);

    // Creating the Tools menu
    menu = new Menu("Tools");

    // Creating the menu item "Tree of objects"
    menuItem = new MenuItem("Objects tree");
    menuItem.setActionCommand("tree");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    // Creating the menu item "Properties"
    menuItem = new MenuItem("Terrain properties");
    menuItem.setActionCommand("properties");
    menuItem.addActionListener(this);
    menu.add(menuItem);

    menuBar.add(menu);

    rootFrame.setMenuBar(menuBar);
  }

  private void initTextureFrame()
  {
    // Two rows: the texture list above, the Apply button below.
    GridLayout grid = new GridLayout(2, 1);
    textureFrame.getContentPane().setLayout(grid);

    // Initialization of the list of displayed textures
    texturesList = new JList<File>(SgaConstants.DETAIL_FILES);
    texturesList.setCellRenderer(new MapCellRenderer());
    texturesList.setLayoutOrientation(JList.VERTICAL);
    texturesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    textureFrame.getContentPane().add(new JScrollPane(texturesList));

    JButton btnApply = new JButton("Apply texture");
    btnApply.setActionCommand("applyTexture");
    btnApply.addActionListener(this);
    textureFrame.getContentPane().add(btnApply);

    textureFrame.setTitle("Texture detail");
    textureFrame.setSize(270, 150);
    // Every tool frame opens at the same spot, right of the main frame's default width. Each mode
    // action hides the other frames, so normally only one is shown there.
    textureFrame.setLocation(MapFrame.SCREEN_WIDTH, 0);
  }

  private void initDecalFrame()
  {
    decalsList = new JList<File>(SgaConstants.DECAL_FILES);
    decalsList.setCellRenderer(new MapCellRenderer());
    decalsList.setLayoutOrientation(JList.VERTICAL);
    decalsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    decalFrame.getContentPane().add(new JScrollPane(decalsList));

    decalFrame.setTitle("Decal");
    decalFrame.setSize(270, 150);
    decalFrame.setLocation(MapFrame.SCREEN_WIDTH, 0);
  }

  private void initTreeFrame()
  {
    DefaultMutableTreeNode top = new DefaultMutableTreeNode("Objects");
    tree = new JTree(top);
    treeFrame.getContentPane().add(new JScrollPane(tree));

    treeFrame.setTitle("Objects tree");
    treeFrame.setSize(270, 150);
    treeFrame.setLocation(MapFrame.SCREEN_WIDTH, 0);
  }

  /**
   * Adds node under top, then recurses into its children depth-first in their scene order.
   * Anything other than type 1 becomes a leaf.
   */
  private void createNodes(DefaultMutableTreeNode top, Spatial node)
  {
    String name = node.getName();
    DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(name);

    // Type 1 is a scene node, which may hold children
    if (node.getType() == 1)
    {
      ArrayList<Spatial> children = ((Node) node).getChildren();
      // A null or empty child list also leaves the tree node as a leaf.
      if (children != null && !children.isEmpty())
      {
        for (int i = 0; i < children.size(); i++)
        {
          createNodes(treeNode, children.get(i));
        }
      }
    }

    top.add(treeNode);
  }

  private void initPropertiesFrame()
  {
    JTabbedPane tabPane = new JTabbedPane();

    // Creating the Light Tab
    JPanel tabLight = new JPanel();
    // Three rows of label and text field pairs.
    tabLight.setLayout(new GridLayout(3, 2));

    tabLight.add(new JLabel("Sunlight color : "));
    JTextField txtSunlightColor = new JTextField(3);
    tabLight.add(txtSunlightColor);

    tabLight.add(new JLabel("Shadow color : "));
    JTextField txtShadowColor = new JTextField(3);
    tabLight.add(txtShadowColor);

    tabLight.add(new JLabel("Time of day : "));
    JTextField txtTimeOfDay = new JTextField(3);
    tabLight.add(txtTimeOfDay);

    tabPane.addTab("Light", tabLight);
    propertiesFrame.add(tabPane);

    propertiesFrame.setTitle("Terrain properties");
    propertiesFrame.setSize(270, 150);
    propertiesFrame.setLocation(MapFrame.SCREEN_WIDTH, 0);
  }

  /**
   * Performs actions on the actionCommand arg.
   */
  public void actionPerformed(ActionEvent arg0)
  {
    // Each branch matches a command string set in initMenu or initTextureFrame. A command with no
    // branch is ignored.
    if (arg0.getActionCommand().equals("quit"))
    {
      MapMenuAction.quit(rootFrame);
    }
    else if (arg0.getActionCommand().equals("textureMode"))
    {
      // Switching mode hides the other tool frames and clears both selections, so a patch or decal
      // picked in the previous mode is not reused.
      decalFrame.setVisible(false);
      textureFrame.setVisible(true);
      treeFrame.setVisible(false);
      propertiesFrame.setVisible(false);
      currentMenuType = MENU_TYPE_TEXTURE;
      selectedDecalFile = null;
      selectedPatch = null;
    }
    else if (arg0.getActionCommand().equals("applyTexture"))
    {
      // Goes through the frame's impl, not mapCanvas, so rootFrame must be a MapFrame. A missing
      // texture or patch selection is handled inside applyDetailTexture.
      actions.applyDetailTexture(texturesList.getSelectedValue(),
              selectedPatch, (MapCanvasImpl) ((MapFrame) rootFrame).impl);
    }
    else if (arg0.getActionCommand().equals("decalMode"))
    {
      textureFrame.setVisible(false);
      decalFrame.setVisible(true);
      treeFrame.setVisible(false);
      propertiesFrame.setVisible(false);
      currentMenuType = MENU_TYPE_DECAL;
      selectedDecalFile = null;
      selectedPatch = null;
    }
    else if (arg0.getActionCommand().equals("saveAs"))
    {
      JFileChooser fc = new JFileChooser();
      fc.addChoosableFileFilter(new MapFileFilter());
      // Only map files are offered, with no "All files" choice.
      fc.setAcceptAllFileFilterUsed(false);

      int returnValue = fc.showSaveDialog(rootFrame);
      if (returnValue == JFileChooser.APPROVE_OPTION)
      {
        actions.saveMap(rootFrame, fc.getSelectedFile(),
                (MapCanvasImpl) ((MapFrame) rootFrame).impl);
      }
    }
    else if (arg0.getActionCommand().equals("loadFile"))
    {
      JFileChooser fc = new JFileChooser();
      fc.addChoosableFileFilter(new MapFileFilter());
      fc.setAcceptAllFileFilterUsed(false);

      int returnValue = fc.showOpenDialog(rootFrame);
      if (returnValue == JFileChooser.APPROVE_OPTION)
      {
        // Uses the canvas given through setMapCanvas; before that call it is null.
        actions.loadMap(fc.getSelectedFile(), mapCanvas);
      }
    }
    else if (arg0.getActionCommand().equals("tree"))
    {
      decalFrame.setVisible(false);
      textureFrame.setVisible(false);
      propertiesFrame.setVisible(false);
      currentMenuType = MENU_TYPE_OTHER;
      selectedDecalFile = null;
      selectedPatch = null;

      // The tree is rebuilt from the current scene on every open, so it reflects edits made since
      // the last time. removeAll drops the previous scroll pane first.
      treeFrame.getContentPane().removeAll();

      DefaultMutableTreeNode top = new DefaultMutableTreeNode("Objects");
      createNodes(top, mapCanvas.getRootNode());
      tree = new JTree(top);

      treeFrame.getContentPane().add(new JScrollPane(tree));

      treeFrame.setVisible(true);
    }
    else if (arg0.getActionCommand().equals("properties"))
    {
      decalFrame.setVisible(false);
      textureFrame.setVisible(false);
      treeFrame.setVisible(false);
      // Unlike the other tool commands, this one keeps the current mode and selections.
      propertiesFrame.setVisible(true);
    }
  }

  /**
   * @return the currentMenuType
   */
  public int getCurrentMenuType()
  {
    return currentMenuType;
  }

  /**
   * @param currentMenuType the currentMenuType to set
   */
  public void setCurrentMenuType(int currentMenuType)
  {
    this.currentMenuType = currentMenuType;
  }

  /**
   * @return the selectedDecalFile
   */
  public File getSelectedDecalFile()
  {
    // A current decal list selection replaces the stored decal. With no selection, the last stored
    // value is returned, which may be null.
    if (texturesList != null && decalsList.getSelectedValue() != null)
    {
      selectedDecalFile = decalsList.getSelectedValue();
    }
    return selectedDecalFile;
  }

  /**
   * @param selectedDecalFile the selectedDecalFile to set
   */
  public void setSelectedDecalFile(File selectedDecalFile)
  {
    // Decal and patch selections exclude each other: setting one clears the other.
    this.selectedDecalFile = selectedDecalFile;
    selectedPatch = null;
  }

  /**
   * @return the selectedPatch
   */
  public String getSelectedPatch()
  {
    return selectedPatch;
  }

  /**
   * @param selectedPatch the selectedPatch to set
   */
  public void setSelectedPatch(String selectedPatch)
  {
    this.selectedPatch = selectedPatch;
    selectedDecalFile = null;
  }

  /**
   * @param mapCanvas the mapCanvas to set
   */
  public void setMapCanvas(MapCanvasImpl mapCanvas)
  {
    this.mapCanvas = mapCanvas;
  }
}
