// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a
// numerator/denominator pair, written from the app's calls.
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
