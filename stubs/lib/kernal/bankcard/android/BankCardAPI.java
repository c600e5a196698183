// Stand-in for the Kernal bank card native kernel. The kernel stays locked
// (init answers -1); recognition itself goes through BankCardRecogUtils and its licence check.
package kernal.bankcard.android;

public class BankCardAPI {
    public int WTInitCardKernal(String path, int type) {
        return -1;
    }

    public void WTUnInitCardKernal() {
    }

    public void WTSetROI(int[] borders, int width, int height) {
    }

    public void SetFilterInvalidCard(int flag) {
    }

    public void SetExpiryDateFlag(int flag) {
    }
}
