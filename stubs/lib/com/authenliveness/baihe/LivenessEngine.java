// Stand-in for the authenliveness engine's landmark result.
package com.authenliveness.baihe;

public class LivenessEngine {
    public static class LandMarkResult {
        public float score;
    }
}
