/* Stand-in for jMonkeyEngine 1.0: loads a Wavefront OBJ model (v and f lines) into a Node. */
package com.jmex.model.util;

import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;
import com.jmex.model.animation.KeyframeController;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;

public final class ModelLoader {
    private ModelLoader() {
    }

    /**
     * Child 0 of the returned node is the mesh, whose controller 0 is a KeyframeController.
     * Polygons are split into fans; in "v/t/n" forms only v is used. Throws UncheckedIOException
     * when the file cannot be read.
     */
    public static Node loadModel(File file) {
        ArrayList<Vector3f> vertices = new ArrayList<Vector3f>();
        ArrayList<Integer> indices = new ArrayList<Integer>();
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] t = line.trim().split("\\s+");
                if (t[0].equals("v")) {
                    vertices.add(new Vector3f(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3])));
                } else if (t[0].equals("f")) {
                    int first = index(t[1], vertices.size());
                    for (int i = 2; i + 1 < t.length; i++) {
                        indices.add(first);
                        indices.add(index(t[i], vertices.size()));
                        indices.add(index(t[i + 1], vertices.size()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read model " + file, e);
        }
        int[] idx = new int[indices.size()];
        for (int i = 0; i < idx.length; i++) {
            idx[i] = indices.get(i);
        }
        String name = file.getName();
        TriMesh mesh = new TriMesh(name);
        mesh.reconstruct(BufferUtils.createFloatBuffer(vertices.toArray(new Vector3f[0])), null, null, null,
                BufferUtils.createIntBuffer(idx));
        mesh.addController(new KeyframeController());
        Node node = new Node(name);
        node.attachChild(mesh);
        return node;
    }

    /** OBJ indexes count from 1; negative ones count back from the last vertex read. */
    private static int index(String token, int count) {
        int slash = token.indexOf('/');
        int i = Integer.parseInt(slash < 0 ? token : token.substring(0, slash));
        return i < 0 ? count + i : i - 1;
    }
}
