/*
 * Models one health disclosure question: its text, a yes/no answer, extra input items tied to a
 * yes answer, and an optional explanation with its input hint and title. Equality and hashing both
 * go through keyCode alone, so two questions with the same key match in lists and sets whatever
 * their answers. createValidator collects the validators of the yes extras into one chain; the
 * base Extra returns no validator, so a chain appears only when an Extra overrides createValidator
 * to return one.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.text.InputType;
import android.text.TextUtils;

import com.app.base.validation.Validator;
import com.app.base.validation.Validators;

import java.io.Serializable;
import java.util.ArrayList;

public class InformInfo implements Serializable {
    private boolean hasState = true;
    private boolean state;
    private ArrayList<Extra> stateYesExtras;
    private String desc; // 描述
    private boolean hasExplain = false;
    private String explain;
    private String explainHint; // 输入框提示
    private String explainTitle; // 输入框标题
    private String keyCode;

    private boolean isSelected;
    private boolean isStateEnable = true;

    public boolean isHasState() {return hasState;}

    public void setHasState(boolean hasState) {this.hasState = hasState;}

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public ArrayList<Extra> getStateYesExtras() {
        return stateYesExtras;
    }

    public void setStateYesExtras(ArrayList<Extra> stateYesExtras) {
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

    public String getExplainTitle() {
        return explainTitle;
    }

    public void setExplainTitle(String explainTitle) {
        this.explainTitle = explainTitle;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isStateEnable() {
        return isStateEnable;
    }

    public void setStateEnable(boolean stateEnable) {
        isStateEnable = stateEnable;
    }

    /**
     * Two questions are equal when their keyCode strings match, including when both are null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof InformInfo)) {
            return false;
        }
        return TextUtils.equals(((InformInfo) o).getKeyCode(), getKeyCode());
    }

    /**
     * Matches equals: a null keyCode hashes to 0, otherwise to the string's hash, so equal
     * questions always land in the same bucket.
     */
    @Override
    public int hashCode() {
        return keyCode == null ? 0 : keyCode.hashCode();
    }

    /**
     * Returns null unless the answer is yes and the yes extras list is non-empty, and also when no
     * extra yields a validator; with three extras where only the second returns one, the chain
     * holds that single validator.
     */
    public Validators.Chain createValidator() {
        if (isState() && getStateYesExtras() != null && !getStateYesExtras().isEmpty()) {
            Validators.Chain chain = null;
            for (Extra extra : getStateYesExtras()) {
                // createValidator is called twice per extra, once to test and once to add, so an
                // override that builds a new object on each call adds a different instance from
                // the one tested.
                if (extra.createValidator() != null) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }
                    chain.add(extra.createValidator());
                }
            }
            return chain;
        }
        return null;
    }

    public static class Extra implements Serializable {

        public static final int TYPE_INPUT = 1;
        public static final int TYPE_DATE = 2;
        public static final int TYPE_TEXT = 3;

        // 多个输入项机制
        //          类型 1：输入框；2：日期选择；3：文本
        //          1.key
        //          2.value
        //          3.hint，输入提示
        //          4.extra
        private int type;
        private String key;
        private String value;
        private String hint; // 提示
        private String extra;
        /**
         * Set to InputType.TYPE_CLASS_TEXT by the shorter constructors; the no-argument
         * constructor leaves it and type at 0, which matches none of the TYPE_ constants.
         */
        private int inputType; // 输入的键盘类型


        public Extra() {}

        /**
         * The shorter constructors delegate down the chain, filling extra with null and inputType
         * with text input.
         */
        public Extra(int type, String key, String value, String hint) {
            this(type, key, value, hint, null);
        }

        public Extra(int type, String key, String value, String hint, String extra) {
            this(type, key, value, hint, extra, InputType.TYPE_CLASS_TEXT);
        }

        public Extra(int type, String key, String value, String hint, String extra, int inputType) {
            this.type = type;
            this.key = key;
            this.value = value;
            this.hint = hint;
            this.extra = extra;
            this.inputType = inputType;
        }

        public int getType() {
            return type;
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

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        /**
         * Returns null here, which InformInfo.createValidator treats as no validator for this
         * item.
         */
        public Validator<?> createValidator() {
            return null;
        }
    }
}
