package fr.daldeno.sga.map.editor.swing;

import com.jme.system.DisplaySystem;
import com.jmex.awt.JMECanvas;
import com.jmex.awt.JMECanvasImplementor;

import fr.daldeno.sga.map.editor.gl.MapCanvasImpl;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <p>
 * 
 * The main frame of the map editor.<br>
 * It contains a JMECanvas which allow to display the 3D views and the
 * associated menus.
 * </p>
 * 
 */
public class MapFrame extends JFrame implements ComponentListener, WindowListener
{
  /**
   * Fixed serialization id, kept so serialized frames stay compatible when the class changes.
   */
  private static final long			serialVersionUID	= -6611658323035609573L;

  /**
   * The default screen width, wide enough for the File, Mode and Tools menus of the menu bar.
   */
  public static final int				SCREEN_WIDTH		= 200;

  /**
   * The default screen height.
   */
  public static final int				SCREEN_HEIGHT		= 200;

  /**
   * The content pane of this frame.
   */
  JPanel								contentPane;

  /**
   * The main panel of this frame.
   */
  JPanel								mainPanel			= new JPanel();

  /**
   * The canvas of this frame.
   */
  Canvas								comp				= null;

  /**
   * The canvas implementor which handle inputs.
   */
  JMECanvasImplementor	impl;

  /**
   * The menu of this frame.
   */
  MapMenu								menu				= null;

  /**
   * Constructor of MapFrame.
   */
  public MapFrame()
  {
    // That way, we can control in WindowListener.windowClosing what to do
    // without closing the frame forced
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(this);
    this.addComponentListener(this);
    // The menu must exist before init(), which passes it to MapCanvasImpl; swapping these lines
    // would hand the canvas a null menu.
    menu = new MapMenu(this);
    init();
    this.pack();

    Thread rendering_thread = new Thread()
    {
      {
        // Daemon, so this endless loop never keeps the JVM alive once the other threads end.
        setDaemon(true);
      }

      public void run()
      {
        while (true)
        {
          // Requests a repaint on every pass so the 3D view redraws continuously; yield then lets
          // the AWT and other threads run between passes.
          comp.repaint();
          this.yield();
        }
      }
    };
    rendering_thread.start();

    // The casts require impl to be a MapCanvasImpl, which init() always creates.
    comp.addKeyListener((MapCanvasImpl) impl);
    comp.addMouseListener((MapCanvasImpl) impl);
    comp.addMouseMotionListener((MapCanvasImpl) impl);
    // Focus goes to the canvas so key events reach the implementor.
    comp.requestFocus();

    // Until this call, the MapMenu actions that use its own canvas reference ("tree", "loadFile")
    // have none.
    menu.setMapCanvas((MapCanvasImpl) impl);
  }

  private void init()
  {
    contentPane = (JPanel) getContentPane();

    this.setTitle("SGA Map Editor");

    comp = DisplaySystem.getDisplaySystem().createCanvas(SCREEN_WIDTH, SCREEN_HEIGHT);
    impl = new MapCanvasImpl(SCREEN_WIDTH, SCREEN_HEIGHT, menu);
    ((JMECanvas) comp).setImplementor(impl);
    comp.setBounds(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

    contentPane.add(comp, BorderLayout.CENTER);
  }

  public void windowClosing(WindowEvent arg0)
  {
    MapMenuAction.quit(this);
  }

  public void windowActivated(WindowEvent arg0)
  {}

  public void windowClosed(WindowEvent arg0)
  {}

  public void windowDeactivated(WindowEvent arg0)
  {}

  public void windowDeiconified(WindowEvent arg0)
  {}

  public void windowIconified(WindowEvent arg0)
  {}

  public void windowOpened(WindowEvent arg0)
  {}

  public void componentHidden(ComponentEvent arg0)
  {}

  public void componentMoved(ComponentEvent arg0)
  {}

  public void componentResized(ComponentEvent arg0)
  {
    // Passes the canvas's own size, without the frame's borders and menu bar.
    impl.resizeCanvas(comp.getWidth(), comp.getHeight());
  }

  public void componentShown(ComponentEvent arg0)
  {}
}
