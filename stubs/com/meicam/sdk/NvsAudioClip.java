// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a clip
// on an audio track, written from the app's calls.
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    NvsAudioClip(String filePath, long inPoint, long trimIn, long trimOut) {
        super(filePath, inPoint, trimIn, trimOut, -1);
    }
}
