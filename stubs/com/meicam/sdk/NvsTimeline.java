// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: an edit
// timeline, written from the app's calls. It keeps its tracks, captions and animated stickers in
// lists so the getters return what was added; its duration is that of its longest video track
// (clip trim out minus trim in, in microseconds).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NvsTimeline {
    final NvsStreamingContext m_streamingContext;
    final NvsVideoResolution m_videoRes;
    final NvsRational m_videoFps;
    final NvsAudioResolution m_audioRes;
    /** Where playback, a seek or a compile last left the timeline. */
    long m_currentPosition;

    final List<NvsVideoTrack> m_videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> m_audioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> m_captions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> m_stickers = new ArrayList<>();

    /** The watermark image; the stand-in draws nothing, so size, opacity and place are not kept. */
    private String m_watermarkFilePath;

    NvsTimeline(NvsStreamingContext streamingContext, NvsVideoResolution videoRes, NvsRational videoFps,
                NvsAudioResolution audioRes) {
        m_streamingContext = streamingContext;
        m_videoRes = videoRes;
        m_videoFps = videoFps;
        m_audioRes = audioRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : m_videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        m_videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        m_audioTracks.add(track);
        return track;
    }

    public boolean addWatermark(String watermarkFilePath, int displayWidth, int displayHeight, float opacity,
                                int position, int marginX, int marginY) {
        m_watermarkFilePath = watermarkFilePath;
        return true;
    }

    // ---- captions, ordered by in point ----

    public NvsTimelineCaption addCaption(String captionText, long inPoint, long duration,
                                         String captionStylePackageId) {
        NvsTimelineCaption caption = new NvsTimelineCaption(captionText, inPoint, duration, captionStylePackageId);
        m_captions.add(caption);
        return caption;
    }

    /** Removes the caption and answers the one after it, or null. */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        NvsTimelineCaption next = getNextCaption(caption);
        m_captions.remove(caption);
        return next;
    }

    public NvsTimelineCaption getFirstCaption() {
        List<NvsTimelineCaption> list = sortedCaptions();
        return list.isEmpty() ? null : list.get(0);
    }

    public NvsTimelineCaption getLastCaption() {
        List<NvsTimelineCaption> list = sortedCaptions();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        List<NvsTimelineCaption> list = sortedCaptions();
        int index = list.indexOf(caption);
        return index < 0 || index + 1 >= list.size() ? null : list.get(index + 1);
    }

    /** Captions showing at the position: in point <= position < out point. */
    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long timelinePos) {
        List<NvsTimelineCaption> result = new ArrayList<>();
        for (NvsTimelineCaption caption : sortedCaptions()) {
            if (caption.getInPoint() <= timelinePos && timelinePos < caption.getOutPoint()) {
                result.add(caption);
            }
        }
        return result;
    }

    private List<NvsTimelineCaption> sortedCaptions() {
        List<NvsTimelineCaption> list = new ArrayList<>(m_captions);
        Collections.sort(list, new Comparator<NvsTimelineCaption>() {
            @Override
            public int compare(NvsTimelineCaption a, NvsTimelineCaption b) {
                return a.getInPoint() < b.getInPoint() ? -1 : (a.getInPoint() == b.getInPoint() ? 0 : 1);
            }
        });
        return list;
    }

    // ---- animated stickers, ordered by in point ----

    /** Answers null when no animated sticker package with that id is installed. */
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId) {
        if (!m_streamingContext.getAssetPackageManager().isInstalled(animatedStickerPackageId,
                NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER)) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(inPoint, duration, animatedStickerPackageId);
        m_stickers.add(sticker);
        return sticker;
    }

    /** Removes the sticker and answers the one after it, or null. */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker animatedSticker) {
        NvsTimelineAnimatedSticker next = getNextAnimatedSticker(animatedSticker);
        m_stickers.remove(animatedSticker);
        return next;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        List<NvsTimelineAnimatedSticker> list = sortedStickers();
        return list.isEmpty() ? null : list.get(0);
    }

    public NvsTimelineAnimatedSticker getLastAnimatedSticker() {
        List<NvsTimelineAnimatedSticker> list = sortedStickers();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker animatedSticker) {
        List<NvsTimelineAnimatedSticker> list = sortedStickers();
        int index = list.indexOf(animatedSticker);
        return index < 0 || index + 1 >= list.size() ? null : list.get(index + 1);
    }

    /** Stickers showing at the position: in point <= position < out point. */
    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long timelinePos) {
        List<NvsTimelineAnimatedSticker> result = new ArrayList<>();
        for (NvsTimelineAnimatedSticker sticker : sortedStickers()) {
            if (sticker.getInPoint() <= timelinePos && timelinePos < sticker.getOutPoint()) {
                result.add(sticker);
            }
        }
        return result;
    }

    private List<NvsTimelineAnimatedSticker> sortedStickers() {
        List<NvsTimelineAnimatedSticker> list = new ArrayList<>(m_stickers);
        Collections.sort(list, new Comparator<NvsTimelineAnimatedSticker>() {
            @Override
            public int compare(NvsTimelineAnimatedSticker a, NvsTimelineAnimatedSticker b) {
                return a.getInPoint() < b.getInPoint() ? -1 : (a.getInPoint() == b.getInPoint() ? 0 : 1);
            }
        });
        return list;
    }
}
