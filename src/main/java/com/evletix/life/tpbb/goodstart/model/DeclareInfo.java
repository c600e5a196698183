/*
 * Models one declaration item: a yes/no state, a description, an optional explanation with a hint,
 * and extra fields (input, date or select) that apply to a yes answer. createValidator gathers
 * validators from those extras into one chain.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.app.base.validation.Validator;
import com.app.base.validation.Validators;

import java.io.Serializable;
import java.util.List;

public class DeclareInfo implements Serializable {

    /**
     * hasState starts true and hasExplain false, so by default an item has a yes/no answer and no
     * explanation.
     */
    private boolean hasState = true;
    /**
     * Defaults to false, and in that state createValidator returns null whatever the extras.
     */
    private boolean state;
    private String keyCode;
    private List<Extra> stateYesExtras;
    private String desc;
    private boolean hasExplain = false;
    private String explain;
    private String explainHint;

    public boolean isHasState() {
        return hasState;
    }

    public void setHasState(boolean hasState) {
        this.hasState = hasState;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public List<Extra> getStateYesExtras() {
        return stateYesExtras;
    }

    public void setStateYesExtras(List<Extra> stateYesExtras) {
        this.stateYesExtras = stateYesExtras;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHasExplain() {
        return hasExplain;
    }

    public void setHasExplain(boolean hasExplain) {
        this.hasExplain = hasExplain;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getExplainHint() {
        return explainHint;
    }

    public void setExplainHint(String explainHint) {
        this.explainHint = explainHint;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * Returns null unless the state is true, the extras list is non-null and non-empty, and at
     * least one extra yields a validator. The chain is created at the first such validator. For
     * example, three extras of which only the second gives a validator produce a chain of one.
     */
    public Validators.Chain createValidator(){
        Validators.Chain chain = null;
        if(isState() && getStateYesExtras() != null && !getStateYesExtras().isEmpty()){
               for(Extra extra : getStateYesExtras()){
                    if(extra.createValidator() != null){
                        if(chain == null){
                            chain = Validators.newChain();
                        }
                        // Asks the extra for its validator a second time, so the chain holds the
                        // instance from this call rather than from the null test.
                        chain.add(extra.createValidator());
                    }
               }
        }
        return chain;
    }

    public static class Extra implements Serializable {

        /**
         * Values for type. The setter accepts any int, and the no-argument constructor leaves type
         * at 0, which matches none of them.
         */
        public static final int TYPE_INPUT = 1;
        public static final int TYPE_DATE = 2;
        public static final int TYPE_SELECT = 3;

        private int type;
        private String key;
        private String value;
        private String hint;

        public Extra(){

        }

        public Extra(int type , String key , String value , String hint){
            this.type = type;
            this.key = key;
            this.value = value;
            this.hint = hint;
        }

        public int getType() {
            return type;
        }

        public Validator<String> createValidator(){

            // Returns null, which the outer createValidator reads as no rule for this extra.
            return null;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}
