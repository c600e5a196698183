/*
 * Keeps one static FaceEngineIntiParams set up for a single detection action. initEngine builds it
 * with the key, precision, time control, five model streams read from raw resources, the action, a
 * 640×480 frame and camera type 0. setFrameSize and setCameraType overwrite fields on that shared
 * object, so initEngine must run first or they fail on a null object. A private helper can append
 * a random three-action sequence made of mouth, blink and one head pose.
 */
package com.sdk.living.liveness;

import android.content.Context;

import com.authenliveness.sdk.FaceEngineIntiParams;
import com.sdk.living.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 人脸识别引擎的参数,SDK 初始化
 */
public class FaceEngineParamsFactory {
    private static final String engineKey = "authen";
    /**
     * Shared by all callers, replaced on each initEngine call, and null until the first one.
     */
    private static FaceEngineIntiParams engineParams;

    public static FaceEngineIntiParams getEngineParams() {
        return engineParams;
    }

    public static void initEngine(Context context, int action, int degree, int timeController) {

        List<Integer> actionLists = new ArrayList<>();
        actionLists.add(action);

        engineParams = new FaceEngineIntiParams();
        engineParams.setKey(engineKey);
        /**
         * 检测精度
         */
        engineParams.setDegree(degree);
        /**
         * 时间控制参数
         */
        int[] timeControllers = new int[1];
        timeControllers[0] = timeController;
        engineParams.setTimeController(timeControllers);

        /**
         * 加载SDK所需要的所有数据文件
         */
        InputStream[] detectModels = new InputStream[5];
        detectModels[0] = context.getResources().openRawResource(R.raw.authen_detect100);
        detectModels[1] = context.getResources().openRawResource(R.raw.lm);
        detectModels[2] = context.getResources().openRawResource(R.raw.authen_blink100);
        detectModels[3] = context.getResources().openRawResource(R.raw.authen_mouth101);
        detectModels[4] = context.getResources().openRawResource(R.raw.authen_nose100);
        engineParams.setModelInput(detectModels);

        List<Integer> list = new ArrayList<>();
        if (actionLists.size() > 0) {
            list = actionLists;
        }
        engineParams.setActionList(list);
        // Defaults that callers can overwrite afterwards through the public setters.
        setFrameSize(640, 480);
        setCameraType(0);
    }


    /**
     * 随机产生一个动作序列
     *
     * @return 动作序列
     */
    private static List<Integer> buildActionSequence(List<Integer> actions) {

        // The caller's list is appended to, not copied, so anything already in it stays ahead of
        // the new actions.
        List<Integer> actionList = actions;
        // Seeded with the current time. nextInt(6) picks one of six orderings of mouth (115),
        // blink (116) and a head pose, each used once. Example: a roll of 2 followed by a pose
        // roll of 1 appends 115, 116, 114.
        Random rand = new Random(System.currentTimeMillis());
        int action = rand.nextInt(6);
        if (action == 0) {//张嘴->随机一个姿态->眨眼
            actionList.add(115);
            actionList.add(headPoseAction(rand.nextInt(3)));
            actionList.add(116);
            return actionList;
        } else if (1 == action) {//眨眼->随机一个姿态->张嘴
            actionList.add(116);
            actionList.add(headPoseAction(rand.nextInt(3)));
            actionList.add(115);
            return actionList;
        } else if (2 == action) {// 张嘴->眨眼->随机一个姿态
            actionList.add(115);
            actionList.add(116);
            actionList.add(headPoseAction(rand.nextInt(3)));
            return actionList;
        } else if (3 == action) {//眨眼->张嘴->随机一个姿态
            actionList.add(116);
            actionList.add(115);
            actionList.add(headPoseAction(rand.nextInt(3)));
            return actionList;
        } else if (4 == action) {//随机一个姿态->眨眼->张嘴
            actionList.add(headPoseAction(rand.nextInt(3)));
            actionList.add(116);
            actionList.add(115);
            return actionList;
        } else if (5 == action) {//随机一个姿态->张嘴->眨眼
            actionList.add(headPoseAction(rand.nextInt(3)));
            actionList.add(115);
            actionList.add(116);
            return actionList;
        }
        return actionList;
    }

    /**
     * Example: (640, 480) sets width 640, height 480 and a face rect of [0, 0, 640, 480], the
     * whole frame.
     */
    public static void setFrameSize(Integer width, Integer height) {
        engineParams.setHeight(height);
        engineParams.setWidth(width);
        float[] faceRect = new float[4];
        faceRect[0] = 0;
        faceRect[1] = 0;
        faceRect[2] = width;
        faceRect[3] = height;

        engineParams.setFaceRect(faceRect);
    }

    public static void setCameraType(int cameraType) {

        engineParams.setCameraType(cameraType);
    }

    /**
     * 0 gives 113 (turn left), 1 gives 114 (turn right) and any other value gives 112 (pitch up).
     */
    private static int headPoseAction(int rand) {
        if (rand == 0) {//向左转头
            return 113;
        } else if (1 == rand) {//向右转头
            return 114;
        } else {//仰头
            return 112;
        }
    }
}
