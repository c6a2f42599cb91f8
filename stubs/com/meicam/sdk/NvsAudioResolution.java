// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// audio format of a timeline, written from the app's calls.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
