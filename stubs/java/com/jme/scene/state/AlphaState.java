/* Stand-in for jMonkeyEngine 1.0: blending and alpha test settings. */
package com.jme.scene.state;

public class AlphaState extends RenderState {
    /* Sga's cursor passes 1, 3 and 4, the same blend as Patch's SB_ONE, DB_ONE_MINUS_SRC_ALPHA, TF_GREATER. */
    public static final int SB_ONE = 1;
    public static final int SB_SRC_ALPHA = 4;
    public static final int DB_ONE_MINUS_SRC_ALPHA = 3;
    public static final int TF_GREATER = 4;

    /**
     * These settings are only stored here, whereas the engine applies them when the spatial is
     * drawn.
     */
    private boolean blendEnabled;
    private boolean testEnabled;
    private int srcFunction;
    private int dstFunction;
    private int testFunction;

    public int getType() {
        return RS_ALPHA;
    }

    public void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
    }

    public void setTestEnabled(boolean testEnabled) {
        this.testEnabled = testEnabled;
    }

    public void setSrcFunction(int srcFunction) {
        this.srcFunction = srcFunction;
    }

    public void setDstFunction(int dstFunction) {
        this.dstFunction = dstFunction;
    }

    public void setTestFunction(int testFunction) {
        this.testFunction = testFunction;
    }
}
