/*
 * Holds one product's questionnaire state: the holder, the answers collected so far and any
 * analysis results, and can be passed between Android components as a Parcelable.
 * getQuestionnaireList turns the stored answers into the ordered pages shown to the user, and
 * addInfo writes a finished page back into the same answers object, so the two methods share the
 * questions field. resetQuestion1_23 clears the two optional answers, which removes pages 12 and
 * 13 from the next list. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.questionnaire.question.QuestionnaireFactory;
import com.common.library.appinfo.Logger;

import java.util.ArrayList;

public class QuestionnaireDetailInfo extends BaseOrderDto implements Parcelable {
    private long productId;

    private QuestionnaireHolderInfo holder;

    /**
     * Created lazily by addInfo; while it is null, getQuestionnaireList returns null instead of a
     * list.
     */
    private QuestionnaireAnswerInfo questions;

    private ArrayList<QuestionnaireAnalyseResult> analyseResult;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public QuestionnaireHolderInfo getHolder() {
        return holder;
    }

    public void setHolder(QuestionnaireHolderInfo holder) {
        this.holder = holder;
    }

    public QuestionnaireAnswerInfo getQuestions() {
        return questions;
    }

    public void setQuestions(QuestionnaireAnswerInfo questions) {
        this.questions = questions;
    }

    public ArrayList<QuestionnaireAnalyseResult> getAnalyseResult() {
        return analyseResult;
    }

    public void setAnalyseResult(ArrayList<QuestionnaireAnalyseResult> analyseResult) {
        this.analyseResult = analyseResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds pages in display order 1, 12, 13, 2, 3, 4, where 12 and 13 are included only when
     * their stored answer string is non-empty; for example, with a cost answer but no ratio answer
     * the result is pages 1, 12, 2, 3, 4. Each page is built from the same answers object by
     * QuestionnaireFactory.
     */
    public ArrayList<QuestionnaireInfo> getQuestionnaireList() {

        if (null == getQuestions()) {
            return null;
        }

        ArrayList<QuestionnaireInfo> questionnaireInfos = new ArrayList<>(6);
        QuestionnaireInfo info;

        info = QuestionnaireFactory.buildQuestionnaire(1, getQuestions());
        questionnaireInfos.add(info);

        if (!TextUtils.isEmpty(getQuestions().getCommercialAnnualCost())) {
            info = QuestionnaireFactory.buildQuestionnaire(12, getQuestions());
            questionnaireInfos.add(info);
        }

        if (!TextUtils.isEmpty(getQuestions().getCommercialAnnualRatio())) {
            info = QuestionnaireFactory.buildQuestionnaire(13, getQuestions());
            questionnaireInfos.add(info);
        }

        info = QuestionnaireFactory.buildQuestionnaire(2, getQuestions());
        questionnaireInfos.add(info);

        info = QuestionnaireFactory.buildQuestionnaire(3, getQuestions());
        questionnaireInfos.add(info);

        info = QuestionnaireFactory.buildQuestionnaire(4, getQuestions());
        questionnaireInfos.add(info);

        return questionnaireInfos;
    }

    /**
     * Copies the answers of one page, chosen by its index, into questions; a null page is ignored,
     * and an unknown index changes nothing but still logs. Each branch first clears the fields it
     * owns, so resubmitting a page replaces its earlier answers instead of merging with them.
     */
    public void addInfo(QuestionnaireInfo infoData) {

        if (null == infoData) {
            return;
        }


        if (null == questions) {
            questions = new QuestionnaireAnswerInfo();
        }

        //第一页
        if (1 == infoData.getIndex()) {

            // Clears all three purchase answers before reading the page, so choices left from an
            // earlier submission do not survive.
            questions.setPurchasedNone(false);
            questions.setPurchasedSocialInsurance(null);
            questions.setPurchasedCommercialInsurance(null);

            ArrayList<QuestionnaireInfo.Answer> answerList3 = infoData.getCheckedAnswers3();

            //没买过
            if (answerList3 != null && !answerList3.isEmpty()) {
                // Any checked answer in the third group marks the holder as having bought nothing,
                // and the social and commercial answers then stay null.
                questions.setPurchasedNone(true);
            } else {

                //社保缴纳情况
                StringBuilder sb = infoData.getCheckedAnswerSB();

                if (!TextUtils.isEmpty(sb)) {
                    questions.setPurchasedSocialInsurance(sb.toString());
                }


                //商业保险种类
                ArrayList<QuestionnaireInfo.Answer> answerList2 = infoData.getAnswers2();
                if (answerList2 != null && !answerList2.isEmpty()) {
                    // Concatenates the keys of all checked commercial types with no separator, so
                    // checked keys A and C give the string AC; if none is checked, the field stays
                    // null.
                    sb = new StringBuilder();
                    for (QuestionnaireInfo.Answer answerInfo : answerList2) {
                        if (answerInfo.isChecked()) {
                            sb.append(answerInfo.getKey());
                        }
                    }

                    if (!TextUtils.isEmpty(sb)) {
                        questions.setPurchasedCommercialInsurance(sb.toString());
                    }
                }
            }

            //第二页
        } else if (2 == infoData.getIndex()) {

            questions.setRequiredInsurances(null);

            if (infoData.getAnswers() != null && !infoData.getAnswers().isEmpty()) {

                // One bean per checked answer, in answer order; an answer with no checked extras
                // still gets a bean with only its item key set.
                ArrayList<QuestionnaireAnswerInfo.RequiredInsurancesBean> list = new ArrayList<>(6);
                QuestionnaireAnswerInfo.RequiredInsurancesBean bean;
                String[] strings;
                for (QuestionnaireInfo.Answer answerInfo : infoData.getAnswers()) {
                    if (answerInfo.isChecked()) {
                        bean = new QuestionnaireAnswerInfo.RequiredInsurancesBean();
                        bean.setItem(answerInfo.getKey());

                        if (answerInfo.getCheckedExtras() != null && !answerInfo.getCheckedExtras().isEmpty()) {

                            for (QuestionnaireInfo.Extra extraInfo : answerInfo.getCheckedExtras()) {

                                if (extraInfo.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY) {
                                    // Parses the money as a double and truncates toward zero, so
                                    // 1500.9 is stored as 1500; a value that is not a number
                                    // throws NumberFormatException.
                                    bean.setAmount(Double.valueOf(extraInfo.getValue()).longValue());
                                } else if (extraInfo.getType() == QuestionnaireInfo.Extra.TYPE_COVER_YEAR
                                        && !TextUtils.isEmpty(extraInfo.getValueCombine())) {
                                    // The combined value must be two parts joined by an
                                    // underscore; for example, 1_20 gives cover-year type 1 and
                                    // cover year 20, while anything that does not split into
                                    // exactly two parts is skipped.
                                    strings = extraInfo.getValueCombine().split("_");
                                    if (strings != null && strings.length == 2) {
                                        bean.setCoverYearType(Integer.valueOf(strings[0]));
                                        bean.setCoverYear(Integer.valueOf(strings[1]));
                                    }
                                }
                            }
                        }

                        list.add(bean);
                    }
                }

                questions.setRequiredInsurances(list);
            }

            //第三页
        } else if (3 == infoData.getIndex()) {
            questions.setInvest(infoData.getCheckedAnswerSB().toString());
        } else if (4 == infoData.getIndex()) {

            // Resets both payment modes and their amounts so that an unchecked mode reads as false
            // with zero values.
            questions.setPayOnce(false);
            questions.setPayAnnual(false);
            questions.setPayOnceAmount(0L);
            questions.setPayAnnualAmount(0L);
            questions.setPayAnnualDuration(0);

            if (infoData.getAnswers() != null && !infoData.getAnswers().isEmpty()) {
                for (QuestionnaireInfo.Answer answerInfo : infoData.getAnswers()) {
                    if (answerInfo.isChecked()) {

                        if (TextUtils.equals(answerInfo.getKey(), QuestionnaireInfo.Answer.KEY_A)) {

                            questions.setPayOnce(true);

                            if (answerInfo.getCheckedExtras() != null && !answerInfo.getCheckedExtras().isEmpty()) {

                                for (QuestionnaireInfo.Extra extraInfo : answerInfo.getCheckedExtras()) {
                                    // Each checked extra overwrites the one-off amount, so with
                                    // several extras the last one in the list wins.
                                    questions.setPayOnceAmount(Double.valueOf(extraInfo.getValue()).longValue());
                                }
                            }
                        } else if (TextUtils.equals(answerInfo.getKey(), QuestionnaireInfo.Answer.KEY_B)) {

                            questions.setPayAnnual(true);

                            if (answerInfo.getCheckedExtras() != null && !answerInfo.getCheckedExtras().isEmpty()) {

                                for (QuestionnaireInfo.Extra extraInfo : answerInfo.getCheckedExtras()) {

                                    if (extraInfo.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY) {
                                        questions.setPayAnnualAmount(Double.valueOf(extraInfo.getValue()).longValue());
                                    } else if (extraInfo.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_YEAR) {
                                        // Duration is parsed with Integer.valueOf, so a value such
                                        // as 10.5 throws, unlike the money fields, which accept
                                        // decimals.
                                        questions.setPayAnnualDuration(Integer.valueOf(extraInfo.getValue()));
                                    }
                                }
                            }
                        }
                    }
                }
            }


        } else if (12 == infoData.getIndex()) {

            // Pages 12 and 13 store the checked answers as one string; a non-empty string here is
            // what makes getQuestionnaireList include the page.
            questions.setCommercialAnnualCost(infoData.getCheckedAnswerSB().toString());
        } else if (13 == infoData.getIndex()) {

            questions.setCommercialAnnualRatio(infoData.getCheckedAnswerSB().toString());
        }


        // Logs the whole object at error level after every non-null call, whichever branch ran.
        Logger.e(this.toString());
    }

    /**
     * Nulls the cost and ratio answers so the next getQuestionnaireList omits pages 12 and 13;
     * does nothing when no answers exist yet.
     */
    public void resetQuestion1_23() {
        if (questions != null) {
            questions.setCommercialAnnualCost(null);
            questions.setCommercialAnnualRatio(null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields come first, and the field order here must match the parcel constructor
        // exactly, or values will be read into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.productId);
        dest.writeParcelable(this.holder, flags);
        dest.writeParcelable(this.questions, flags);
        dest.writeTypedList(this.analyseResult);
    }

    public QuestionnaireDetailInfo() {
    }

    protected QuestionnaireDetailInfo(Parcel in) {
        super(in);
        this.productId = in.readLong();
        this.holder = in.readParcelable(QuestionnaireHolderInfo.class.getClassLoader());
        this.questions = in.readParcelable(QuestionnaireAnswerInfo.class.getClassLoader());
        this.analyseResult = in.createTypedArrayList(QuestionnaireAnalyseResult.CREATOR);
    }

    public static final Parcelable.Creator<QuestionnaireDetailInfo> CREATOR = new Parcelable.Creator<QuestionnaireDetailInfo>() {
        @Override
        public QuestionnaireDetailInfo createFromParcel(Parcel source) {
            return new QuestionnaireDetailInfo(source);
        }

        @Override
        public QuestionnaireDetailInfo[] newArray(int size) {
            return new QuestionnaireDetailInfo[size];
        }
    };
}
