/* Stand-in for jMonkeyEngine 1.0: the AWT canvas made by DisplaySystem.createCanvas. */
package com.jme.system;

import com.jmex.awt.JMECanvas;
import com.jmex.awt.JMECanvasImplementor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class DisplayCanvas extends Canvas implements JMECanvas {
    private JMECanvasImplementor implementor;
    private boolean setUp;

    DisplayCanvas(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        setBackground(Color.BLACK);
    }

    public void setImplementor(JMECanvasImplementor implementor) {
        this.implementor = implementor;
    }

    /** Paints without clearing first. */
    @Override
    public void update(Graphics g) {
        paint(g);
    }

    /** Runs the implementor; it draws nothing. */
    @Override
    public void paint(Graphics g) {
        if (implementor == null) {
            return;
        }
        if (!setUp) {
            setUp = true;
            implementor.doSetup();
        }
        implementor.doUpdate();
        implementor.doRender();
    }
}
