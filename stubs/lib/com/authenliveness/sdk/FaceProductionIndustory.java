// Stand-in for the authenliveness engine factory.
package com.authenliveness.sdk;

public class FaceProductionIndustory {
    public static FaceProduction createFaceProduction(int type) {
        return new FaceProduction();
    }
}
