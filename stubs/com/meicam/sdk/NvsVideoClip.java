// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a clip
// on a video track, written from the app's calls. Its in point follows the clips before it; the
// effects put on it are kept by name (nothing is rendered).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    private final NvsVideoTrack m_track;
    final List<String> m_fxNames = new ArrayList<>();

    NvsVideoClip(NvsVideoTrack track, String filePath, long duration, long maxTrimOut) {
        super(filePath, 0, 0, duration, maxTrimOut);
        m_track = track;
    }

    @Override
    public long getInPoint() {
        return m_track.inPointOf(this);
    }

    public void removeAllFx() {
        m_fxNames.clear();
    }

    public void appendBuiltinFx(String fxName) {
        m_fxNames.add(fxName);
    }

    public void appendPackagedFx(String fxPackageId) {
        m_fxNames.add(fxPackageId);
    }
}
