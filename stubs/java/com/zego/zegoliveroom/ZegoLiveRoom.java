// Stand-in for the live engine (not rebuilt here): it has no camera or stream, it only keeps the
// camera side and beauty switches that the anchor room sets.
package com.zego.zegoliveroom;

public class ZegoLiveRoom {

    public boolean frontCam = true;
    public boolean beauty = false;

    public static String version() {
        return "stand-in";
    }

    public static String version2() {
        return "stand-in";
    }

    public void setFrontCam(boolean front) {
        frontCam = front;
    }

    public void enableBeauty(boolean enable) {
        beauty = enable;
    }
}
