// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: its demo
// helper TimeSpanInfo, which ties a time span of the timeline editor to the caption or the sticker it
// shows (the other one is null), written from the app's calls.
package com.meicam.caption.utils;

import com.meicam.caption.timelineeditor.NvsTimelineTimeSpan;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;

public class TimeSpanInfo {
    public NvsTimelineCaption caption;
    public NvsTimelineAnimatedSticker sticker;
    public NvsTimelineTimeSpan timeSpan;

    public TimeSpanInfo(NvsTimelineCaption caption, NvsTimelineAnimatedSticker sticker, NvsTimelineTimeSpan timeSpan) {
        this.caption = caption;
        this.sticker = sticker;
        this.timeSpan = timeSpan;
    }
}
