// Stand-in for the authenliveness engine's action result.
package com.authenliveness.sdk;

import android.graphics.Bitmap;

import com.authenliveness.baihe.LivenessEngine;

import java.util.HashMap;
import java.util.Map;

public class Anti_SpoofingResult {
    private final HashMap<Bitmap, LivenessEngine.LandMarkResult> imageMap = new HashMap<>();
    private final int tipsCode;

    Anti_SpoofingResult(int tipsCode) {
        this.tipsCode = tipsCode;
    }

    public Map<Bitmap, LivenessEngine.LandMarkResult> getImageMap() {
        return imageMap;
    }

    public int getTipsCode() {
        return tipsCode;
    }
}
