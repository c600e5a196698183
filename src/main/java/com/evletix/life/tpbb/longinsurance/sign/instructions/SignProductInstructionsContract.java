/*
 * Defines the view and presenter contract for the product instruction signing screen on top of the
 * shared signing contract.
 */
package com.evletix.life.tpbb.longinsurance.sign.instructions;

import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;
import com.evletix.life.tpbb.longinsurance.sign.SignContract;

import java.util.ArrayList;

/**
 * @describe 电子签名-签署产品说明界面
 */
public interface SignProductInstructionsContract {

    interface View2 extends SignContract.SignView {

        /**
         * Receives the list and whether loading worked; on failure the list is null.
         */
        void showProductInstructions(ArrayList<SignProductInstructionsInfo> productInfoList, boolean success);
    }

    interface Presenter<TView extends View2> extends SignContract.SignPresenter<TView> {

        /**
         * Fetches the product list; the outcome is reported through showProductInstructions.
         */
        void loadProductInstructions();
    }
}
