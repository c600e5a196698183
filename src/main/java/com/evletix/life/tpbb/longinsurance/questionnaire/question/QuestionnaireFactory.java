/*
 * Builds the model for one numbered question of an insurance-needs questionnaire. Each model has a
 * fixed title, a question type and option lists, and some options carry input fields. When a saved
 * answer record is passed in, it also marks the chosen options and fills the input values so that
 * earlier answers show again. buildQuestionnaire is the only public entry point and branches on
 * the question number. It uses createAnswer to build each option and createAmountExtras to build
 * the amount-and-period inputs, and applyRequiredInsurance copies saved amounts and periods into
 * those inputs.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import android.text.TextUtils;

import com.app.base.data.enums.CoverYearType;
import com.app.base.util.BitmapHelper;
import com.app.base.validation.Validator;
import com.app.base.validation.rule.CompareValidator;
import com.app.base.validation.rule.NotEmptyValidator;
import com.app.base.validation.rule.RequiredValidator;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireAnswerInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;

import java.util.ArrayList;

/**
 * Holds no state: every method is static and every call builds new Answer and Extra objects, so
 * two calls for the same number never share option objects.
 */
public class QuestionnaireFactory {
    /**
     * Only numbers 1, 2, 3, 4, 12 and 13 are handled. answerInfo may be null, and then the options
     * are returned unchecked with no input values set by this method. Restoring always happens
     * after the lists are attached, by calling setters on the same Answer and Extra objects that
     * were placed in the lists.
     */
    public static QuestionnaireInfo buildQuestionnaire(final int number, QuestionnaireAnswerInfo answerInfo) {
        final QuestionnaireInfo questionnaireInfo = new QuestionnaireInfo(number);

        // Question 1 splits its options into three groups: social insurance (A–C), commercial
        // insurance (A–D) and a single "none" option, so the same key letters repeat across
        // groups.
        if (number == 1) {
            QuestionnaireInfo.Answer answerA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_A, "A.工伤保险");
            QuestionnaireInfo.Answer answerB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_B, "B.社会医疗保险");
            QuestionnaireInfo.Answer answerC = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_C, "C.社会养老保险");
            ArrayList<QuestionnaireInfo.Answer> answerList1 = new ArrayList<QuestionnaireInfo.Answer>(3);
            answerList1.add(answerA);
            answerList1.add(answerB);
            answerList1.add(answerC);

            QuestionnaireInfo.Answer answerAA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_A, "A.意外险");
            QuestionnaireInfo.Answer answerBB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_B, "B.健康险");
            QuestionnaireInfo.Answer answerCC = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_C, "C.人寿保险");
            QuestionnaireInfo.Answer answerDD = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_D, "D.年金保险");
            ArrayList<QuestionnaireInfo.Answer> answerList2 = new ArrayList<QuestionnaireInfo.Answer>(4);
            answerList2.add(answerAA);
            answerList2.add(answerBB);
            answerList2.add(answerCC);
            answerList2.add(answerDD);

            QuestionnaireInfo.Answer answerAAA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_A, "A.暂无");
            ArrayList<QuestionnaireInfo.Answer> answerList3 = new ArrayList<QuestionnaireInfo.Answer>(1);
            answerList3.add(answerAAA);

            // The three lists pair with the three subtitles in order: answers with subTitle,
            // answers2 with subTitle2, and answers3 with subTitle3.
            questionnaireInfo.setQuestionnaireType(QuestionnaireInfo.QUESTIONNAIRE_TYPE_MULTI_SUBTITLE_MULTI_ANSWER_EXCLUDE_C);
            questionnaireInfo.setTitle("您和您家人已经获得的保险保障有哪些？");
            questionnaireInfo.setSubTitle("社会保险");
            questionnaireInfo.setAnswers(answerList1);
            questionnaireInfo.setSubTitle2("商业保险");
            questionnaireInfo.setAnswers2(answerList2);
            questionnaireInfo.setSubTitle3("其他");
            questionnaireInfo.setAnswers3(answerList3);

            if (answerInfo != null) {
                // The "none" flag takes precedence, so when it is set only the "none" option is
                // checked and both purchase strings are ignored, even if they hold letters.
                if (answerInfo.isPurchasedNone()) {
                    answerAAA.setChecked(true);
                } else {
                    // Keys are found by substring search rather than by splitting, so a saved
                    // value such as "A,C" checks options A and C and leaves B unchecked, whatever
                    // separator is used.
                    if (!TextUtils.isEmpty(answerInfo.getPurchasedSocialInsurance())) {
                        if (answerInfo.getPurchasedSocialInsurance().contains(QuestionnaireInfo.Answer.KEY_A)) {
                            answerA.setChecked(true);
                        }

                        if (answerInfo.getPurchasedSocialInsurance().contains(QuestionnaireInfo.Answer.KEY_B)) {
                            answerB.setChecked(true);
                        }

                        if (answerInfo.getPurchasedSocialInsurance().contains(QuestionnaireInfo.Answer.KEY_C)) {
                            answerC.setChecked(true);
                        }
                    }

                    // The commercial string is read the same way against its own four options, so
                    // "B,D" checks the health and annuity options. A letter that appears in both
                    // strings checks the matching option in each group independently.
                    if (!TextUtils.isEmpty(answerInfo.getPurchasedCommercialInsurance())) {
                        if (answerInfo.getPurchasedCommercialInsurance().contains(QuestionnaireInfo.Answer.KEY_A)) {
                            answerAA.setChecked(true);
                        }

                        if (answerInfo.getPurchasedCommercialInsurance().contains(QuestionnaireInfo.Answer.KEY_B)) {
                            answerBB.setChecked(true);
                        }

                        if (answerInfo.getPurchasedCommercialInsurance().contains(QuestionnaireInfo.Answer.KEY_C)) {
                            answerCC.setChecked(true);
                        }

                        if (answerInfo.getPurchasedCommercialInsurance().contains(QuestionnaireInfo.Answer.KEY_D)) {
                            answerDD.setChecked(true);
                        }
                    }
                }
            }
        } else if (number == 2) {
            // Question 2 uses extra-type answers, and each gets its own amount and period input
            // pair from createAmountExtras. A–D take a plain amount unit, while E and F pass a
            // per-year unit.
            QuestionnaireInfo.Answer answerA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_A, "A.身故和残疾保障");
            answerA.setCheckedExtras(createAmountExtras("元"));

            QuestionnaireInfo.Answer answerB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_B, "B.重大疾病保障");
            answerB.setCheckedExtras(createAmountExtras("元"));

            QuestionnaireInfo.Answer answerC = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_C, "C.医疗费用保障");
            answerC.setCheckedExtras(createAmountExtras("元"));

            QuestionnaireInfo.Answer answerD = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_D, "D.教育金");
            answerD.setCheckedExtras(createAmountExtras("元"));

            QuestionnaireInfo.Answer answerE = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_E, "E.生存金返还");
            answerE.setCheckedExtras(createAmountExtras("元/年"));

            QuestionnaireInfo.Answer answerF = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_F, "F.年金/退休金收入保障");
            answerF.setCheckedExtras(createAmountExtras("元/年"));

            ArrayList<QuestionnaireInfo.Answer> answerList = new ArrayList<QuestionnaireInfo.Answer>(6);
            answerList.add(answerA);
            answerList.add(answerB);
            answerList.add(answerC);
            answerList.add(answerD);
            answerList.add(answerE);
            answerList.add(answerF);

            questionnaireInfo.setQuestionnaireType(QuestionnaireInfo.QUESTIONNAIRE_TYPE_MULTI_ANSWER);
            questionnaireInfo.setTitle("您和您家人现在最需要购买哪些保险保障，每种保障赔付（给付）多少钱比较合适，保障期限多少年比较合适？");
            questionnaireInfo.setAnswers(answerList);

            // Restoring needs a non-null record with a non-empty required-insurances list; any
            // other case leaves all six options unchecked.
            if (answerInfo != null && answerInfo.getRequiredInsurances() != null && !answerInfo.getRequiredInsurances().isEmpty()) {
                // Each saved item is matched to an option by exact key equality. An item whose key
                // matches none of A–F is skipped. If two items share a key, the later one
                // overwrites the values written by the earlier one.
                for (QuestionnaireAnswerInfo.RequiredInsurancesBean bean : answerInfo.getRequiredInsurances()) {
                    if (TextUtils.equals(bean.getItem(), QuestionnaireInfo.Answer.KEY_A)) {
                        applyRequiredInsurance(answerA, bean);
                    } else if (TextUtils.equals(bean.getItem(), QuestionnaireInfo.Answer.KEY_B)) {
                        applyRequiredInsurance(answerB, bean);
                    } else if (TextUtils.equals(bean.getItem(), QuestionnaireInfo.Answer.KEY_C)) {
                        applyRequiredInsurance(answerC, bean);
                    } else if (TextUtils.equals(bean.getItem(), QuestionnaireInfo.Answer.KEY_D)) {
                        applyRequiredInsurance(answerD, bean);
                    } else if (TextUtils.equals(bean.getItem(), QuestionnaireInfo.Answer.KEY_E)) {
                        applyRequiredInsurance(answerE, bean);
                    } else if (TextUtils.equals(bean.getItem(), QuestionnaireInfo.Answer.KEY_F)) {
                        applyRequiredInsurance(answerF, bean);
                    }
                }
            }
        } else if (number == 3) {
            // Question 3 lists three investment-type products plus option D, which means
            // investment is not wanted.
            QuestionnaireInfo.Answer answerA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_A, "A.分红保险：您可以每年分红，但红利水平不确定，如果保险公司没赚到钱，可能不分红。");
            QuestionnaireInfo.Answer answerB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_B, "B.万能保险：您可以从所交保险费中拿出一些钱，交给保险公司投资。投资收益率有最低保证，但最低保证以上的收益不确定。您的保险费被扣除一定初始费用和死亡风险保险费后，再交给保险公司投资，在投资过程中还可能定期被扣除一些保单管理费。");
            QuestionnaireInfo.Answer answerC = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_C, "C.投资连结保险：您可以从所交保险费中拿出一些钱，交给保险公司投资，并根据自己的风险承受能力选择投资账户。投资回报不确定，可能赚钱或亏钱。您的保险费被扣除一些初始费用和死亡风险保险费后，再交给保险公司投资，在投资过程中还可能定期被扣除一些保单管理费和资产管理费。可投资保险费通过买入或卖出投资单位的方式进出投资账户，买入、卖出价格之间存在一定差价。");
            QuestionnaireInfo.Answer answerD = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_D, "D.不看重投资功能");
            ArrayList<QuestionnaireInfo.Answer> answerList = new ArrayList<QuestionnaireInfo.Answer>(4);
            answerList.add(answerA);
            answerList.add(answerB);
            answerList.add(answerC);
            answerList.add(answerD);

            questionnaireInfo.setQuestionnaireType(QuestionnaireInfo.QUESTIONNAIRE_TYPE_MULTI_ANSWER_EXCLUDE_D);
            questionnaireInfo.setTitle("您是否希望所购买的保险具有投资功能？如果是，请选择您想购买的类型；如果否，请选择D。");
            questionnaireInfo.setAnswers(answerList);

            if (answerInfo != null && !TextUtils.isEmpty(answerInfo.getInvest())) {
                // D wins over the other letters: a saved value of "A,D" checks only D, which keeps
                // the "not wanted" answer from being combined with any investment type.
                if (answerInfo.getInvest().contains(QuestionnaireInfo.Answer.KEY_D)) {
                    answerD.setChecked(true);
                } else {
                    // Without D, each of A, B and C is checked when its letter appears anywhere in
                    // the string, so "AC" and "A,C" both check A and C.
                    if (answerInfo.getInvest().contains(QuestionnaireInfo.Answer.KEY_A)) {
                        answerA.setChecked(true);
                    }

                    if (answerInfo.getInvest().contains(QuestionnaireInfo.Answer.KEY_B)) {
                        answerB.setChecked(true);
                    }

                    if (answerInfo.getInvest().contains(QuestionnaireInfo.Answer.KEY_C)) {
                        answerC.setChecked(true);
                    }
                }
            }
        } else if (number == 4) {
            // Question 4 builds its inputs inline as anonymous Extra subclasses. createValidator
            // reads getValue() when it is called, so a validator always checks the value present
            // at that moment, not the value at construction time.
            QuestionnaireInfo.Extra extraA1 = new QuestionnaireInfo.Extra(1,
                    "金额", null, "请输入", "元") {
                @Override
                public Validator<Double> createValidator() {
                    // The value is parsed once for the compare validator and again for the nested
                    // not-empty validator. Both therefore receive the same input, with a bound of
                    // 0 and a message saying the amount must exceed 0 yuan.
                    Double value = BitmapHelper.parseDoubleOrNull(getValue());
                    return CompareValidator.atLeastWith(value, 0d, false, "保险金额输入有误，必须大于0元",
                            new NotEmptyValidator(BitmapHelper.parseDoubleOrNull(getValue()), "请输入保险金额"));
                }
            };
            // Option A has a single amount input; option B below has an amount input plus a
            // payment-duration input.
            ArrayList<QuestionnaireInfo.Extra> extraListA = new ArrayList<QuestionnaireInfo.Extra>(1);
            extraListA.add(extraA1);
            QuestionnaireInfo.Answer answerA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_A, "A.一次性交");
            answerA.setCheckedExtras(extraListA);

            QuestionnaireInfo.Extra extraB1 = new QuestionnaireInfo.Extra(1,
                    "金额", null, "请输入", "元") {
                @Override
                public Validator<Double> createValidator() {
                    Double value = BitmapHelper.parseDoubleOrNull(getValue());
                    return CompareValidator.atLeastWith(value, 0d, false, "保险金额输入有误，必须大于0元",
                            new NotEmptyValidator(BitmapHelper.parseDoubleOrNull(getValue()), "请输入保险金额"));
                }
            };
            // The duration input is built with type 2 and an extra trailing constructor argument
            // of 2, and its validator compares against a bound of 1 with a message about years of
            // payment.
            QuestionnaireInfo.Extra extraB2 = new QuestionnaireInfo.Extra(2,
                    "持续交", null, "请输入", "年", 2) {
                @Override
                public Validator<Double> createValidator() {
                    Double value = BitmapHelper.parseDoubleOrNull(getValue());
                    return CompareValidator.atLeastWith(value, 1d, false, "交费期限输入有误，必须大于1年",
                            new NotEmptyValidator(BitmapHelper.parseDoubleOrNull(getValue()), "请输入交费期限"));
                }
            };
            ArrayList<QuestionnaireInfo.Extra> extraListB = new ArrayList<QuestionnaireInfo.Extra>(2);
            extraListB.add(extraB1);
            extraListB.add(extraB2);
            QuestionnaireInfo.Answer answerB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_EXTRA,
                    QuestionnaireInfo.Answer.KEY_B, "B.每年交");
            answerB.setCheckedExtras(extraListB);

            ArrayList<QuestionnaireInfo.Answer> answerList = new ArrayList<QuestionnaireInfo.Answer>(2);
            answerList.add(answerA);
            answerList.add(answerB);

            questionnaireInfo.setQuestionnaireType(QuestionnaireInfo.QUESTIONNAIRE_TYPE_MULTI_ANSWER);
            questionnaireInfo.setTitle("在对家庭生活不造成过大影响的情况下，您打算用多少钱购买保险？您愿意一次性交费，还是分期交费？");
            questionnaireInfo.setAnswers(answerList);
            questionnaireInfo.setNotice("* 退保需谨慎，保障期满前要求退保保费一般会有损失");

            // The two payment flags are tested separately, so a record with both set checks both
            // options and fills all three inputs.
            if (answerInfo != null) {
                if (answerInfo.isPayOnce()) {
                    answerA.setChecked(true);
                    // The saved amount is turned into text with String.valueOf, so the input shows
                    // Java's default string form of whatever type the getter returns.
                    extraA1.setValue(String.valueOf(answerInfo.getPayOnceAmount()));
                }

                if (answerInfo.isPayAnnual()) {
                    answerB.setChecked(true);
                    extraB1.setValue(String.valueOf(answerInfo.getPayAnnualAmount()));
                    // Duration is filled only on the annual branch; when isPayAnnual is false,
                    // both annual inputs keep whatever value they were built with.
                    extraB2.setValue(String.valueOf(answerInfo.getPayAnnualDuration()));
                }
            }
        } else if (number == 12) {
            // Question 12 is a single-choice question whose five options are yearly spending
            // ranges.
            QuestionnaireInfo.Answer answerA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_A, "A.5000元以下");
            QuestionnaireInfo.Answer answerB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_B, "B.5000-10000元");
            QuestionnaireInfo.Answer answerC = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_C, "C.10000-20000元");
            QuestionnaireInfo.Answer answerD = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_D, "D.20000-50000元");
            QuestionnaireInfo.Answer answerE = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_E, "E.50000元以上");
            ArrayList<QuestionnaireInfo.Answer> answerList = new ArrayList<QuestionnaireInfo.Answer>(5);
            answerList.add(answerA);
            answerList.add(answerB);
            answerList.add(answerC);
            answerList.add(answerD);
            answerList.add(answerE);

            questionnaireInfo.setQuestionnaireType(QuestionnaireInfo.QUESTIONNAIRE_TYPE_SINGLE);
            questionnaireInfo.setTitle("您和您家人每年共花费多少钱购买商业保险？");
            questionnaireInfo.setAnswers(answerList);

            // Single choice matches the whole saved string exactly, so "C" checks option C, while
            // "A,C" or "c" matches nothing and leaves every option unchecked.
            if (answerInfo != null && !TextUtils.isEmpty(answerInfo.getCommercialAnnualCost())) {
                if (TextUtils.equals(answerInfo.getCommercialAnnualCost(), QuestionnaireInfo.Answer.KEY_A)) {
                    answerA.setChecked(true);
                } else if (TextUtils.equals(answerInfo.getCommercialAnnualCost(), QuestionnaireInfo.Answer.KEY_B)) {
                    answerB.setChecked(true);
                } else if (TextUtils.equals(answerInfo.getCommercialAnnualCost(), QuestionnaireInfo.Answer.KEY_C)) {
                    answerC.setChecked(true);
                } else if (TextUtils.equals(answerInfo.getCommercialAnnualCost(), QuestionnaireInfo.Answer.KEY_D)) {
                    answerD.setChecked(true);
                } else if (TextUtils.equals(answerInfo.getCommercialAnnualCost(), QuestionnaireInfo.Answer.KEY_E)) {
                    answerE.setChecked(true);
                }
            }
        } else if (number == 13) {
            // Question 13 is a yes/no single choice about whether yearly commercial insurance
            // spending passes 20% of household income.
            QuestionnaireInfo.Answer answerA = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_A, "A.超过");
            QuestionnaireInfo.Answer answerB = createAnswer(QuestionnaireInfo.Answer.ANSWER_TYPE_SINGLE_TEXT,
                    QuestionnaireInfo.Answer.KEY_B, "B.未超过");
            ArrayList<QuestionnaireInfo.Answer> answerList = new ArrayList<QuestionnaireInfo.Answer>(2);
            answerList.add(answerA);
            answerList.add(answerB);

            questionnaireInfo.setQuestionnaireType(QuestionnaireInfo.QUESTIONNAIRE_TYPE_SINGLE);
            questionnaireInfo.setTitle("您和您家人现在每年用于购买商业保险的金额是否超过家庭年收入的20%？");
            questionnaireInfo.setAnswers(answerList);

            // As in question 12, only an exact "A" or "B" checks an option; an empty or null value
            // skips the branch.
            if (answerInfo != null && !TextUtils.isEmpty(answerInfo.getCommercialAnnualRatio())) {
                if (TextUtils.equals(answerInfo.getCommercialAnnualRatio(), QuestionnaireInfo.Answer.KEY_A)) {
                    answerA.setChecked(true);
                } else if (TextUtils.equals(answerInfo.getCommercialAnnualRatio(), QuestionnaireInfo.Answer.KEY_B)) {
                    answerB.setChecked(true);
                }
            }
        } else {
            // Any other number, for example 5 or 0, ends here with a NullPointerException carrying
            // this message, so callers must pass only the six numbers handled above.
            throw new NullPointerException("the index is wrong");
        }

        return questionnaireInfo;
    }

    /**
     * Gives every option its type, key and display text in one step. The key is what the restore
     * code compares against saved strings.
     */
    private static QuestionnaireInfo.Answer createAnswer(int answerType, String key, String text) {
        QuestionnaireInfo.Answer answer = new QuestionnaireInfo.Answer(answerType);
        answer.setKey(key);
        answer.setText(text);
        return answer;
    }

    /**
     * Returns a new two-item list on each call, so every option in question 2 has its own input
     * objects and filling one option never changes another. The unit appears only on the amount
     * input.
     */
    private static ArrayList<QuestionnaireInfo.Extra> createAmountExtras(final String unit) {
        QuestionnaireInfo.Extra extra1 = new QuestionnaireInfo.Extra(1,
                "金额", null, "请输入", unit) {
            @Override
            public Validator<Double> createValidator() {
                // The amount validator follows the same pattern as question 4: the parsed value is
                // checked against a bound of 0, and a nested not-empty check on the same parsed
                // value supplies the "please enter" message.
                Double value = BitmapHelper.parseDoubleOrNull(getValue());
                return CompareValidator.atLeastWith(value, 0d, false, "赔付金额输入有误，必须大于0元",
                        new NotEmptyValidator(BitmapHelper.parseDoubleOrNull(getValue()),
                                "请输入赔付金额"));
            }
        };
        // The second input is built with type 3 and no unit argument. Its validator checks the raw
        // string through RequiredValidator rather than a parsed number, because the value is a
        // chosen period and not a typed amount.
        QuestionnaireInfo.Extra extra2 = new QuestionnaireInfo.Extra(3,
                "期限", null, "请选择") {
            @Override
            public Validator<String> createValidator() {
                return new RequiredValidator<Object, String>(getValue(), "请选择保障期限");
            }
        };

        ArrayList<QuestionnaireInfo.Extra> extraList = new ArrayList<QuestionnaireInfo.Extra>(2);
        extraList.add(extra1);
        extraList.add(extra2);

        return extraList;
    }

    /**
     * Marks an option as chosen and copies one saved item's amount and cover period into the
     * option's inputs. Null arguments make the call do nothing.
     */
    private static void applyRequiredInsurance(QuestionnaireInfo.Answer answer,
                                               QuestionnaireAnswerInfo.RequiredInsurancesBean bean) {
        if (answer == null || bean == null) {
            return;
        }

        // The option is checked before the inputs are looked at, so an option with a null or empty
        // input list is still marked as chosen.
        answer.setChecked(true);
        if (answer.getCheckedExtras() != null && !answer.getCheckedExtras().isEmpty()) {
            // Only inputs whose type matches one of the two constants below get a value; inputs of
            // any other type keep what they had.
            for (QuestionnaireInfo.Extra extra : answer.getCheckedExtras()) {
                // type 1: amount input, type 3: cover period selection
                if (extra.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY) {
                    // The saved amount is stored as text, using String.valueOf on whatever the
                    // getter returns.
                    extra.setValue(String.valueOf(bean.getAmount()));
                } else if (extra.getType() == QuestionnaireInfo.Extra.TYPE_COVER_YEAR) {
                    // The period input holds two values: display text produced by CoverYearType,
                    // and a combined value built from the period type and year joined by an
                    // underscore. A type of 1 with 20 years gives "1_20".
                    extra.setValue(CoverYearType.generateDisplayStr(bean.getCoverYearType(), bean.getCoverYear()));
                    extra.setValueCombine(bean.getCoverYearType() + "_" + bean.getCoverYear());
                }
            }
        }
    }
}
