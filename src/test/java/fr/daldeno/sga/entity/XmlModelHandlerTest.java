/*
 * Loads two model descriptions from the test resources, one with two animations and one without,
 * and checks every field of the XmlModel that load returns.
 */
package fr.daldeno.sga.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

/**
 * XmlModelHandler on model files validated against the shipped media/models/model.xsd.
 */
public class XmlModelHandlerTest {

    @Test
    public void readsAnAnimatedModel() {
        XmlModel model = XmlModelHandler.load(new File("src/test/resources/models/animated.xml"));
        assertEquals("media/models/soldat.obj", model.getFile());
        assertEquals("media/models/soldat.png", model.getTextureFile());
        // A delta of 0: each value must come back exactly as written.
        assertEquals(2.5f, model.getSpeed(), 0f);
        assertEquals(0.5f, model.getScale(), 0f);
        assertTrue(model.isAnimated());
        HashMap<String, Animation> animations = model.getAnimations();
        assertEquals(2, animations.size());
        assertEquals("walk", animations.get("walk").getName());
        assertEquals(1f, animations.get("walk").getStartFrame(), 0f);
        assertEquals(5f, animations.get("walk").getEndFrame(), 0f);
        assertEquals(6f, animations.get("stand").getStartFrame(), 0f);
        // The end frame 9.5 shows frames are read as fractional numbers.
        assertEquals(9.5f, animations.get("stand").getEndFrame(), 0f);
    }

    @Test
    public void readsAModelWithoutAnimation() {
        XmlModel model = XmlModelHandler.load(new File("src/test/resources/models/static.xml"));
        assertEquals("box.obj", model.getFile());
        assertEquals("box.png", model.getTextureFile());
        assertEquals(3f, model.getSpeed(), 0f);
        assertEquals(2f, model.getScale(), 0f);
        // The static model reports no animation.
        assertFalse(model.isAnimated());
        // Null rather than an empty map, so getAnimations needs a null check when isAnimated is
        // false.
        assertNull(model.getAnimations());
    }
}
