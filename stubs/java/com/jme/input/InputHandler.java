/* Stand-in for jMonkeyEngine 1.0: queues a window's mouse and key events, hands them out in update. */
package com.jme.input;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InputHandler implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener,
        FocusListener {
    private final Component component;
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    final List<AbsoluteMouse> cursors = new ArrayList<>();
    // Pointer position of the previous move event (AWT thread only).
    private boolean pointerKnown;
    private int lastX;
    private int lastY;

    /** Listens to the component's events. */
    public InputHandler(Component component) {
        this.component = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addMouseWheelListener(this);
        component.addKeyListener(this);
        component.addFocusListener(this);
    }

    /** Hands the queued events to their listeners, on the calling thread. */
    public void update() {
        // Events only take effect when this is called, so listeners and key state change on the
        // game thread; jME's update takes the frame time and polls the devices instead.
        for (Runnable event = queue.poll(); event != null; event = queue.poll()) {
            event.run();
        }
    }

    /** The LWJGL code of an AWT key, -1 for the keys not bound here. */
    static int keyCode(KeyEvent e) {
        // Only the keys listed here are translated, and the rest never reach KeyBindingManager,
        // whereas jME reports every key.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ALT:
                return e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT ? 184 : 56;
            case KeyEvent.VK_ALT_GRAPH:
                return 184;
            case KeyEvent.VK_C:
                return 46;
            default:
                return -1;
        }
    }

    private int flipY(int y) {
        return component.getHeight() - y;
    }

    private void button(MouseEvent e, boolean pressed) {
        // Every button other than left and right maps to 2, where jME reports each button by its
        // own index.
        int button = e.getButton() == MouseEvent.BUTTON1 ? 0 : e.getButton() == MouseEvent.BUTTON3 ? 1 : 2;
        int x = e.getX();
        int y = flipY(e.getY());
        queue.add(() -> {
            for (MouseInputListener listener : MouseInput.get().listeners) {
                listener.onButton(button, pressed, x, y);
            }
        });
    }

    private void move(MouseEvent e) {
        int x = e.getX();
        int y = flipY(e.getY());
        int dx = pointerKnown ? x - lastX : 0;
        int dy = pointerKnown ? y - lastY : 0;
        pointerKnown = true;
        lastX = x;
        lastY = y;
        queue.add(() -> {
            for (AbsoluteMouse cursor : cursors) {
                cursor.follow(x, y);
            }
            for (MouseInputListener listener : MouseInput.get().listeners) {
                listener.onMove(dx, dy, x, y);
            }
        });
    }

    private void key(KeyEvent e, boolean pressed) {
        int code = keyCode(e);
        if (code >= 0) {
            queue.add(() -> KeyBindingManager.getKeyBindingManager().setKey(code, pressed));
        }
    }

    public void mousePressed(MouseEvent e) {
        button(e, true);
    }

    public void mouseReleased(MouseEvent e) {
        button(e, false);
    }

    public void mouseMoved(MouseEvent e) {
        move(e);
    }

    public void mouseDragged(MouseEvent e) {
        move(e);
    }

    /** Coming back in elsewhere is not a move. */
    public void mouseExited(MouseEvent e) {
        pointerKnown = false;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        int delta = -120 * e.getWheelRotation();
        int x = e.getX();
        int y = flipY(e.getY());
        queue.add(() -> {
            for (MouseInputListener listener : MouseInput.get().listeners) {
                listener.onWheel(delta, x, y);
            }
        });
    }

    public void keyPressed(KeyEvent e) {
        key(e, true);
    }

    public void keyReleased(KeyEvent e) {
        key(e, false);
    }

    /** Keys released while the window is not focused are never seen. */
    public void focusLost(FocusEvent e) {
        queue.add(() -> KeyBindingManager.getKeyBindingManager().releaseAll());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }
}
