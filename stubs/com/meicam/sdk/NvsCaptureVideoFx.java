// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a video
// effect applied to the camera capture, written from the app's calls. The stand-in does not render,
// so the effect only keeps its name and the parameters set on it.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvsCaptureVideoFx {
    final String m_name;
    final Map<String, Object> m_params = new HashMap<>();
    private final List<NvsCaptureVideoFx> m_applied;

    NvsCaptureVideoFx(List<NvsCaptureVideoFx> applied, String name) {
        m_applied = applied;
        m_name = name;
    }

    /** The effect's place among the capture effects, -1 once removed. */
    public int getIndex() {
        return m_applied.indexOf(this);
    }

    public void setFloatVal(String paramName, double val) {
        m_params.put(paramName, val);
    }

    public void setBooleanVal(String paramName, boolean val) {
        m_params.put(paramName, val);
    }
}
