/* Stand-in for jMonkeyEngine 1.0: loads textures through javax.imageio (TGA and DDS by TwelveMonkeys). */
package com.jme.util;

import com.jme.image.Image;
import com.jme.image.Texture;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.logging.Logger;
import javax.imageio.ImageIO;

public final class TextureManager {
    private static final Logger LOGGER = Logger.getLogger(TextureManager.class.getName());

    static {
        ImageIO.scanForPlugins();
    }

    private TextureManager() {
    }

    /** Returns null (with a warning) when the file is missing or unreadable. */
    public static Texture loadTexture(String path, int minFilter, int magFilter) {
        return loadTexture(path, minFilter, magFilter, 1.0f, false);
    }

    /** flip: row 0 of the data is the image's bottom row. */
    public static Texture loadTexture(String path, int minFilter, int magFilter, float anisotropy, boolean flip) {
        if (path == null) {
            LOGGER.warning("No texture path given");
            return null;
        }
        try {
            // The anisotropy argument is ignored here, unlike jME, which sets it as the texture's
            // anisotropic level; each call also builds a new texture, where jME's TextureManager
            // caches loaded ones.
            return create(ImageIO.read(new File(path)), path, minFilter, magFilter, flip);
        } catch (IOException e) {
            LOGGER.warning("Could not read texture " + path + ": " + e);
            return null;
        }
    }

    public static Texture loadTexture(URL url, int minFilter, int magFilter) {
        if (url == null) {
            LOGGER.warning("No texture URL given");
            return null;
        }
        try {
            return create(ImageIO.read(url), url.toString(), minFilter, magFilter, false);
        } catch (IOException e) {
            LOGGER.warning("Could not read texture " + url + ": " + e);
            return null;
        }
    }

    private static Texture create(BufferedImage img, String location, int minFilter, int magFilter, boolean flip) {
        if (img == null) {
            LOGGER.warning("No image reader for texture " + location);
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        // Gray images are read from the raster: getRGB would pass them through a colour conversion.
        boolean gray = img.getColorModel().getColorSpace().getType() == ColorSpace.TYPE_GRAY;
        Raster raster = img.getRaster();
        int shift = Math.max(0, img.getColorModel().getComponentSize(0) - 8);
        boolean alpha = img.getColorModel().hasAlpha();
        ByteBuffer data = ByteBuffer.allocateDirect(w * h * 4);
        for (int row = 0; row < h; row++) {
            int y = flip ? h - 1 - row : row;
            for (int x = 0; x < w; x++) {
                if (gray) {
                    int v = raster.getSample(x, y, 0) >> shift;
                    int a = alpha ? raster.getSample(x, y, 1) >> shift : 255;
                    data.put((byte) v).put((byte) v).put((byte) v).put((byte) a);
                } else {
                    int argb = img.getRGB(x, y);
                    data.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
                }
            }
        }
        data.rewind();
        return new Texture(new Image(w, h, data), location, minFilter, magFilter);
    }
}
