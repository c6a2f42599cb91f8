// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// video size of a timeline, written from the app's calls.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    /** Pixel aspect ratio. */
    public NvsRational imagePAR;
}
