// Stand-in for the authenliveness engine's callbacks.
package com.authenliveness.sdk;

public interface FaceEngineListener {
    void onAnti_Spoofing(Anti_SpoofingResult result);

    void onProcessingTips(int code);

    void onSlipde(float percent);
}
