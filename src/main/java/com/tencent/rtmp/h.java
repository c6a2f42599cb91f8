/*
 * Handles one event for b in run. Event 1005 applies a new resolution and bitrate, and event 1006
 * applies a new bitrate. Every event, including those two, is then passed to h.onPushEvent when h
 * is set. The constructor only stores b, the event id and its Bundle. run reads and writes b's
 * fields directly, and for 1005 it copies the new values into e before rebuilding anything from e.
 */
package com.tencent.rtmp;

import android.os.Bundle;

import com.tencent.rtmp.video.z;

final class h
    implements Runnable
{
    final b c;
    final int a;
    final Bundle b_3;
    
    h(b publisher, int eventId, Bundle params) {
        this.c = publisher;
        this.a = eventId;
        this.b_3 = params;
    }
    
    @Override
    public final void run() {
        // resolution and bitrate switch
        switchBlock:
        if (this.a == 1005) {
            // EVT_PARAM1 carries the bitrate; when absent it reads as 0.
            int bitrate = this.b_3.getInt("EVT_PARAM1", 0);
            // A missing EVT_PARAM2 defaults to -1. The break below then skips the switch, and the
            // event is still forwarded to the listener at the end.
            int resolution = this.b_3.getInt("EVT_PARAM2", -1);
            if (resolution < 0) {
                break switchBlock;
            }
            
            // e is updated first so the rebuild below picks up the new values from it.
            if (this.c.e != null) {
                this.c.e.mVideoResolution = resolution;
            }
            if (this.c.e != null) {
                this.c.e.mVideoBitrate = bitrate;
            }
            // This is an else-if chain, so only the first matching case among d, m with e, and s
            // is reconfigured.
            if (this.c.d != null) {
                z.b p = b.access$6100(this.c, false, false);
                this.c.d.a(p);
                TXLog.w("TXLivePublisher", "switch mScreenCapture resolution to " + resolution + ",bitrate to " + bitrate);
            }
            else if (this.c.m != null && this.c.e != null) {
                // n() runs first; m is then fetched again from j if it is null afterwards.
                this.c.n();
                if (c.m == null) {
                    this.c.m = this.c.j.getBeautySurfaceView();
                }
                this.c.j.setUseBeautyView(true);
                // Every argument comes from e. With EVT_PARAM2 of 2 and EVT_PARAM1 of 800, this
                // call receives resolution 2 and bitrate 800, as set just above.
                this.c.m.a(this.c.e.mHardwareAccel, this.c.e.mFrontCamera, this.c.e.mVideoEncoderXMirror, this.c.e.mWatermark, this.c.e.mWatermarkX, this.c.e.mWatermarkY, this.c.j, this.c.e.mVideoResolution, this.c.e.mFrontCamera, this.c.e.mTouchFocus, this.c.e.mHomeOrientation, this.c.e.mVideoFPS, this.c.e.mVideoBitrate, this.c.e.mVideoEncodeGop);
                this.c.m.b(this.c.e.mBeautyLevel);
                this.c.m.c(this.c.e.mWhiteningLevel);
                TXLog.w("TXLivePublisher", "switch mBeautySurface resolution to " + resolution + ",bitrate to " + bitrate);
            }
            else if (this.c.s != null) {
                // The third argument is true unless r equals 3.
                z.b p = b.access$6100(this.c, true, this.c.r != 3);
                this.c.s.a(p);
                TXLog.w("TXLivePublisher", "switch mRawBufferPublisher resolution to " + resolution + ",bitrate to " + bitrate);
            }
        }
        // bitrate change only
        else if (this.a == 1006) {
            int bitrate = this.b_3.getInt("EVT_PARAM1", 0);
            // Unlike the 1005 branch, these checks are independent, so every non-null target among
            // d, m and s gets the bitrate.
            if (this.c.d != null) {
                this.c.d.a(bitrate);
                TXLog.w("TXLivePublisher", "change mScreenCapture bitrate to " + bitrate);
            }
            if (this.c.m != null) {
                this.c.m.d(bitrate);
                TXLog.w("TXLivePublisher", "change mBeautySurface bitrate to " + bitrate);
            }
            if (this.c.s != null) {
                this.c.s.a(bitrate);
                TXLog.w("TXLivePublisher", "change mRawBufferPublisher bitrate to " + bitrate);
            }
        }
        
        // With h null nothing below runs, including the -1307 handling and setLogText.
        if (this.c.h != null) {
            if (this.a == -1307) {
                b.access$7400(this.c);
            }
            if (this.c.j != null) {
                this.c.j.setLogText(null, this.b_3, this.a);
            }
            this.c.h.onPushEvent(this.a, this.b_3);
        }
    }
}
