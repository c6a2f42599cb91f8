// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: an RGBA
// colour with channels from 0 to 1, written from the app's calls.
package com.meicam.sdk;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
