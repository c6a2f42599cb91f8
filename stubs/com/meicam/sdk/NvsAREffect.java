// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the AR
// face module, written from the app's calls. It keeps the model paths it is given; there is no face
// tracking, so the "AR Effect" capture fx only stores its parameters.
package com.meicam.sdk;

public class NvsAREffect {
    private static String s_faceModelPath;
    private static String s_landmarkModelPath;

    public static boolean Init(String faceModelPath, String landmarkModelPath) {
        s_faceModelPath = faceModelPath;
        s_landmarkModelPath = landmarkModelPath;
        return true;
    }

    public static void finish() {
        s_faceModelPath = null;
        s_landmarkModelPath = null;
    }
}
