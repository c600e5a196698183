/*
 * Models one questionnaire question that can be passed between Android components as a Parcelable:
 * a title, up to three subtitle-and-answer groups, and a notice, where each answer can carry extra
 * input fields. Callers fill the question through setters and mark answers checked, then read the
 * selection back through the checked-answer helpers and call validate. validate walks every group
 * and requires at least one checked answer. When a checked answer carries extras, it defers to the
 * validators built by Answer.createValidator from each Extra.createValidator. Equality and hashing
 * rest on the index alone, so a question behaves as its position in hash-based collections.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import com.app.base.validation.Result;
import com.app.base.validation.Validator;
import com.app.base.validation.Validators;

import java.util.ArrayList;

public class QuestionnaireInfo implements Parcelable {
    public static final int SUB_TITLE_INDEX_1 = 1;
    public static final int SUB_TITLE_INDEX_2 = 2;
    public static final int SUB_TITLE_INDEX_3 = 3;
    /**
     * 单选题
     */
    public static int QUESTIONNAIRE_TYPE_SINGLE = 1;
    /**
     * 多选题
     */
    public static int QUESTIONNAIRE_TYPE_MULTI_ANSWER = 2;
    public static int QUESTIONNAIRE_TYPE_MULTI_ANSWER_EXCLUDE_D = 3;
    public static int QUESTIONNAIRE_TYPE_MULTI_SUBTITLE_MULTI_ANSWER_EXCLUDE_C = 4;

    /**
     * Identity of the question: equals and hashCode compare only this value, so two instances with
     * the same index are interchangeable in sets and maps even if their answers differ.
     */
    private int index;
    private int questionnaireType;
    private String title;
    private String subTitle;
    private ArrayList<Answer> answers;

    /**
     * The second and third groups may be absent; every helper treats a null or empty list as
     * having no answers, and validate counts a check in any group as answered.
     */
    private String subTitle2;
    private ArrayList<Answer> answers2;
    private String subTitle3;
    private ArrayList<Answer> answers3;

    private String notice;

    public QuestionnaireInfo(int index){
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQuestionnaireType() {
        return questionnaireType;
    }

    public void setQuestionnaireType(int questionnaireType) {
        this.questionnaireType = questionnaireType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<Answer> answers) {
        this.answers = answers;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public ArrayList<Answer> getAnswers2() {
        return answers2;
    }

    public void setAnswers2(ArrayList<Answer> answers2) {
        this.answers2 = answers2;
    }

    public String getSubTitle3() {
        return subTitle3;
    }

    public void setSubTitle3(String subTitle3) {
        this.subTitle3 = subTitle3;
    }

    public ArrayList<Answer> getAnswers3() {
        return answers3;
    }

    public void setAnswers3(ArrayList<Answer> answers3) {
        this.answers3 = answers3;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Only the single-choice type maps to the single-choice label; every other value, including
     * the unset default of 0, yields the multiple-choice label.
     */
    public String getQuestionnaireTypeStr() {
        return questionnaireType == QUESTIONNAIRE_TYPE_SINGLE ?  "[单选题]" : "[多选题]";
    }

    /**
     * Returns null when the first group is null or empty, but an empty list when it has answers
     * and none is checked, so callers must handle both. The capacity is only a sizing hint.
     */
    public ArrayList<Answer> getCheckedAnswers(){
        if(getAnswers() != null && !getAnswers().isEmpty()){
            ArrayList<Answer> checkedAnswers = new ArrayList<>(6);
            for(Answer info : getAnswers()){
                if(info.isChecked()){
                    checkedAnswers.add(info);
                }
            }
            return checkedAnswers;
        }
        return null;
    }

    /**
     * Same contract as getCheckedAnswers, applied to the second group.
     */
    public ArrayList<Answer> getCheckedAnswers2(){
        if(getAnswers2() != null && !getAnswers2().isEmpty()){
            ArrayList<Answer> checkedAnswers = new ArrayList<>(4);
            for(Answer info : getAnswers2()){
                if(info.isChecked()){
                    checkedAnswers.add(info);
                }
            }
            return checkedAnswers;
        }
        return null;
    }

    /**
     * Same contract as getCheckedAnswers, applied to the third group.
     */
    public ArrayList<Answer> getCheckedAnswers3(){
        if(getAnswers3() != null && !getAnswers3().isEmpty()){
            ArrayList<Answer> checkedAnswers = new ArrayList<>(1);
            for(Answer info : getAnswers3()){
                if(info.isChecked()){
                    checkedAnswers.add(info);
                }
            }
            return checkedAnswers;
        }
        return null;
    }

    /**
     * Concatenates the keys of checked answers from the first group only, in list order; for
     * example, A and C checked gives AC. Never null, and empty when nothing is checked or the
     * group is missing.
     */
    public StringBuilder getCheckedAnswerSB(){
        StringBuilder sb = new StringBuilder();
        if(getAnswers() != null && !getAnswers().isEmpty()){
            for(Answer info : getAnswers()){
                if(info.isChecked()){
                    sb.append(info.getKey());
                }
            }
        }
        return sb;
    }

    /**
     * Matches any QuestionnaireInfo with the same index and ignores every other field; hashCode
     * returns the index, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof QuestionnaireInfo)){
            return false;
        } else {
            QuestionnaireInfo infoObject = (QuestionnaireInfo)obj;
            return infoObject.getIndex()  == this.getIndex();
        }
    }

    @Override
    public int hashCode() {
        return index;
    }

    /**
     * Checks the rules in a fixed order. First, at least one answer in some group must be checked.
     * Next, if any checked answer carries extras, the extras' validators decide the result. Otherwise the
     * question passes.
     */
    public Result validate() {
        boolean hasChecked = false;
        boolean hasInvalidExtra = false;
        // Stays null until some checked answer yields a validator chain; after that it gathers
        // validators from all three groups, in group order and then list order.
        Validators.Chain chain = null;
        if(getAnswers() != null && !getAnswers().isEmpty()) {
            for(QuestionnaireInfo.Answer answer : getAnswers()){
                hasChecked =  (hasChecked || answer.isChecked());
                // This flag is set only by a checked answer that carries extras.
                hasInvalidExtra = hasInvalidExtra || (answer.isChecked() && answer.hasExtra());
                // createValidator returns null unless the answer is checked, has extras, and at
                // least one extra supplies a validator, so unchecked answers add nothing. Each
                // call builds a new chain, and the one from the second call is what gets added.
                if (null != answer.createValidator()) {
                    if (null == chain) {
                        chain = Validators.newChain();
                    }
                    chain.addAll(answer.createValidator());
                }
            }
        }
        // Each group keeps its own checked flag, while hasInvalidExtra and the chain carry across
        // all groups.
        boolean hasChecked2 = false;
        if(getAnswers2() != null && !getAnswers2().isEmpty()) {
            for(QuestionnaireInfo.Answer answer : getAnswers2()){
                hasChecked2 = (hasChecked2 || answer.isChecked());
                hasInvalidExtra = hasInvalidExtra || (answer.isChecked() && answer.hasExtra());
                if (null != answer.createValidator()) {
                    if (null == chain) {
                        chain = Validators.newChain();
                    }
                    chain.addAll(answer.createValidator());
                }
            }
        }
        boolean hasChecked3 = false;
        if(getAnswers3() != null && !getAnswers3().isEmpty()) {
            for(QuestionnaireInfo.Answer answer : getAnswers3()){
                hasChecked3 = (hasChecked3 || answer.isChecked());
                hasInvalidExtra = hasInvalidExtra || (answer.isChecked() && answer.hasExtra());
                if (null != answer.createValidator()) {
                    if (null == chain) {
                        chain = Validators.newChain();
                    }
                    chain.addAll(answer.createValidator());
                }
            }
        }
        // Worked cases: nothing checked anywhere gives not_checked with the complete-the-form
        // prompt. Answer A checked without extras gives success. Answer B checked with extras
        // whose validators are all null leaves the chain null and gives the not pass failure.
        // Otherwise the chain's own result is returned.
        if(!hasChecked && !hasChecked2 && !hasChecked3){
            return Result.failure("not_checked", null,"请填写完整信息");
        } else if(hasInvalidExtra){
            if (null != chain) {
                return chain.validate();
            }
            return Result.failure(null, null,"not pass");
        }
        // Reached only when something is checked and no checked answer in any group carries extras.
        return Result.success(null, null);
    }

    /**
     * One selectable option. checked is the only state validate reads directly, and extras become
     * validators only while the answer is checked.
     */
    public static class Answer implements Parcelable {
        /**
         * 无补充信息、单行文字
         */
        public static int ANSWER_TYPE_SINGLE_TEXT = 1;
        /**
         * 答案有补充信息
         */
        public static int ANSWER_TYPE_EXTRA = 2;
        public static String KEY_A = "A";
        public static String KEY_B = "B";
        public static String KEY_C = "C";
        public static String KEY_D = "D";
        public static String KEY_E = "E";
        public static String KEY_F = "F";

        /**
         * 是否已经选择
         */
        private boolean checked;
        private int answerType;
        private String text;
        private String key;
        /**
         * Follow-up inputs for this answer; hasExtra treats null and empty alike.
         */
        private ArrayList<Extra> checkedExtras;

        public Answer(int answerType){
            this.answerType = answerType;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getAnswerType() {
            return answerType;
        }

        public void setAnswerType(int answerType) {
            this.answerType = answerType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public ArrayList<Extra> getCheckedExtras() {
            return checkedExtras;
        }

        public void setCheckedExtras(ArrayList<Extra> checkedExtras) {
            this.checkedExtras = checkedExtras;
        }

        public boolean hasExtra(){
            return getCheckedExtras() != null && !getCheckedExtras().isEmpty();
        }

        /**
         * Builds a fresh chain on every call from the extras' validators and skips extras whose
         * createValidator returns null. Returns null when the answer is unchecked, has no extras,
         * or no extra supplies a validator.
         */
        public Validators.Chain createValidator(){
            if(isChecked() && hasExtra()){
                Validators.Chain chain = null;
                for(Extra info : getCheckedExtras()){
                    if(info.createValidator() != null){
                        if(chain == null){
                            chain = Validators.newChain();
                        }
                        chain.add(info.createValidator());
                    }
                }
                return chain;
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly; checked travels as one
            // byte, 1 for true and 0 for false.
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.answerType);
            dest.writeString(this.text);
            dest.writeString(this.key);
            // A null list is written so that createTypedArrayList reads it back as null, which
            // keeps hasExtra's null case intact after unparcelling.
            dest.writeTypedList(this.checkedExtras);
        }

        protected Answer(Parcel in) {
            this.checked = in.readByte() != 0;
            this.answerType = in.readInt();
            this.text = in.readString();
            this.key = in.readString();
            this.checkedExtras = in.createTypedArrayList(Extra.CREATOR);
        }

        public static final Creator<Answer> CREATOR = new Creator<Answer>() {
            @Override
            public Answer createFromParcel(Parcel source) {
                return new Answer(source);
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };
    }

    /**
     * An input field attached to an answer, holding its type code, key, entered value, hint and
     * the Android input type for its editor.
     */
    public static class Extra implements Parcelable {
        public static final int TYPE_INPUT_MONEY = 1;
        public static final int TYPE_INPUT_YEAR = 2;
        public static final int TYPE_COVER_YEAR = 3;
        private int type;
        private String key;
        private String value;
        /**
         * No constructor sets this; it starts null and is filled only through the setter or from a
         * parcel.
         */
        private String valueCombine;
        private String hint;
        private String extra;
        private int inputType;

        /**
         * The shorter constructors delegate down the chain, defaulting extra to null and the input
         * type to decimal numeric entry.
         */
        public Extra(int type, String key, String value, String hint) {
            this(type, key, value, hint, null);
        }

        public Extra(int type, String key, String value, String hint, String extra){
            this(type, key, value, hint, extra, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        public Extra(int type, String key, String value, String hint, String extra, int inputType){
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

        public String getValueCombine() {
            return valueCombine;
        }

        public void setValueCombine(String valueCombine) {
            this.valueCombine = valueCombine;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in declaration order, including valueCombine; the Parcel constructor must
            // read the fields in this same order.
            dest.writeInt(this.type);
            dest.writeString(this.key);
            dest.writeString(this.value);
            dest.writeString(this.valueCombine);
            dest.writeString(this.hint);
            dest.writeString(this.extra);
            dest.writeInt(this.inputType);
        }

        protected Extra(Parcel in) {
            this.type = in.readInt();
            this.key = in.readString();
            this.value = in.readString();
            this.valueCombine = in.readString();
            this.hint = in.readString();
            this.extra = in.readString();
            this.inputType = in.readInt();
        }

        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel source) {
                return new Extra(source);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };

        /**
         * Returns no validator here, so Answer.createValidator skips such an extra; only a
         * non-null result lets validate run real checks on the entered values.
         */
        public Validator<?> createValidator(){
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each subtitle is written just before its own group. The Parcel constructor mirrors this
        // order field by field, and a mismatch would shift every later read.
        dest.writeInt(this.index);
        dest.writeInt(this.questionnaireType);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeTypedList(this.answers);
        dest.writeString(this.subTitle2);
        dest.writeTypedList(this.answers2);
        dest.writeString(this.subTitle3);
        dest.writeTypedList(this.answers3);
        dest.writeString(this.notice);
    }

    protected QuestionnaireInfo(Parcel in) {
        this.index = in.readInt();
        this.questionnaireType = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        // Reads back null for a list that was null when written, which preserves the missing-group
        // case that the helpers check for.
        this.answers = in.createTypedArrayList(Answer.CREATOR);
        this.subTitle2 = in.readString();
        this.answers2 = in.createTypedArrayList(Answer.CREATOR);
        this.subTitle3 = in.readString();
        this.answers3 = in.createTypedArrayList(Answer.CREATOR);
        this.notice = in.readString();
    }

    public static final Creator<QuestionnaireInfo> CREATOR = new Creator<QuestionnaireInfo>() {
        @Override
        public QuestionnaireInfo createFromParcel(Parcel source) {
            return new QuestionnaireInfo(source);
        }

        @Override
        public QuestionnaireInfo[] newArray(int size) {
            return new QuestionnaireInfo[size];
        }
    };

}
