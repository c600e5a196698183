// Stand-in for the authenliveness engine's init parameters.
package com.authenliveness.sdk;

import java.io.InputStream;
import java.util.List;

public class FaceEngineIntiParams {
    String key;
    int degree, width, height, cameraType;
    int[] timeController;
    InputStream[] models;
    List<Integer> actions;
    float[] faceRect;

    public void setKey(String key) { this.key = key; }

    public void setDegree(int degree) { this.degree = degree; }

    public void setTimeController(int[] timeController) { this.timeController = timeController; }

    public void setModelInput(InputStream[] models) { this.models = models; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    public void setActionList(List<Integer> actions) { this.actions = actions; }

    public void setFaceRect(float[] faceRect) { this.faceRect = faceRect; }

    public void setCameraType(int cameraType) { this.cameraType = cameraType; }
}
