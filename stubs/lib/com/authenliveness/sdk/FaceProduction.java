// Stand-in for the authenliveness liveness engine. A plain engine
// driven by the camera frames: prepare prompts the action it was initialised with; after a few
// frames of startAction it reports 110 (passed) with the last frame as a grey image, or 100 when
// the frames show nothing (uniform brightness, e.g. a covered camera).
package com.authenliveness.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.authenliveness.baihe.LivenessEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceProduction {
    static final int FRAMES_PER_ACTION = 3;
    private final List<FaceEngineListener> listeners = new ArrayList<>();
    private FaceEngineIntiParams params;
    private int frames;

    public void registListener(FaceEngineListener l) {
        listeners.add(l);
    }

    public void unRegistListener(FaceEngineListener l) {
        listeners.remove(l);
    }

    public void init(Context context, FaceEngineIntiParams p) {
        closeModels();
        params = p;
        frames = 0;
    }

    public void prepare(byte[] data, int height, int width) {
        if (params == null || params.actions == null || params.actions.isEmpty()) return;
        for (FaceEngineListener l : new ArrayList<>(listeners)) l.onProcessingTips(params.actions.get(0));
    }

    public void startAction(byte[] data, int height, int width) {
        if (params == null || data == null || ++frames < FRAMES_PER_ACTION) return;
        int w = width, h = Math.min(height, data.length / Math.max(1, width));
        int min = 255, max = 0;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int y = data[i] & 0xff;
            min = Math.min(min, y);
            max = Math.max(max, y);
            px[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        boolean face = h > 0 && max - min > 16;
        Anti_SpoofingResult r = new Anti_SpoofingResult(face ? 110 : 100);
        if (face) {
            LivenessEngine.LandMarkResult lm = new LivenessEngine.LandMarkResult();
            lm.score = (max - min) / 255f;
            r.getImageMap().put(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888), lm);
        }
        closeModels();
        params = null;
        for (FaceEngineListener l : new ArrayList<>(listeners)) l.onAnti_Spoofing(r);
    }

    public void stop() {
        frames = 0;
    }

    public void destroy() {
        closeModels();
        params = null;
        listeners.clear();
    }

    private void closeModels() {
        if (params == null || params.models == null) return;
        for (InputStream in : params.models) {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
