/*
 * Declares the holder screen's view and presenter types by extending the insured ones, adding only
 * a save call.
 */
package com.evletix.life.tpbb.longinsurance.holder;

import com.evletix.life.tpbb.longinsurance.insured.InsuredContract;

import java.util.Map;

public interface HolderContract {

    interface HolderView extends InsuredContract.InsuredView {

    }

    /**
     * Adds save on top of the inherited insured presenter calls; the map is sent to the server as
     * JSON.
     */
    interface HolderPresenterContract<V extends HolderView> extends InsuredContract.InsuredPresenter<V> {
        /**
         * save
         * @param map saveData
         */
        void save(Map<String, Object> map);
    }

}
