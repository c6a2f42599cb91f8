// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// stand-in's own helper (not an SDK type) holding where a caption or sticker sits, written from the
// app's calls. Coordinates are canonical: origin at the centre of the video, y pointing up, one unit
// per video pixel; angles are degrees, counter-clockwise.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

final class NvsBox {
    float centerX;
    float centerY;
    float scale = 1f;
    float rotation;

    void translate(PointF offset) {
        centerX += offset.x;
        centerY += offset.y;
    }

    void scale(float factor, PointF anchor) {
        if (anchor != null) {
            centerX = anchor.x + (centerX - anchor.x) * factor;
            centerY = anchor.y + (centerY - anchor.y) * factor;
        }
        scale *= factor;
    }

    void rotate(float angle, PointF anchor) {
        if (anchor != null) {
            double rad = Math.toRadians(angle);
            float dx = centerX - anchor.x;
            float dy = centerY - anchor.y;
            centerX = anchor.x + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
            centerY = anchor.y + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        }
        rotation += angle;
    }

    /** Corners of a width x height box: top-left, top-right, bottom-right, bottom-left. */
    List<PointF> vertices(float width, float height) {
        float hw = width * scale / 2f;
        float hh = height * scale / 2f;
        float[][] corners = {{-hw, hh}, {hw, hh}, {hw, -hh}, {-hw, -hh}};
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        List<PointF> list = new ArrayList<>(4);
        for (float[] c : corners) {
            list.add(new PointF(centerX + c[0] * cos - c[1] * sin, centerY + c[0] * sin + c[1] * cos));
        }
        return list;
    }
}
