// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// scrolling strip of clip thumbnails, written from the app's calls. The stand-in decodes no frames:
// each clip is a plain grey block whose width is its share of the whole length, and the strip fills
// the view's width.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {

    /** One clip of the strip. Times are microseconds. */
    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
        public boolean stillImageHint;
    }

    private final LinearLayout m_strip;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        m_strip = new LinearLayout(context);
        m_strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(m_strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        m_strip.removeAllViews();
        if (descArray == null) {
            return;
        }
        for (int i = 0; i < descArray.size(); i++) {
            ThumbnailSequenceDesc desc = descArray.get(i);
            View block = new View(getContext());
            // alternate two greys so neighbouring clips can be told apart
            block.setBackgroundColor(i % 2 == 0 ? Color.rgb(0x60, 0x60, 0x60) : Color.rgb(0x80, 0x80, 0x80));
            m_strip.addView(block, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(0, desc.outPoint - desc.inPoint)));
        }
    }
}
