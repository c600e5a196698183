// Stand-in for the authenliveness engine's landmark result (the liveness SDK is not served).
package com.authenliveness.baihe;

public class LivenessEngine {
    public static class LandMarkResult {
        public float score;
    }
}
