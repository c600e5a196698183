/*
 * A request payload that pairs an order id, handled by BaseOrderDto, with the questionnaire
 * answers, and parcels both with the superclass fields first.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class QuestionnaireSubmitRequestInfo extends BaseOrderDto {
    private QuestionnaireAnswerInfo questions;

    public QuestionnaireSubmitRequestInfo(String orderId, QuestionnaireAnswerInfo info){
        super(orderId);
        this.questions = info;
    }

    public QuestionnaireAnswerInfo getQuestions() {
        return questions;
    }

    public void setQuestions(QuestionnaireAnswerInfo questions) {
        this.questions = questions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first to match the Parcel constructor, which calls super(in) before
        // reading questions.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.questions, flags);
    }

    /**
     * Leaves questions null until setQuestions is called.
     */
    public QuestionnaireSubmitRequestInfo() {
    }

    protected QuestionnaireSubmitRequestInfo(Parcel in) {
        super(in);
        // Uses the answer class's own class loader so readParcelable can find its CREATOR.
        this.questions = in.readParcelable(QuestionnaireAnswerInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionnaireSubmitRequestInfo> CREATOR = new Creator<QuestionnaireSubmitRequestInfo>() {
        @Override
        public QuestionnaireSubmitRequestInfo createFromParcel(Parcel source) {
            return new QuestionnaireSubmitRequestInfo(source);
        }

        @Override
        public QuestionnaireSubmitRequestInfo[] newArray(int size) {
            return new QuestionnaireSubmitRequestInfo[size];
        }
    };
}
