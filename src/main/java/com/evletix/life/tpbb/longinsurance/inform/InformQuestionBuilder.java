/*
 * Builds the InformInfo question lists for the health questionnaire and the occupation/insurance
 * questionnaire, and converts answers between those models and Represent records. Each builder
 * numbers its top-level sections at run time from age and gender, and passes whether that number
 * is odd to setSelected. Validation is attached by overriding createValidator in anonymous
 * subclasses, which add checks only when the answer is yes. fillAnswers reads stored answers back
 * by matching keyCode to representationId, and toRepresents and appendRepresents write them out.
 * Both directions share one slot order: a question's extras take fill1, fill2 and so on, and its
 * explanation takes the next slot.
 */
package com.evletix.life.tpbb.longinsurance.inform;

import android.text.TextUtils;

import com.app.base.data.enums.Gender;
import com.app.base.util.BitmapHelper;
import com.app.base.util.ReflectUtils;
import com.app.base.validation.Validator;
import com.app.base.validation.Validators;
import com.app.base.validation.rule.CompareValidator;
import com.app.base.validation.rule.LengthValidator;
import com.app.base.validation.rule.NotEmptyValidator;
import com.app.base.validation.rule.RequiredValidator;
import com.evletix.life.tpbb.longinsurance.data.model.HealthBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;

import java.util.ArrayList;
import java.util.List;

/**
 * 询问件 tools
 */

public class InformQuestionBuilder {

    /**
     * Entry point for the health questionnaire. It forwards age, gender and the boolean smoking
     * flag to buildMedicalHistoryQuestions and returns that list unchanged.
     */
    public static ArrayList<InformInfo> buildQuestions(int age, int gender, boolean oldSmokingAndDrink, int smokingAndDrink) {        // 询问问题 健康告知件
        return buildMedicalHistoryQuestions(age, gender, oldSmokingAndDrink);
    }

    /**
     * 本人健康告知问题
     *
     * @param age             年龄
     * @param gender          性别
     * @param smokingAndDrink 是否吸烟
     * @return 询问件问题
     */
    private static ArrayList<InformInfo> buildMedicalHistoryQuestions(int age, int gender, boolean smokingAndDrink) {
        // Questions are appended in display order, with header rows between them, so callers get
        // one flat list. The shown lookups find rows by keyCode rather than by position.
        ArrayList<InformInfo> questions = new ArrayList<>();
        // Question 1's validator starts from the chain the base InformInfo returns and creates a
        // new chain when that is null. Only for a yes answer does it add a 1–20 character length
        // check joined with a required check on the explanation. For a no answer it returns the
        // base chain untouched, and that chain can be null, so callers of createValidator have to
        // accept null.
        InformInfo informInfo1 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }
                    chain.add(new LengthValidator<>(getExplain(), 1, 20, "请输入临床诊断，最多只能输入20个字").and(new RequiredValidator<>(getExplain(), "请输入临床诊断，最多只能输入20个字")));
                }
                return chain;
            }
        };
        // keyCode "2" is the join key. fillAnswers looks up the Represent whose representationId
        // equals it, and toRepresents passes it into the record it builds, so changing it breaks
        // the round trip of saved answers.
        informInfo1.setKeyCode("2");
        informInfo1.setDesc(1 + ". 您是否正在或准备接受药物治疗、手术或其他治疗？");
        informInfo1.setExplainHint("请说明临床诊断");
        informInfo1.setHasExplain(true);
        // The first section is selected, which fits the odd-number rule that later sections
        // compute with no % 2 == 1 (1 is odd).
        informInfo1.setSelected(true);
        // The order of these three extras fixes their storage slots: the drug or surgery name goes
        // to fill1, the hospital to fill2 and the last visit time to fill3. That order pushes the
        // clinical-diagnosis explanation to fill4. Reordering or inserting an extra shifts every
        // later slot, in fillAnswers and in toRepresents alike.
        ArrayList<InformInfo.Extra> extras1 = new ArrayList<>();
        extras1.add(new InformInfo.Extra(1, "药物或手术名称", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "请输入药物或手术名称，最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入药物或手术名称，最多只能输入20个字"));
            }
        });
        extras1.add(new InformInfo.Extra(1, "经常就诊的医院", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "请输入经常就诊医院名称，最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入经常就诊医院名称，最多只能输入20个字"));
            }
        });
        // The last-visit entry is built with 2 as its first constructor argument and no hint,
        // unlike the two text entries. It is checked only for presence, with no length limit.
        extras1.add(new InformInfo.Extra(2, "最末一次就诊时间", null, null) {
            @Override
            public Validator<String> createValidator() {
                return new RequiredValidator<>(getValue(), "请选择最末一次就诊时间");
            }
        });
        informInfo1.setStateYesExtras(extras1);
        questions.add(informInfo1);
        // no holds the number of the latest top-level section. At age 16 or more, section 2 covers
        // smoking and drinking and no stays 2. Younger people skip that section and no is set to
        // 1. Either way the next section is numbered no + 1 with no gap: 3 at age 30 and 2 at age
        // 10.
        int no = 2;
        if (age >= 16) {
            InformInfo informInfo2 = new InformInfo();
            // A header row. hasState false keeps it out of toRepresents and appendRepresents, and
            // because no keyCode is set, fillAnswers passes it over. Its selected flag is false
            // because 2 is even.
            informInfo2.setHasState(false);
            informInfo2.setDesc(2 + ". 您是否曾经有以下情况：");
            informInfo2.setSelected(false);
            questions.add(informInfo2);

            InformInfo informInfo2_1 = new InformInfo();
            // 3a is the only question whose state fillAnswers can override from its
            // smokingAndDrink argument.
            informInfo2_1.setKeyCode("3a");
            informInfo2_1.setDesc("a. 您是否吸烟？");
            informInfo2_1.setExplainHint("请说明");
            informInfo2_1.setExplainTitle("若已停止吸烟，请说明停止吸烟原因及时间");
            informInfo2_1.setHasExplain(true);
            informInfo2_1.setSelected(false);
            // The smoking answer is preset from the caller's boolean rather than left blank, and
            // setStateEnable(false) is set on it. A later fillAnswers call with a smokingAndDrink
            // value other than -1 replaces this state again after loading saved data.
            informInfo2_1.setState(smokingAndDrink);
            informInfo2_1.setStateEnable(false);
            ArrayList<InformInfo.Extra> extras2_1 = new ArrayList<>();
            // Years smoked: the entry text is parsed with BitmapHelper.parseDoubleOrNull. That one
            // parsed value feeds both the 1.0–100.0 range check (both flags true) and the
            // NotEmptyValidator handed to betweenWith, whose message asks for the number of years.
            extras2_1.add(new InformInfo.Extra(1, "吸烟多少年", null, "请输入", "年", 8194) {
                @Override
                public Validator<Double> createValidator() {
                    return CompareValidator.betweenWith(BitmapHelper.parseDoubleOrNull(getValue()), 1.0, 100.0, true, true, "吸烟年数输入有误，最大100", new NotEmptyValidator<>(BitmapHelper.parseDoubleOrNull(getValue()), "请输入吸烟年数"));
                }
            });
            // Cigarettes per day is parsed with parseLongOrNull instead, so the value is a whole
            // number checked against 1 to 100. The empty-check message tells the user that only
            // integers are accepted.
            extras2_1.add(new InformInfo.Extra(1, "吸烟数量", null, "请输入", "支/日", 2) {
                @Override
                public Validator<Long> createValidator() {
                    return CompareValidator.betweenWith(BitmapHelper.parseLongOrNull(getValue()), 1l, 100l, true, true, "每日吸烟支数输入有误，最大100", new NotEmptyValidator<>(BitmapHelper.parseLongOrNull(getValue()), "请输入每日吸烟支数，只能录入整数"));
                }
            });
            informInfo2_1.setStateYesExtras(extras2_1);
            questions.add(informInfo2_1);

            // Drinking is validated at question level rather than per extra. For a yes answer, the
            // loop walks the extras from index 1, skipping index 0 (years of drinking, which has
            // its own validator), adds a required check for each daily amount and sums the parsed
            // amounts. The total must then lie between 0.01 and 100.0. Example: 2 for spirits, 1.5
            // for wine and an empty beer field give a required failure for beer and a total of
            // 3.5, which is inside the range.
            InformInfo informInfo2_2 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }
                        // 第一项为饮酒年数，其余各项为每日饮酒量，累加后校验总量
                        double risk = 0.0;
                        // With no extras, or only the years entry, the loop does not run and risk
                        // stays 0.0. The range check below then rejects it, because 0.0 is under
                        // 0.01. All amounts entered as 0 end the same way.
                        if (getStateYesExtras() != null && getStateYesExtras().size() > 1) {
                            for (int i = 1; i < getStateYesExtras().size(); i++) {
                                InformInfo.Extra drink = getStateYesExtras().get(i);
                                Double amount = BitmapHelper.parseDoubleOrNull(drink.getValue());
                                chain.add(new RequiredValidator<>(amount, "请输入每日饮酒数量"));
                                // An amount that parses to null adds nothing to the total. The
                                // required check just added for that amount is what carries the
                                // error.
                                if (amount != null){
                                    risk += amount;
                                }
                            }
                        }

                        // The total check is added even when some amounts are missing. A partly
                        // filled form can therefore report a missing amount and an out-of-range
                        // total together.
                        chain.add(CompareValidator.between(risk, 0.01, 100.0, true, true, "每日饮酒数量输入有误，支持0.01-100"));
                    }
                    return chain;
                }
            };
            informInfo2_2.setKeyCode("3b");
            informInfo2_2.setDesc("b. 您是否饮酒或曾经饮酒？");
            informInfo2_2.setExplainHint("请说明");
            informInfo2_2.setExplainTitle("若现已停止饮酒，请说明停止饮酒原因及时间");
            informInfo2_2.setHasExplain(true);
            informInfo2_2.setSelected(false);
            ArrayList<InformInfo.Extra> extras2_2 = new ArrayList<>();
            extras2_2.add(new InformInfo.Extra(1, "饮酒多少年", null, "请输入", "年", 8194) {
                @Override
                public Validator<Double> createValidator() {
                    return CompareValidator.betweenWith(BitmapHelper.parseDoubleOrNull(getValue()), 1.0, 100.0, true, true, "饮酒年数输入有误，最大100", new NotEmptyValidator<>(BitmapHelper.parseDoubleOrNull(getValue()), "请输入饮酒年数"));
                }
            });
            // These three daily-amount entries have no createValidator override. Their checks come
            // from the enclosing question's loop, which relies on them sitting at index 1 onward,
            // after the years entry.
            extras2_2.add(new InformInfo.Extra(1, "饮白酒", null, "请输入", "两/日", 8194));
            extras2_2.add(new InformInfo.Extra(1, "饮红酒/黄酒", null, "请输入", "两/日", 8194));
            extras2_2.add(new InformInfo.Extra(1, "饮啤酒", null, "请输入", "瓶/日", 8194));
            informInfo2_2.setStateYesExtras(extras2_2);
            questions.add(informInfo2_2);

            // 3c has neither extras nor an explanation, so toRepresents stores only its Y or N.
            InformInfo informInfo2_3 = new InformInfo();
            informInfo2_3.setKeyCode("3c");
            informInfo2_3.setDesc("c. 医生是否曾建议或要求您戒烟或戒酒？或您是否曾经因过量饮酒而接收治疗？");
            informInfo2_3.setSelected(false);
            questions.add(informInfo2_3);
        } else {
            no = 1;
        }
        InformInfo informInfo3 = new InformInfo();
        informInfo3.setHasState(false);
        // firstNo is the number of the first section after the smoking block. It is kept for the
        // range shown in the summary question's title. Age 30 gives 3 and a selected flag of true;
        // age 10 gives 2 and false.
        int firstNo = no + 1;
        informInfo3.setDesc(firstNo + ". 在过去五年中，您是否曾经有以下情况：");
        informInfo3.setSelected(firstNo % 2 == 1);
        questions.add(informInfo3);

        // The 4a and 4b sub-questions reuse firstNo's parity, so the whole block shares one
        // selected value.
        InformInfo informInfo4 = new InformInfo();
        informInfo4.setKeyCode("4a");
        informInfo4.setDesc("a. 在过去五年中，您是否曾接受下列检查并发现异常：X线、CT、MRI、心电图、病理、血液、尿液、超声波、内窥镜或其他检查？");
        informInfo4.setSelected(firstNo % 2 == 1);
        questions.add(informInfo4);

        InformInfo informInfo5 = new InformInfo();
        informInfo5.setKeyCode("4b");
        informInfo5.setDesc("b. 在过去五年中，您是否曾经接受诊疗、外科手术、住院治疗？");
        informInfo5.setSelected(firstNo % 2 == 1);
        questions.add(informInfo5);

        // For a yes answer, the HIV question requires an explanation of 5 to 133 characters. That
        // minimum is higher than the 1-character minimum of question 1.
        InformInfo informInfo8 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }
                    chain.add(new LengthValidator<>(getExplain(), 5, 133, "请输入原因及检查结果，可录入5~133字").and(new RequiredValidator<>(getExplain(), "请输入原因及检查结果，可录入5~133字")));
                }
                return chain;
            }
        };
        informInfo8.setKeyCode("5");
        // From here, no is advanced once for each new section header. Sub-questions reuse the
        // current value, so they share their header's parity.
        no = firstNo + 1;
        informInfo8.setDesc(no + ". 您及您配偶是否曾经接受或试图接受或准备接受与艾滋病（HIV/AIDS）有关的医疗咨询、检验或治疗？您是否在过去6个月内曾经有持续一周以上的下列症状：体重下降、食欲不振、盗汗、腹泻、淋巴结肿大及皮肤溃疡？");
        informInfo8.setExplainHint("请说明原因及检查结果");
        informInfo8.setHasExplain(true);
        informInfo8.setSelected(no % 2 == 1);
        questions.add(informInfo8);

        InformInfo informInfo9 = new InformInfo();
        informInfo9.setKeyCode("6");
        no++;
        informInfo9.setDesc(no + ". 身体残疾或畸形：是否存在四肢、手指、足趾残缺，脊柱、胸廓、五官畸形，跛行，脊髓灰质炎所致的残缺或其他缺陷？");
        informInfo9.setSelected(no % 2 == 1);
        questions.add(informInfo9);

        InformInfo informInfo10 = new InformInfo();
        informInfo10.setHasState(false);
        no++;
        informInfo10.setDesc(no + ". 您是否曾经有下列症状，曾被告知患有下列疾病或接受治疗下列疾病：");
        informInfo10.setSelected(no % 2 == 1);
        questions.add(informInfo10);

        // Keys 7a through 7m match the letters shown in the text. Every row takes its selected
        // flag from the same no as its header.
        InformInfo informInfo10_1 = new InformInfo();
        informInfo10_1.setKeyCode("7a");
        informInfo10_1.setDesc("a. 视力障碍或失明、视网膜出血或剥离、视神经病变、虹膜睫状体炎、青光眼、白内障、高度近视800度以上、眼底病变、鼻衄、口腔白斑症、声音嘶哑、聋哑、听力障碍或耳聋、中耳炎、眩晕、梅尼尔氏症、鼻窦疾病及其他眼、耳、鼻、喉 或口腔的疾病？");
        informInfo10_1.setSelected(no % 2 == 1);
        questions.add(informInfo10_1);

        InformInfo informInfo10_2 = new InformInfo();
        informInfo10_2.setKeyCode("7b");
        informInfo10_2.setDesc("b. 癫痫、反复头晕头痛、晕厥、意识障碍、智能障碍、精神分裂症、抑郁或焦虑、脑血管畸形或脑动脉血管瘤、脑血管意外（包括脑出血、脑梗死）、重症肌无力、多发性硬化症、帕金森氏综合症、肌肉萎缩、肌炎、脊髓灰质炎、脊髓炎、瘫痪或麻痹、舞蹈症、脑炎或脑膜炎、神经炎、头部外伤、坐骨神经痛及其他神经精神疾病？");
        informInfo10_2.setSelected(no % 2 == 1);
        questions.add(informInfo10_2);

        InformInfo informInfo10_3 = new InformInfo();
        informInfo10_3.setKeyCode("7c");
        informInfo10_3.setDesc("c. 咯血、痰中带血、慢性支气管炎、哮喘、支气管扩张、肺结核、肺脓肿、肺栓塞、肺气肿、胸膜炎、尘肺、矽肺及其他呼吸系统疾病？");
        informInfo10_3.setSelected(no % 2 == 1);
        questions.add(informInfo10_3);

        InformInfo informInfo10_4 = new InformInfo();
        informInfo10_4.setKeyCode("7d");
        informInfo10_4.setDesc("d. 胸痛、心慌、气急、不能平卧、紫绀、心律失常、高血脂、高血压（收缩压超过140或舒张压超过90mmHg）、冠心病、心肌梗死、心包炎、心肌炎、心内膜炎、心肌病、风湿性心脏病、先天性心脏病、心脏扩大、主动脉瘤、川崎氏病、下肢静脉曲张及其他心血管疾病？");
        informInfo10_4.setSelected(no % 2 == 1);
        questions.add(informInfo10_4);

        InformInfo informInfo10_5 = new InformInfo();
        informInfo10_5.setKeyCode("7e");
        informInfo10_5.setDesc("e. 呕血、腹痛、便血、肝区疼痛、黄疸、肝功能异常、肝脾肿大、肝炎、肝炎病毒携带者、肝硬化、肝脓肿、肝内胆管结石、胆囊炎、胆结石、化脓性胆管炎、消化道溃疡、疝气、溃疡性结肠炎克隆氏病、结肠直肠息肉、直肠肛门疾病、胰腺炎及其他消化系统疾病？");
        informInfo10_5.setSelected(no % 2 == 1);
        questions.add(informInfo10_5);

        InformInfo informInfo10_6 = new InformInfo();
        informInfo10_6.setKeyCode("7f");
        informInfo10_6.setDesc("f. 浮肿、血尿、蛋白尿、肾炎、肾病综合症、肾功能异常、尿毒症、肾囊肿、肾下垂、尿路结石、尿路畸形、前列腺肥大及其他泌尿生殖系统疾病？");
        informInfo10_6.setExplainHint("请详细说明原因、时间、病情、治疗情况及医院和医生名称");
        informInfo10_6.setSelected(no % 2 == 1);
        questions.add(informInfo10_6);

        InformInfo informInfo10_7 = new InformInfo();
        informInfo10_7.setKeyCode("7g");
        informInfo10_7.setDesc("g. 糖尿病、糖耐量异常、痛风、肢端肥大症、垂体机能亢进或低下、甲状腺或甲状旁腺机能亢进或低下、肾上腺机能亢进或低下及其他内分泌系统疾病？");
        informInfo10_7.setExplainHint("请详细说明原因、时间、病情、治疗情况及医院和医生名称");
        informInfo10_7.setSelected(no % 2 == 1);
        questions.add(informInfo10_7);

        InformInfo informInfo10_8 = new InformInfo();
        informInfo10_8.setKeyCode("7h");
        informInfo10_8.setDesc("h. 癌症、肿瘤（恶性、良性或尚未证实为良性或恶性的）、肿块、息肉、囊肿、赘生物？");
        informInfo10_8.setSelected(no % 2 == 1);
        questions.add(informInfo10_8);

        InformInfo informInfo10_9 = new InformInfo();
        informInfo10_9.setKeyCode("7i");
        informInfo10_9.setDesc("i. 皮下出血点、鼻衄、反复齿龈出血、血友病、各类贫血、紫癜、白血病、淋巴结肿大及其他血液系统疾病？");
        informInfo10_9.setSelected(no % 2 == 1);
        questions.add(informInfo10_9);

        InformInfo informInfo10_10 = new InformInfo();
        informInfo10_10.setKeyCode("7j");
        informInfo10_10.setDesc("j. 关节红肿或变形、关节疼痛、风湿性关节炎、类风湿性关节炎、其他类型关节炎、关节置换、椎间盘突出、脊柱疾病、系统性红斑狼疮、硬皮病及其他骨、关节或结缔组织疾病？");
        informInfo10_10.setSelected(no % 2 == 1);
        questions.add(informInfo10_10);

        InformInfo informInfo10_11 = new InformInfo();
        informInfo10_11.setKeyCode("7k");
        informInfo10_11.setDesc("k. 曾经或正在患有任何皮肤疾病？曾经或正在患有性病？或任何职业病？");
        informInfo10_11.setSelected(no % 2 == 1);
        questions.add(informInfo10_11);

        InformInfo informInfo10_12 = new InformInfo();
        informInfo10_12.setKeyCode("7l");
        informInfo10_12.setDesc("l. 接受过输血或被建议不宜献血？");
        informInfo10_12.setSelected(no % 2 == 1);
        questions.add(informInfo10_12);

        InformInfo informInfo10_13 = new InformInfo();
        informInfo10_13.setKeyCode("7m");
        informInfo10_13.setDesc("m. 其他以上未提及的疾病及病症、先天或后天的健康问题？");
        informInfo10_13.setSelected(no % 2 == 1);
        questions.add(informInfo10_13);

        //家族病史
        InformInfo informInfo16 = new InformInfo();
        informInfo16.setHasState(false);
        no++;
        informInfo16.setDesc(no + ". 您的亲属是否曾经有以下情况：");
        informInfo16.setSelected(no % 2 == 1);
        questions.add(informInfo16);

        // 8a's validator requires a 5–133 character explanation of the relationship and the
        // illness, added only when the answer is yes.
        InformInfo informInfo16_1 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }
                    chain.add(new LengthValidator<>(getExplain(), 5, 133, "请输入与被保险人的具体关系及所患疾病名称，可录入5~133字").and(new RequiredValidator<>(getExplain(), "请输入与被保险人的具体关系及所患疾病名称，可录入5~133字")));
                }
                return chain;
            }
        };
        informInfo16_1.setKeyCode("8a");
        informInfo16_1.setDesc("a. 您的亲属（祖父母、父母、子女、兄弟姐妹）是否曾经患有或正患有癌症、心脑血管疾病、高血压、糖尿病、白血病、血友病、多囊肝、多囊肾、肠息肉或其他遗传性疾病？");
        informInfo16_1.setExplainHint("请说明与被保险人的具体关系以及所患疾病名称");
        informInfo16_1.setHasExplain(true);
        informInfo16_1.setSelected(no % 2 == 1);
        questions.add(informInfo16_1);

        // Age 4 or more adds 8b and section 11 (drunkenness, suicide attempts, drug use). 8b is
        // added before no is incremented, so it stays under the family-history number, and the
        // section 11 header takes the next number.
        if (age >= 4) {
            InformInfo informInfo16_2 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }
                        chain.add(new LengthValidator<>(getExplain(), 5, 133, "请说明与被保险人的关系及去世原因，可录入5~133字").and(new RequiredValidator<>(getExplain(), "请说明与被保险人的关系及去世原因，可录入5~133字")));
                    }
                    return chain;
                }
            };
            informInfo16_2.setKeyCode("8b");
            informInfo16_2.setDesc("b. 您的直系亲属中是否有在60周岁前因病去世的？");
            informInfo16_2.setExplainHint("请说明与被保险人的关系以及去世原因");
            informInfo16_2.setHasExplain(true);
            informInfo16_2.setSelected(no % 2 == 1);
            questions.add(informInfo16_2);

            InformInfo informInfo11 = new InformInfo();
            informInfo11.setHasState(false);
            no++;
            informInfo11.setDesc(no + ". 您是否曾经有以下情况：");
            informInfo11.setSelected(no % 2 == 1);
            questions.add(informInfo11);

            InformInfo informInfo11_1 = new InformInfo();
            informInfo11_1.setKeyCode("11a");
            informInfo11_1.setDesc("a. 您是否曾经醉酒或酗酒肇事、酒精中毒？");
            informInfo11_1.setSelected(no % 2 == 1);
            questions.add(informInfo11_1);

            InformInfo informInfo11_2 = new InformInfo();
            informInfo11_2.setKeyCode("11b");
            informInfo11_2.setDesc("b. 您是否曾经企图自杀或服药过量？");
            informInfo11_2.setSelected(no % 2 == 1);
            questions.add(informInfo11_2);

            InformInfo informInfo11_3 = new InformInfo();
            informInfo11_3.setKeyCode("11c");
            informInfo11_3.setDesc("c. 您是否曾经或正在使用镇静安眠药、迷幻药及其他毒品或违禁药物？");
            informInfo11_3.setSelected(no % 2 == 1);
            questions.add(informInfo11_3);
        }

        //女性
        if (age >= 15 && gender == Gender.FeMale.getValue()) {
            InformInfo informInfo13 = new InformInfo();
            informInfo13.setHasState(false);
            no++;
            informInfo13.setDesc(no + ". 您是否曾经有以下情况：");
            informInfo13.setSelected(no % 2 == 1);
            questions.add(informInfo13);

            InformInfo informInfo13_1 = new InformInfo();
            informInfo13_1.setKeyCode("9a");
            informInfo13_1.setDesc("a. 您是否怀孕？");
            informInfo13_1.setHasExplain(false);
            informInfo13_1.setSelected(no % 2 == 1);
            ArrayList<InformInfo.Extra> extras_1 = new ArrayList<>();
            // Pregnancy weeks are parsed as a long and checked against 1–40. This is 9a's only
            // extra and hasExplain is false, so a yes answer stores the week count in fill1 and
            // nothing after it.
            extras_1.add(new InformInfo.Extra(1, "已怀孕几周？", null, "请输入", "周", 2) {
                @Override
                public Validator<Long> createValidator() {
                    return CompareValidator.betweenWith(BitmapHelper.parseLongOrNull(getValue()), 1l, 40l, true, true, "请输入怀孕周数，最大40", new NotEmptyValidator<>(BitmapHelper.parseLongOrNull(getValue()), "请输入怀孕周数，只能录入整数"));
                }
            });
            informInfo13_1.setStateYesExtras(extras_1);
            questions.add(informInfo13_1);

            InformInfo informInfo13_2 = new InformInfo();
            informInfo13_2.setKeyCode("9d");
            informInfo13_2.setDesc("b. 您怀孕期间是否发现蛋白尿、高血压、糖尿病、子痫等异常情况？");
            informInfo13_2.setSelected(no % 2 == 1);
            questions.add(informInfo13_2);

            InformInfo informInfo13_3 = new InformInfo();
            informInfo13_3.setKeyCode("9b");
            informInfo13_3.setDesc("c. 您是否患有或曾经患有乳腺炎、乳腺肿瘤、肿块或囊肿及其他乳腺疾病？您的家庭成员中是否有人患过乳腺癌？");
            informInfo13_3.setSelected(no % 2 == 1);
            questions.add(informInfo13_3);

            InformInfo informInfo13_4 = new InformInfo();
            informInfo13_4.setKeyCode("9c");
            informInfo13_4.setDesc("d. 您是否患有或曾经患有子宫内膜异位症、阴道异常出血、子宫肌瘤、子宫颈刮片检查异常、卵巢囊肿、盆腔炎、性传播疾病及其他生殖器官疾病？");
            informInfo13_4.setSelected(no % 2 == 1);
            questions.add(informInfo13_4);
        }
        //婴幼儿
        if (age <= 3) {
            InformInfo informInfo12 = new InformInfo();
            informInfo12.setHasState(false);
            no++;
            informInfo12.setDesc(no + ". 被保人是否曾经有以下情况：");
            informInfo12.setSelected(no % 2 == 1);
            questions.add(informInfo12);

            InformInfo informInfo12_1 = new InformInfo();
            informInfo12_1.setKeyCode("10a");
            informInfo12_1.setDesc("a. 出生时是否有早产、难产、窒息、抢救、双胎或多胎史？是否因医生建议而行剖宫产？是否存在先天性或遗传性疾病或畸形？");
            informInfo12_1.setSelected(no % 2 == 1);
            questions.add(informInfo12_1);

            InformInfo informInfo12_2 = new InformInfo();
            informInfo12_2.setKeyCode("10b");
            informInfo12_2.setDesc("b. 是否有生长发育异常？是否有心脏、血管、神经、运动或智力方面异常？是否因病住院治疗或手术？");
            informInfo12_2.setSelected(no % 2 == 1);
            questions.add(informInfo12_2);

            InformInfo informInfo12_3 = new InformInfo();
            informInfo12_3.setKeyCode("10c");
            informInfo12_3.setDesc("c. 是否出生4个月后才会抬头？是否出生13个月才会独立行走？是否未按时接种预防疫苗？");
            informInfo12_3.setSelected(no % 2 == 1);
            questions.add(informInfo12_3);
        }

        // The summary question has key "13" and hasState false. Its validator still checks
        // isState, and when that is true it requires a 1–133 character explanation, with both
        // validators tagged by withKey("13"). toRepresents handles this key separately and writes
        // it last.
        InformInfo informInfo14 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "详细信息最多133个字")
                            .withKey("13").and(new RequiredValidator<>(getExplain(), "请输入详细说明原因、时间、病情、治疗情况及医院和医生名称，最多可录入133字").withKey("13")));
                }

                return chain;
            }
        };
        informInfo14.setKeyCode("13");
        informInfo14.setHasState(false);
        informInfo14.setHasExplain(true);
        informInfo14.setExplainHint("请输入");
        // The title's range runs from firstNo to the final no. For a 30-year-old woman, firstNo is
        // 3 and no ends at 9 (HIV 4, disability 5, diseases 6, family 7, section 11 at 8, female
        // section 9). For a 2-year-old boy, firstNo is 2 and no ends at 7 with the infant section.
        informInfo14.setExplainTitle("上述" + firstNo + "-" + no + "项问题中如有任何回答为“是”者，请详细说明原因、时间、病情、治疗情况及医院和医生名称。");
        informInfo14.setSelected(false);
        questions.add(informInfo14);

        return questions;
    }

    /**
     * 本人健康告知问题
     *
     * @param age             年龄
     * @param gender          性别
     * @return 询问件问题
     */
    private static ArrayList<InformInfo> buildMedicalHistoryQuestionsYoung(int age, int gender, boolean smokingAndDrink) {
        // Builds a shorter health questionnaire. It has the treatment question, then a disease
        // section limited to keys 7b, 7d to 7i and 7m, then the age- and gender-dependent blocks
        // and the "13" summary. The first two sections are fixed at numbers 1 and 2, and the
        // disease rows are all unselected instead of following the parity rule.
        ArrayList<InformInfo> questions = new ArrayList<>();
        InformInfo informInfo1 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }
                    chain.add(new LengthValidator<>(getExplain(), 1, 20, "请输入临床诊断，最多只能输入20个字").and(new RequiredValidator<>(getExplain(), "请输入临床诊断，最多只能输入20个字")));
                }
                return chain;
            }
        };
        informInfo1.setKeyCode("2");
        informInfo1.setDesc(1 + ". 您是否正在或准备接受药物治疗、手术或其他治疗？");
        informInfo1.setExplainHint("请说明临床诊断");
        informInfo1.setHasExplain(true);
        informInfo1.setSelected(true);
        ArrayList<InformInfo.Extra> extras1 = new ArrayList<>();
        extras1.add(new InformInfo.Extra(1, "药物或手术名称", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "请输入药物或手术名称，最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入药物或手术名称，最多只能输入20个字"));
            }
        });
        extras1.add(new InformInfo.Extra(1, "经常就诊的医院", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "请输入经常就诊医院名称，最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入经常就诊医院名称，最多只能输入20个字"));
            }
        });
        extras1.add(new InformInfo.Extra(2, "最末一次就诊时间", null, null) {
            @Override
            public Validator<String> createValidator() {
                return new RequiredValidator<>(getValue(), "请选择最末一次就诊时间");
            }
        });
        informInfo1.setStateYesExtras(extras1);
        questions.add(informInfo1);

        InformInfo informInfo2 = new InformInfo();
        informInfo2.setHasState(false);
        informInfo2.setDesc(2 + ". 您是否曾经有下列症状，曾被告知患有下列疾病或接受治疗下列疾病：");
        informInfo2.setSelected(false);
        questions.add(informInfo2);


        InformInfo informInfo2_2 = new InformInfo();
        informInfo2_2.setKeyCode("7b");
        informInfo2_2.setDesc("b. 癫痫、反复头晕头痛、晕厥、意识障碍、智能障碍、精神分裂症、抑郁或焦虑、脑血管畸形或脑动脉血管瘤、脑血管意外（包括脑出血、脑梗死）、重症肌无力、多发性硬化症、帕金森氏综合症、肌肉萎缩、肌炎、脊髓灰质炎、脊髓炎、瘫痪或麻痹、舞蹈症、脑炎或脑膜炎、神经炎、头部外伤、坐骨神经痛及其他神经精神疾病？");
        informInfo2_2.setSelected(false);
        questions.add(informInfo2_2);


        InformInfo informInfo2_4 = new InformInfo();
        informInfo2_4.setKeyCode("7d");
        informInfo2_4.setDesc("d. 胸痛、心慌、气急、不能平卧、紫绀、心律失常、高血脂、高血压（收缩压超过140或舒张压超过90mmHg）、冠心病、心肌梗死、心包炎、心肌炎、心内膜炎、心肌病、风湿性心脏病、先天性心脏病、心脏扩大、主动脉瘤、川崎氏病、下肢静脉曲张及其他心血管疾病？");
        informInfo2_4.setSelected(false);
        questions.add(informInfo2_4);

        InformInfo informInfo2_5 = new InformInfo();
        informInfo2_5.setKeyCode("7e");
        informInfo2_5.setDesc("e. 呕血、腹痛、便血、肝区疼痛、黄疸、肝功能异常、肝脾肿大、肝炎、肝炎病毒携带者、肝硬化、肝脓肿、肝内胆管结石、胆囊炎、胆结石、化脓性胆管炎、消化道溃疡、疝气、溃疡性结肠炎克隆氏病、结肠直肠息肉、直肠肛门疾病、胰腺炎及其他消化系统疾病？");
        informInfo2_5.setSelected(false);
        questions.add(informInfo2_5);

        InformInfo informInfo2_6 = new InformInfo();
        informInfo2_6.setKeyCode("7f");
        informInfo2_6.setDesc("f. 浮肿、血尿、蛋白尿、肾炎、肾病综合症、肾功能异常、尿毒症、肾囊肿、肾下垂、尿路结石、尿路畸形、前列腺肥大及其他泌尿生殖系统疾病？");
        informInfo2_6.setExplainHint("请详细说明原因、时间、病情、治疗情况及医院和医生名称");
        informInfo2_6.setSelected(false);
        questions.add(informInfo2_6);

        InformInfo informInfo2_7 = new InformInfo();
        informInfo2_7.setKeyCode("7g");
        informInfo2_7.setDesc("g. 糖尿病、糖耐量异常、痛风、肢端肥大症、垂体机能亢进或低下、甲状腺或甲状旁腺机能亢进或低下、肾上腺机能亢进或低下及其他内分泌系统疾病？");
        informInfo2_7.setExplainHint("请详细说明原因、时间、病情、治疗情况及医院和医生名称");
        informInfo2_7.setSelected(false);
        questions.add(informInfo2_7);

        InformInfo informInfo2_8 = new InformInfo();
        informInfo2_8.setKeyCode("7h");
        informInfo2_8.setDesc("h. 癌症、肿瘤（恶性、良性或尚未证实为良性或恶性的）、肿块、息肉、囊肿、赘生物？");
        informInfo2_8.setSelected(false);
        questions.add(informInfo2_8);

        InformInfo informInfo2_9 = new InformInfo();
        informInfo2_9.setKeyCode("7i");
        informInfo2_9.setDesc("i. 皮下出血点、鼻衄、反复齿龈出血、血友病、各类贫血、紫癜、白血病、淋巴结肿大及其他血液系统疾病？");
        informInfo2_9.setSelected(false);
        questions.add(informInfo2_9);


        InformInfo informInfo2_13 = new InformInfo();
        informInfo2_13.setKeyCode("7m");
        informInfo2_13.setDesc("m. 其他以上未提及的疾病及病症、先天或后天的健康问题？");
        informInfo2_13.setSelected(false);
        questions.add(informInfo2_13);

        // no starts at 2 here because both preceding sections are always present, and the blocks
        // below pre-increment it. Example: for a 20-year-old woman, section 11 takes 3 and the
        // breast question takes 4; at age 2 the infant section takes 3.
        int no = 2;
        if (age >= 4) {
            InformInfo informInfo4 = new InformInfo();
            informInfo4.setHasState(false);
            informInfo4.setDesc((++no) + ". 您是否曾经有以下情况：");
            // In this variant, the section 11 header and its three rows are always selected,
            // whatever their number.
            informInfo4.setSelected(true);
            questions.add(informInfo4);

            InformInfo informInfo4_1 = new InformInfo();
            informInfo4_1.setKeyCode("11a");
            informInfo4_1.setDesc("a. 您是否曾经醉酒或酗酒肇事、酒精中毒？");
            informInfo4_1.setSelected(true);
            questions.add(informInfo4_1);

            InformInfo informInfo4_2 = new InformInfo();
            informInfo4_2.setKeyCode("11b");
            informInfo4_2.setDesc("b. 您是否曾经企图自杀或服药过量？");
            informInfo4_2.setSelected(true);
            questions.add(informInfo4_2);

            InformInfo informInfo4_3 = new InformInfo();
            informInfo4_3.setKeyCode("11c");
            informInfo4_3.setDesc("c. 您是否曾经或正在使用镇静安眠药、迷幻药及其他毒品或违禁药物？");
            informInfo4_3.setSelected(true);
            questions.add(informInfo4_3);

        }

        //女性
        if (age >= 15 && gender == Gender.FeMale.getValue()) {

            // For women aged 15 or more, only the breast question 9b is asked. It is a numbered
            // item of its own rather than a lettered sub-question.
            InformInfo informInfo3_2 = new InformInfo();
            informInfo3_2.setKeyCode("9b");
            informInfo3_2.setDesc((++no) + ". 您是否患有或曾经患有乳腺炎、乳腺肿瘤、肿块或囊肿及其他乳腺疾病？您的家庭成员中是否有人患过乳腺癌？");
            informInfo3_2.setSelected(no % 2 == 1);
            questions.add(informInfo3_2);


        }
        //婴幼儿
        if (age <= 3) {
            // The infant section here has only 10a and 10b, without 10c.
            InformInfo informInfo12 = new InformInfo();
            informInfo12.setHasState(false);
            informInfo12.setDesc((++no) + ". 被保人是否曾经有以下情况：");
            informInfo12.setSelected(no % 2 == 1);
            questions.add(informInfo12);

            InformInfo informInfo12_1 = new InformInfo();
            informInfo12_1.setKeyCode("10a");
            informInfo12_1.setDesc("a. 出生时是否有早产、难产、窒息、抢救、双胎或多胎史？是否因医生建议而行剖宫产？是否存在先天性或遗传性疾病或畸形？");
            informInfo12_1.setSelected(no % 2 == 1);
            questions.add(informInfo12_1);

            InformInfo informInfo12_2 = new InformInfo();
            informInfo12_2.setKeyCode("10b");
            informInfo12_2.setDesc("b. 是否有生长发育异常？是否有心脏、血管、神经、运动或智力方面异常？是否因病住院治疗或手术？");
            informInfo12_2.setSelected(no % 2 == 1);
            questions.add(informInfo12_2);

        }

        InformInfo informInfo15 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "详细信息最多133个字")
                            .withKey("13").and(new RequiredValidator<>(getExplain(), "请输入详细说明原因、时间、病情、治疗情况及医院和医生名称，最多可录入133字").withKey("13")));
                }

                return chain;
            }
        };
        informInfo15.setKeyCode("13");
        informInfo15.setHasState(false);
        informInfo15.setHasExplain(true);
        informInfo15.setExplainHint("请输入");
        informInfo15.setExplainTitle("上述" + "-1-" + no + "项问题中如有任何回答为“是”者，请详细说明原因、时间、病情、治疗情况及医院和医生名称。");
        informInfo15.setSelected(false);
        questions.add(informInfo15);

        return questions;
    }

    /**
     * 本人健康告知问题
     *
     * @param age             年龄
     * @param gender          性别
     * @return 询问件问题
     */
    private static ArrayList<InformInfo> buildMedicalHistoryQuestionsAlt(int age, int gender, boolean smokingAndDrink) {
        // Builds a health questionnaire without the smoking question. Adults get section 2 with
        // drinking (3b, shown as a) and 3c (shown as b). Keys 4b and 6 then become separately
        // numbered sections, followed by a disease section that leaves out 7k and 7l and shows 7m
        // as item k. There is no infant section.
        ArrayList<InformInfo> questions = new ArrayList<>();
        InformInfo informInfo1 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }
                    chain.add(new LengthValidator<>(getExplain(), 1, 20, "请输入临床诊断，最多只能输入20个字").and(new RequiredValidator<>(getExplain(), "请输入临床诊断，最多只能输入20个字")));
                }
                return chain;
            }
        };
        informInfo1.setKeyCode("2");
        informInfo1.setDesc(1 + ". 您是否正在或准备接受药物治疗、手术或其他治疗？");
        informInfo1.setExplainHint("请说明临床诊断");
        informInfo1.setHasExplain(true);
        informInfo1.setSelected(true);
        ArrayList<InformInfo.Extra> extras1 = new ArrayList<>();
        extras1.add(new InformInfo.Extra(1, "药物或手术名称", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "请输入药物或手术名称，最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入药物或手术名称，最多只能输入20个字"));
            }
        });
        extras1.add(new InformInfo.Extra(1, "经常就诊的医院", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "请输入经常就诊医院名称，最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入经常就诊医院名称，最多只能输入20个字"));
            }
        });
        extras1.add(new InformInfo.Extra(2, "最末一次就诊时间", null, null) {
            @Override
            public Validator<String> createValidator() {
                return new RequiredValidator<>(getValue(), "请选择最末一次就诊时间");
            }
        });
        informInfo1.setStateYesExtras(extras1);
        questions.add(informInfo1);

        int no = 2;
        // As in the main builder, age 16 or more keeps no at 2 and younger people set it to 1, so
        // 4b is numbered 3 or 2.
        if (age >= 16) {
            InformInfo informInfo2_2 = new InformInfo();
            informInfo2_2.setHasState(false);
            informInfo2_2.setDesc(2 + ". 您是否曾经有以下情况：");
            informInfo2_2.setSelected(false);
            questions.add(informInfo2_2);

            // Same summed daily-amount check as 3b in the main builder. For a yes answer, each
            // extra from index 1 on is required and their total must lie within 0.01–100.0.
            InformInfo informInfo2_3 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }
                        // 第一项为饮酒年数，其余各项为每日饮酒量，累加后校验总量
                        double risk = 0.0;
                        if (getStateYesExtras() != null && getStateYesExtras().size() > 1) {
                            for (int i = 1; i < getStateYesExtras().size(); i++) {
                                InformInfo.Extra drink = getStateYesExtras().get(i);
                                Double amount = BitmapHelper.parseDoubleOrNull(drink.getValue());
                                chain.add(new RequiredValidator<>(amount, "请输入每日饮酒数量"));
                                if (amount != null){
                                    risk += amount;
                                }
                            }
                        }

                        chain.add(CompareValidator.between(risk, 0.01, 100.0, true, true, "每日饮酒数量输入有误，支持0.01-100"));
                    }
                    return chain;
                }
            };
            informInfo2_3.setKeyCode("3b");
            informInfo2_3.setDesc("a. 您是否饮酒或曾经饮酒？");
            informInfo2_3.setExplainHint("请说明");
            informInfo2_3.setExplainTitle("若现已停止饮酒，请说明停止饮酒原因及时间");
            informInfo2_3.setHasExplain(true);
            informInfo2_3.setSelected(false);
            ArrayList<InformInfo.Extra> extras2_2 = new ArrayList<>();
            extras2_2.add(new InformInfo.Extra(1, "饮酒多少年", null, "请输入", "年", 8194) {
                @Override
                public Validator<Double> createValidator() {
                    return CompareValidator.betweenWith(BitmapHelper.parseDoubleOrNull(getValue()), 1.0, 100.0, true, true, "饮酒年数输入有误，最大100", new NotEmptyValidator<>(BitmapHelper.parseDoubleOrNull(getValue()), "请输入饮酒年数"));
                }
            });
            extras2_2.add(new InformInfo.Extra(1, "饮白酒", null, "请输入", "两/日", 8194));
            extras2_2.add(new InformInfo.Extra(1, "饮红酒/黄酒", null, "请输入", "两/日", 8194));
            extras2_2.add(new InformInfo.Extra(1, "饮啤酒", null, "请输入", "瓶/日", 8194));
            informInfo2_3.setStateYesExtras(extras2_2);
            questions.add(informInfo2_3);

            InformInfo informInfo2_4 = new InformInfo();
            informInfo2_4.setKeyCode("3c");
            informInfo2_4.setDesc("b. 医生是否曾建议或要求您戒烟或戒酒？或您是否曾经因过量饮酒而接收治疗？");
            informInfo2_4.setSelected(false);
            questions.add(informInfo2_4);
        } else {
            no = 1;
        }

        InformInfo informInfo3_1 = new InformInfo();
        informInfo3_1.setKeyCode("4b");
        // 4b opens the first numbered section after the drinking block and supplies firstNo for
        // the summary title. Key 6 follows at firstNo + 1, with the opposite parity.
        int firstNo = no + 1;
        informInfo3_1.setDesc(firstNo + ". 在过去五年中，您是否曾经接受诊疗、外科手术、住院治疗？");
        informInfo3_1.setSelected(firstNo % 2 == 1);
        questions.add(informInfo3_1);

        InformInfo informInfo3_2 = new InformInfo();
        informInfo3_2.setKeyCode("6");
        no = firstNo + 1;
        informInfo3_2.setDesc(no + ". 身体残疾或畸形：是否存在四肢、手指、足趾残缺，脊柱、胸廓、五官畸形，跛行，脊髓灰质炎所致的残缺或其他缺陷？");
        informInfo3_2.setSelected(no % 2 == 1);
        questions.add(informInfo3_2);

        InformInfo informInfo4 = new InformInfo();
        informInfo4.setHasState(false);
        no++;
        informInfo4.setDesc(no + ". 您是否曾经有下列症状，曾被告知患有下列疾病或接受治疗下列疾病：");
        informInfo4.setSelected(no % 2 == 1);
        questions.add(informInfo4);

        InformInfo informInfo4_1 = new InformInfo();
        informInfo4_1.setKeyCode("7a");
        informInfo4_1.setDesc("a. 视力障碍或失明、视网膜出血或剥离、视神经病变、虹膜睫状体炎、青光眼、白内障、高度近视800度以上、眼底病变、鼻衄、口腔白斑症、声音嘶哑、聋哑、听力障碍或耳聋、中耳炎、眩晕、梅尼尔氏症、鼻窦疾病及其他眼、耳、鼻、喉 或口腔的疾病？");
        informInfo4_1.setSelected(no % 2 == 1);
        questions.add(informInfo4_1);

        InformInfo informInfo4_2 = new InformInfo();
        informInfo4_2.setKeyCode("7b");
        informInfo4_2.setDesc("b. 癫痫、反复头晕头痛、晕厥、意识障碍、智能障碍、精神分裂症、抑郁或焦虑、脑血管畸形或脑动脉血管瘤、脑血管意外（包括脑出血、脑梗死）、重症肌无力、多发性硬化症、帕金森氏综合症、肌肉萎缩、肌炎、脊髓灰质炎、脊髓炎、瘫痪或麻痹、舞蹈症、脑炎或脑膜炎、神经炎、头部外伤、坐骨神经痛及其他神经精神疾病？");
        informInfo4_2.setSelected(no % 2 == 1);
        questions.add(informInfo4_2);

        InformInfo informInfo4_3 = new InformInfo();
        informInfo4_3.setKeyCode("7c");
        informInfo4_3.setDesc("c. 咯血、痰中带血、慢性支气管炎、哮喘、支气管扩张、肺结核、肺脓肿、肺栓塞、肺气肿、胸膜炎、尘肺、矽肺及其他呼吸系统疾病？");
        informInfo4_3.setSelected(no % 2 == 1);
        questions.add(informInfo4_3);

        InformInfo informInfo4_4 = new InformInfo();
        informInfo4_4.setKeyCode("7d");
        informInfo4_4.setDesc("d. 胸痛、心慌、气急、不能平卧、紫绀、心律失常、高血脂、高血压（收缩压超过140或舒张压超过90mmHg）、冠心病、心肌梗死、心包炎、心肌炎、心内膜炎、心肌病、风湿性心脏病、先天性心脏病、心脏扩大、主动脉瘤、川崎氏病、下肢静脉曲张及其他心血管疾病？");
        informInfo4_4.setSelected(no % 2 == 1);
        questions.add(informInfo4_4);

        InformInfo informInfo4_5 = new InformInfo();
        informInfo4_5.setKeyCode("7e");
        informInfo4_5.setDesc("e. 呕血、腹痛、便血、肝区疼痛、黄疸、肝功能异常、肝脾肿大、肝炎、肝炎病毒携带者、肝硬化、肝脓肿、肝内胆管结石、胆囊炎、胆结石、化脓性胆管炎、消化道溃疡、疝气、溃疡性结肠炎克隆氏病、结肠直肠息肉、直肠肛门疾病、胰腺炎及其他消化系统疾病？");
        informInfo4_5.setSelected(no % 2 == 1);
        questions.add(informInfo4_5);

        InformInfo informInfo4_6 = new InformInfo();
        informInfo4_6.setKeyCode("7f");
        informInfo4_6.setDesc("f. 浮肿、血尿、蛋白尿、肾炎、肾病综合症、肾功能异常、尿毒症、肾囊肿、肾下垂、尿路结石、尿路畸形、前列腺肥大及其他泌尿生殖系统疾病？");
        informInfo4_6.setExplainHint("请详细说明原因、时间、病情、治疗情况及医院和医生名称");
        informInfo4_6.setSelected(no % 2 == 1);
        questions.add(informInfo4_6);

        InformInfo informInfo4_7 = new InformInfo();
        informInfo4_7.setKeyCode("7g");
        informInfo4_7.setDesc("g. 糖尿病、糖耐量异常、痛风、肢端肥大症、垂体机能亢进或低下、甲状腺或甲状旁腺机能亢进或低下、肾上腺机能亢进或低下及其他内分泌系统疾病？");
        informInfo4_7.setExplainHint("请详细说明原因、时间、病情、治疗情况及医院和医生名称");
        informInfo4_7.setSelected(no % 2 == 1);
        questions.add(informInfo4_7);

        InformInfo informInfo4_8 = new InformInfo();
        informInfo4_8.setKeyCode("7h");
        informInfo4_8.setDesc("h. 癌症、肿瘤（恶性、良性或尚未证实为良性或恶性的）、肿块、息肉、囊肿、赘生物？");
        informInfo4_8.setSelected(no % 2 == 1);
        questions.add(informInfo4_8);

        InformInfo informInfo4_9 = new InformInfo();
        informInfo4_9.setKeyCode("7i");
        informInfo4_9.setDesc("i. 皮下出血点、鼻衄、反复齿龈出血、血友病、各类贫血、紫癜、白血病、淋巴结肿大及其他血液系统疾病？");
        informInfo4_9.setSelected(no % 2 == 1);
        questions.add(informInfo4_9);

        InformInfo informInfo4_10 = new InformInfo();
        informInfo4_10.setKeyCode("7j");
        informInfo4_10.setDesc("j. 关节红肿或变形、关节疼痛、风湿性关节炎、类风湿性关节炎、其他类型关节炎、关节置换、椎间盘突出、脊柱疾病、系统性红斑狼疮、硬皮病及其他骨、关节或结缔组织疾病？");
        informInfo4_10.setSelected(no % 2 == 1);
        questions.add(informInfo4_10);

        InformInfo informInfo4_11 = new InformInfo();
        // Key 7m is shown as item k here. fillAnswers and toRepresents go by key, so saved answers
        // for 7m still reach this row.
        informInfo4_11.setKeyCode("7m");
        informInfo4_11.setDesc("k. 其他以上未提及的疾病及病症、先天或后天的健康问题？");
        informInfo4_11.setSelected(no % 2 == 1);
        questions.add(informInfo4_11);

        // The blocks below pre-increment no, so each new header takes the next number when it is
        // created. For a 30-year-old woman: firstNo 3, key 6 at 4, diseases 5, section 11 at 6 and
        // the female section at 7, giving a summary range of 3–7.
        if (age >= 4) {
            InformInfo informInfo5 = new InformInfo();
            informInfo5.setHasState(false);
            informInfo5.setDesc((++no) + ". 您是否曾经有以下情况：");
            informInfo5.setSelected(no % 2 == 1);
            questions.add(informInfo5);

            InformInfo informInfo5_1 = new InformInfo();
            informInfo5_1.setKeyCode("11a");
            informInfo5_1.setDesc("a. 您是否曾经醉酒或酗酒肇事、酒精中毒？");
            informInfo5_1.setSelected(no % 2 == 1);
            questions.add(informInfo5_1);

            InformInfo informInfo5_2 = new InformInfo();
            informInfo5_2.setKeyCode("11b");
            informInfo5_2.setDesc("b. 您是否曾经企图自杀或服药过量？");
            informInfo5_2.setSelected(no % 2 == 1);
            questions.add(informInfo5_2);

            InformInfo informInfo5_3 = new InformInfo();
            informInfo5_3.setKeyCode("11c");
            informInfo5_3.setDesc("c. 您是否曾经或正在使用镇静安眠药、迷幻药及其他毒品或违禁药物？");
            informInfo5_3.setSelected(no % 2 == 1);
            questions.add(informInfo5_3);
        }

        //女性
        if (age >= 15 && gender == Gender.FeMale.getValue()) {
            InformInfo informInfo6 = new InformInfo();
            informInfo6.setHasState(false);
            informInfo6.setDesc((++no) + ". 您是否曾经有以下情况：");
            informInfo6.setSelected(no % 2 == 1);
            questions.add(informInfo6);

            // 9a carries the same 1–40 week-count extra as in the main builder. 9b follows as
            // letter b, and this variant has no 9c or 9d.
            InformInfo informInfo6_1 = new InformInfo();
            informInfo6_1.setKeyCode("9a");
            informInfo6_1.setDesc("a. 您是否怀孕？");
            informInfo6_1.setHasExplain(false);
            informInfo6_1.setSelected(no % 2 == 1);
            ArrayList<InformInfo.Extra> extras_1 = new ArrayList<>();
            extras_1.add(new InformInfo.Extra(1, "已怀孕几周？", null, "请输入", "周", 2) {
                @Override
                public Validator<Long> createValidator() {
                    return CompareValidator.betweenWith(BitmapHelper.parseLongOrNull(getValue()), 1l, 40l, true, true, "请输入怀孕周数，最大40", new NotEmptyValidator<>(BitmapHelper.parseLongOrNull(getValue()), "请输入怀孕周数，只能录入整数"));
                }
            });
            informInfo6_1.setStateYesExtras(extras_1);
            questions.add(informInfo6_1);


            InformInfo informInfo6_4 = new InformInfo();
            informInfo6_4.setKeyCode("9b");
            informInfo6_4.setDesc("b. 您是否患有或曾经患有乳腺炎、乳腺肿瘤、肿块或囊肿及其他乳腺疾病？您的家庭成员中是否有人患过乳腺癌？");
            informInfo6_4.setSelected(no % 2 == 1);
            questions.add(informInfo6_4);

        }

        InformInfo informInfo15 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "详细信息最多133个字")
                            .withKey("13").and(new RequiredValidator<>(getExplain(), "请输入详细说明原因、时间、病情、治疗情况及医院和医生名称，最多可录入133字").withKey("13")));
                }

                return chain;
            }
        };
        informInfo15.setKeyCode("13");
        informInfo15.setHasState(false);
        informInfo15.setHasExplain(true);
        informInfo15.setExplainHint("请输入");
        informInfo15.setExplainTitle("上述" + firstNo + "-" + no + "项问题中如有任何回答为“是”者，请详细说明原因、时间、病情、治疗情况及医院和医生名称。");
        informInfo15.setSelected(false);
        questions.add(informInfo15);

        return questions;
    }

    /**
     * 填充询问件答案
     *
     * @param represents      访问model
     * @param informInfos     询问件模型
     * @param smokingAndDrink 吸烟饮酒状态
     * @return 询问件数据模型
     */
    public static ArrayList<InformInfo> fillAnswers(ArrayList<Represent> represents, ArrayList<InformInfo> informInfos, int smokingAndDrink) {
        // Loads saved answers into the question list in place and returns that same list. With no
        // records, or a null or empty list, it returns the input untouched. For each question that
        // has a keyCode, the first Represent whose representationId equals it supplies the yes/no
        // state and the fill slots.
        if (represents == null || represents.isEmpty()) {
            return informInfos;
        }
        if (informInfos == null || informInfos.isEmpty()) {
            return informInfos;
        }
        for (InformInfo info : informInfos) {
            if (TextUtils.isEmpty(info.getKeyCode())) {
                continue;
            }
            Represent represent = findRepresent(represents, info.getKeyCode());
            if (represent == null) {
                continue;
            }
            // Slot numbering restarts at 1 for every question. Extras are read only when the saved
            // answer is yes. For a yes on key "2", the three extras come from fill1–fill3 and the
            // explanation from fill4; for a no, the explanation is read from fill1.
            int idIndex = 1;
            info.setState(represent.yes());
            if (info.isState()) {
                ArrayList<InformInfo.Extra> informInfoExtras = info.getStateYesExtras();
                if (informInfoExtras != null && !informInfoExtras.isEmpty()) {
                    for (InformInfo.Extra extra : informInfoExtras) {
                        // Fields are read by name (fill1, fill2 and so on) and cast to String. A
                        // field holding any other type makes this cast throw ClassCastException.
                        String value = (String) ReflectUtils.getFieldValue(represent, "fill" + idIndex);
                        extra.setValue(value);
                        idIndex++;
                    }
                }
            }
            if (info.isHasExplain()) {
                String explain = (String) ReflectUtils.getFieldValue(represent, "fill" + idIndex);
                info.setExplain(explain);
            }
            // 吸烟题的状态以传入的吸烟状态为准
            if (smokingAndDrink != -1 && TextUtils.equals(info.getKeyCode(), "3a")) {
                info.setState(smokingAndDrink == 1);
            }
        }
        return informInfos;
    }

    public static ArrayList<Represent> toRepresents(HealthBasicInfo healthInfo, ArrayList<InformInfo> informInfos) {
        // Serialises a health questionnaire. Records from healthInfo.constructRepresents come
        // first, then one record per answerable question in list order, and last the "13" summary
        // if it is answered yes. Header rows are skipped because they have no state. A null or
        // empty question list returns only the healthInfo records.
        ArrayList<Represent> represents = new ArrayList<>();
        if (healthInfo != null) {
            represents.addAll(healthInfo.constructRepresents());
        }
        if (informInfos == null || informInfos.isEmpty()) {
            return represents;
        }
        InformInfo infoExplain = null;
        int i;
        for (InformInfo info : informInfos) {
            // The summary is held back instead of being written in the loop, so it can be appended
            // after every other record. This check comes before isHasState because the summary's
            // hasState is false and it would otherwise be dropped. If several "13" rows exist,
            // only the last one is kept.
            if ("13".equals(info.getKeyCode())) {
                infoExplain = info;
                continue;
            }
            if (info.isHasState()) {
                // Health records pass 1 and "B1" as the first two constructor arguments and the
                // question key as the third; appendRepresents passes 2 as the first.
                Represent represent = new Represent(1, "B1", info.getKeyCode());
                represent.setYesNo(info.isState() ? "Y" : "N");
                i = 1;
                // Slots are written in the order fillAnswers reads them: extras from fill1 upward,
                // then the explanation. A no answer writes neither.
                if (info.isState()) {
                    List<InformInfo.Extra> extras = info.getStateYesExtras();
                    if (extras != null && !extras.isEmpty()) {
                        for (InformInfo.Extra extra : extras) {
                            ReflectUtils.setFieldValue(represent, "fill" + i, extra.getValue());
                            i++;
                        }
                    }

                    if (info.isHasExplain()) {
                        ReflectUtils.setFieldValue(represent, "fill" + i, info.getExplain());
                        // i moves past the explanation so that the birth weight below lands in the
                        // next unused slot.
                        i++;
                    }
                }
                // For key 10a, the birth weight is written whenever healthInfo is present,
                // whatever the answer. On a no, i is still 1 and the weight goes to fill1. On a
                // yes with no extras and no explanation, it also goes to fill1.
                if ("10a".equals(info.getKeyCode()) && healthInfo != null) {
                    ReflectUtils.setFieldValue(represent, "fill" + i, healthInfo.getBirthWeight());
                }
                represents.add(represent);
            }
        }

        // The summary is written only when its state is true, as a Y record with the explanation
        // in fill1. Otherwise no "13" record is produced.
        if (infoExplain != null && infoExplain.isState()) {
            Represent represent = new Represent(1, "B1", infoExplain.getKeyCode());
            represent.setYesNo("Y");
            ReflectUtils.setFieldValue(represent, "fill1", infoExplain.getExplain());
            represents.add(represent);
        }
        return represents;
    }

    /**
     * 被保人职业询问件  age,occupation
     *
     * @param age 年龄
     * @return 询问件问题
     */
    public static ArrayList<InformInfo> buildOccupationQuestions(int age, int occupation) {
        // Forwards the age to buildOccupationAndInsuranceQuestions and returns its list.
        return buildOccupationAndInsuranceQuestions(age);
    }

    /**
     * 职业告知和保险告知问题
     */
    private static ArrayList<InformInfo> buildOccupationAndInsuranceQuestions(int age) {
        // Occupation and insurance questions are flat numbered items with no header rows. no
        // starts at 0 and each question takes ++no. At age 16 or more, five questions on work,
        // service, sport and driving take numbers 1–5, so 11a is number 6 for an adult and number
        // 1 for a child.
        ArrayList<InformInfo> questions = new ArrayList<>();
        int no = 0;
        if (age >= 16) {
            InformInfo informInfo1 = new InformInfo();
            informInfo1.setKeyCode("3");
            informInfo1.setDesc((++no) + ". 您在过去的一年内或现在所从事的工作是否涉及高空作业、潜水或水下作业、隧道坑道或井下作业、采石作业、或接触任何危险物（化学物质、爆炸物、有毒物质等）？");
            // The adult block sets its selected flags directly as true, false, true, false, true,
            // which matches the odd numbers 1 to 5. The later questions compute the flag from no.
            informInfo1.setSelected(true);
            questions.add(informInfo1);

            InformInfo informInfo2 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }

                        // The active-service explanation is required, 1–133 characters, and only
                        // when the answer is yes.
                        chain.add(new LengthValidator<>(getExplain(), 1, 133, "现役军、警人员的说明最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请详述现役军、警人员情况")));
                    }

                    return chain;
                }
            };
            informInfo2.setKeyCode("8");
            informInfo2.setDesc((++no) + ". 您是否是现役军、警人员（不含文职军人、内勤警务人员）？");
            informInfo2.setExplainHint("请详述");
            informInfo2.setHasExplain(true);
            informInfo2.setSelected(false);
            questions.add(informInfo2);

            InformInfo informInfo3 = new InformInfo();
            informInfo3.setKeyCode("4");
            informInfo3.setDesc((++no) + ". 您是否曾参加或准备参加赛车、赛马、潜水、登山攀岩、私人性质飞行或从事其他危险性运动？");
            informInfo3.setSelected(true);
            questions.add(informInfo3);

            InformInfo informInfo3_3 = new InformInfo();
            // This motorcycle question has no explanation or extras, so its record holds only Y or
            // N.
            informInfo3_3.setKeyCode("10a");
            informInfo3_3.setDesc((++no) + ". 您若持有有效的摩托车驾驶照，您是否以摩托车作为您所从事工作的交通工具（不含上、下班）？");
            informInfo3_3.setSelected(false);
            questions.add(informInfo3_3);

            InformInfo informInfo4 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }

                        chain.add(new LengthValidator<>(getExplain(), 1, 133, "四次以上交通事故的说明最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请详述四次以上交通事故")));
                    }

                    return chain;
                }
            };
            informInfo4.setKeyCode("10c");
            informInfo4.setDesc((++no) + ". 在过去的一年内，您是否驾车时发生过四次以上交通事故？");
            informInfo4.setExplainHint("请详述");
            informInfo4.setHasExplain(true);
            informInfo4.setSelected(true);
            questions.add(informInfo4);
        }

        // From here, numbering depends on whether the adult block ran. At age 30 this question is
        // number 6 and not selected; at age 10 it is number 1 and selected.
        InformInfo informInfo5 = new InformInfo();
        informInfo5.setKeyCode("11a");
        informInfo5.setDesc((++no) + ". 您是否是在投保地居住未满一年的外籍人士？");
        informInfo5.setSelected(no % 2 == 1);
        questions.add(informInfo5);

        InformInfo informInfo6 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "大陆以外居住的国家或地区最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请告知大陆以外居住的国家和地区")));
                }

                return chain;
            }
        };
        informInfo6.setKeyCode("9a");
        informInfo6.setDesc((++no) + ". 在过去的两年中,您是否在中国大陆以外的地区连续居住超过三个月？");
        informInfo6.setExplainHint("请输入居住的国家或地区");
        informInfo6.setHasExplain(true);
        informInfo6.setSelected(no % 2 == 1);
        questions.add(informInfo6);

        InformInfo informInfo7 = new InformInfo();
        informInfo7.setKeyCode("9b");
        informInfo7.setDesc((++no) + ". 在将来的一年内，您是否计划出国？");
        informInfo7.setSelected(no % 2 == 1);
        ArrayList<InformInfo.Extra> extras = new ArrayList<>();
        // The travel question's extras map to fill1 for the country, fill2 for the purpose and
        // fill3 for the months. There is no explanation slot after them.
        extras.add(new InformInfo.Extra(1, "计划去的国家", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "计划去的国家最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入计划去的国家"));
            }
        });
        extras.add(new InformInfo.Extra(1, "目的", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "出国目的最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入出国目的"));
            }
        });
        // Months abroad takes the range 0.0 to 1200.0. Its lower bound is 0.0 rather than the 1
        // used by the other numeric extras.
        extras.add(new InformInfo.Extra(1, "居住时间", null, "请输入", "月", 8194) {
            @Override
            public Validator<Double> createValidator() {
                return CompareValidator.betweenWith(BitmapHelper.parseDoubleOrNull(getValue()), 0.0, 1200.0, true, true, "出国居住的月数输入有误，最大1200", new NotEmptyValidator<>(BitmapHelper.parseDoubleOrNull(getValue()), "请输入出国居住的月数"));
            }
        });
        informInfo7.setStateYesExtras(extras);
        questions.add(informInfo7);

        InformInfo informInfo8 = new InformInfo();
        informInfo8.setKeyCode("5b");
        // Holdings with other insurers: a yes requires the company, the product and amount, and a
        // date, stored in fill1–fill3.
        informInfo8.setDesc((++no) + ". 在其他保险公司，被保人是否已经或正在购买人身保险（含意外险和重大疾病保险）的累计保额超过人民币30万？");
        informInfo8.setSelected(no % 2 == 1);
        ArrayList<InformInfo.Extra> extras2 = new ArrayList<>();
        extras2.add(new InformInfo.Extra(1, "公司名称", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "购买保险的公司名称最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入购买的保险的公司名称"));
            }
        });
        extras2.add(new InformInfo.Extra(1, "险种名称/保险金额", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "所购买险种名称和保险金额最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入所购买险种名称和保险金额"));
            }
        });
        extras2.add(new InformInfo.Extra(2, "投保日期", null, null) {
            @Override
            public Validator<String> createValidator() {
                return new RequiredValidator<>(getValue(), "请选择投保日期");
            }
        });
        informInfo8.setStateYesExtras(extras2);
        questions.add(informInfo8);

        InformInfo informInfo10 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    // An explanation of refused, delayed, rated or modified applications is
                    // required, 1–133 characters, when the answer is yes. It goes to fill1 because
                    // this question has no extras.
                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "具体的拒保、延迟、加费或修改情况详情最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请输入具体的拒保、延迟、加费或修改情况")));
                }

                return chain;
            }
        };
        informInfo10.setKeyCode("6");
        informInfo10.setDesc((++no) + ". 您的人寿保险、人身意外或健康保险的投保申请是否曾被拒保、延迟、加费或作任何形式的修改？");
        informInfo10.setExplainHint("请详述");
        informInfo10.setHasExplain(true);
        informInfo10.setSelected(no % 2 == 1);
        questions.add(informInfo10);

        InformInfo informInfo11 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "事故原因及索赔结果最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请输入事故原因及索赔结果")));
                }

                return chain;
            }
        };
        // Claims with other insurers: on a yes the required explanation is stored in fill1.
        informInfo11.setKeyCode("7");
        informInfo11.setDesc((++no) + ". 您是否曾经向其他保险公司提出索赔申请？");
        informInfo11.setExplainHint("请详述事故原因以及索赔结果");
        informInfo11.setHasExplain(true);
        informInfo11.setSelected(no % 2 == 1);
        questions.add(informInfo11);

        return questions;
    }

    /**
     * 保险告知问题
     */
    private static ArrayList<InformInfo> buildInsuranceRefusalQuestions(int age) {
        // Builds only the two insurance-history questions, keys 6 and 7. They are numbered 1 and 2
        // at every age, with selected flags true and then false.
        ArrayList<InformInfo> questions = new ArrayList<>();
        int no = 0;

        InformInfo informInfo10 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "具体的拒保、延迟、加费或修改情况详情最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请输入具体的拒保、延迟、加费或修改情况")));
                }

                return chain;
            }
        };
        informInfo10.setKeyCode("6");
        informInfo10.setDesc((++no) + ". 您的人寿保险、人身意外或健康保险的投保申请是否曾被拒保、延迟、加费或作任何形式的修改？");
        informInfo10.setExplainHint("请详述");
        informInfo10.setHasExplain(true);
        informInfo10.setSelected(no % 2 == 1);
        questions.add(informInfo10);

        InformInfo informInfo11 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "事故原因及索赔结果最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请输入事故原因及索赔结果")));
                }

                return chain;
            }
        };
        informInfo11.setKeyCode("7");
        informInfo11.setDesc((++no) + ". 您是否曾经向其他保险公司提出索赔申请？");
        informInfo11.setExplainHint("请详述事故原因以及索赔结果");
        informInfo11.setHasExplain(true);
        informInfo11.setSelected(no % 2 == 1);
        questions.add(informInfo11);

        return questions;
    }


    /**
     * 职业告知和保险告知问题
     */
    private static ArrayList<InformInfo> buildOccupationAndInsuranceAltQuestions(int age) {
        // Produces the same keys, texts, validators, numbering and selected flags as
        // buildOccupationAndInsuranceQuestions.
        ArrayList<InformInfo> questions = new ArrayList<>();
        int no = 0;
        if (age >= 16) {
            InformInfo informInfo1 = new InformInfo();
            informInfo1.setKeyCode("3");
            informInfo1.setDesc((++no) + ". 您在过去的一年内或现在所从事的工作是否涉及高空作业、潜水或水下作业、隧道坑道或井下作业、采石作业、或接触任何危险物（化学物质、爆炸物、有毒物质等）？");
            informInfo1.setSelected(true);
            questions.add(informInfo1);

            InformInfo informInfo2 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }

                        chain.add(new LengthValidator<>(getExplain(), 1, 133, "现役军、警人员的说明最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请详述现役军、警人员情况")));
                    }

                    return chain;
                }
            };
            informInfo2.setKeyCode("8");
            informInfo2.setDesc((++no) + ". 您是否是现役军、警人员（不含文职军人、内勤警务人员）？");
            informInfo2.setExplainHint("请详述");
            informInfo2.setHasExplain(true);
            informInfo2.setSelected(false);
            questions.add(informInfo2);

            InformInfo informInfo3 = new InformInfo();
            informInfo3.setKeyCode("4");
            informInfo3.setDesc((++no) + ". 您是否曾参加或准备参加赛车、赛马、潜水、登山攀岩、私人性质飞行或从事其他危险性运动？");
            informInfo3.setSelected(true);
            questions.add(informInfo3);

            InformInfo informInfo3_3 = new InformInfo();
            informInfo3_3.setKeyCode("10a");
            informInfo3_3.setDesc((++no) + ". 您若持有有效的摩托车驾驶照，您是否以摩托车作为您所从事工作的交通工具（不含上、下班）？");
            informInfo3_3.setSelected(false);
            questions.add(informInfo3_3);

            InformInfo informInfo4 = new InformInfo() {
                @Override
                public Validators.Chain createValidator() {
                    Validators.Chain chain = super.createValidator();
                    if (isState()) {
                        if (chain == null) {
                            chain = Validators.newChain();
                        }

                        chain.add(new LengthValidator<>(getExplain(), 1, 133, "四次以上交通事故的说明最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请详述四次以上交通事故")));
                    }

                    return chain;
                }
            };
            informInfo4.setKeyCode("10c");
            informInfo4.setDesc((++no) + ". 在过去的一年内，您是否驾车时发生过四次以上交通事故？");
            informInfo4.setExplainHint("请详述");
            informInfo4.setHasExplain(true);
            informInfo4.setSelected(true);
            questions.add(informInfo4);
        }

        InformInfo informInfo5 = new InformInfo();
        informInfo5.setKeyCode("11a");
        informInfo5.setDesc((++no) + ". 您是否是在投保地居住未满一年的外籍人士？");
        informInfo5.setSelected(no % 2 == 1);
        questions.add(informInfo5);

        InformInfo informInfo6 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "大陆以外居住的国家或地区最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请告知大陆以外居住的国家和地区")));
                }

                return chain;
            }
        };
        informInfo6.setKeyCode("9a");
        informInfo6.setDesc((++no) + ". 在过去的两年中,您是否在中国大陆以外的地区连续居住超过三个月？");
        informInfo6.setExplainHint("请输入居住的国家或地区");
        informInfo6.setHasExplain(true);
        informInfo6.setSelected(no % 2 == 1);
        questions.add(informInfo6);

        InformInfo informInfo7 = new InformInfo();
        informInfo7.setKeyCode("9b");
        informInfo7.setDesc((++no) + ". 在将来的一年内，您是否计划出国？");
        informInfo7.setSelected(no % 2 == 1);
        ArrayList<InformInfo.Extra> extras = new ArrayList<>();
        extras.add(new InformInfo.Extra(1, "计划去的国家", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "计划去的国家最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入计划去的国家"));
            }
        });
        extras.add(new InformInfo.Extra(1, "目的", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "出国目的最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入出国目的"));
            }
        });
        extras.add(new InformInfo.Extra(1, "居住时间", null, "请输入", "月", 8194) {
            @Override
            public Validator<Double> createValidator() {
                return CompareValidator.betweenWith(BitmapHelper.parseDoubleOrNull(getValue()), 0.0, 1200.0, true, true, "出国居住的月数输入有误，最大1200", new NotEmptyValidator<>(BitmapHelper.parseDoubleOrNull(getValue()), "请输入出国居住的月数"));
            }
        });
        informInfo7.setStateYesExtras(extras);
        questions.add(informInfo7);

        InformInfo informInfo8 = new InformInfo();
        informInfo8.setKeyCode("5b");
        informInfo8.setDesc((++no) + ". 在其他保险公司，被保人是否已经或正在购买人身保险（含意外险和重大疾病保险）的累计保额超过人民币30万？");
        informInfo8.setSelected(no % 2 == 1);
        ArrayList<InformInfo.Extra> extras2 = new ArrayList<>();
        extras2.add(new InformInfo.Extra(1, "公司名称", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "购买保险的公司名称最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入购买的保险的公司名称"));
            }
        });
        extras2.add(new InformInfo.Extra(1, "险种名称/保险金额", null, "请输入") {
            @Override
            public Validator<String> createValidator() {
                return new LengthValidator<>(getValue(), 1, 20, "所购买险种名称和保险金额最多只能输入20个字").and(new RequiredValidator<>(getValue(), "请输入所购买险种名称和保险金额"));
            }
        });
        extras2.add(new InformInfo.Extra(2, "投保日期", null, null) {
            @Override
            public Validator<String> createValidator() {
                return new RequiredValidator<>(getValue(), "请选择投保日期");
            }
        });
        informInfo8.setStateYesExtras(extras2);
        questions.add(informInfo8);

        InformInfo informInfo10 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "具体的拒保、延迟、加费或修改情况详情最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请输入具体的拒保、延迟、加费或修改情况")));
                }

                return chain;
            }
        };
        informInfo10.setKeyCode("6");
        informInfo10.setDesc((++no) + ". 您的人寿保险、人身意外或健康保险的投保申请是否曾被拒保、延迟、加费或作任何形式的修改？");
        informInfo10.setExplainHint("请详述");
        informInfo10.setHasExplain(true);
        informInfo10.setSelected(no % 2 == 1);
        questions.add(informInfo10);

        InformInfo informInfo11 = new InformInfo() {
            @Override
            public Validators.Chain createValidator() {
                Validators.Chain chain = super.createValidator();
                if (isState()) {
                    if (chain == null) {
                        chain = Validators.newChain();
                    }

                    chain.add(new LengthValidator<>(getExplain(), 1, 133, "事故原因及索赔结果最多只能输入133个字").and(new RequiredValidator<>(getExplain(), "请输入事故原因及索赔结果")));
                }

                return chain;
            }
        };
        informInfo11.setKeyCode("7");
        informInfo11.setDesc((++no) + ". 您是否曾经向其他保险公司提出索赔申请？");
        informInfo11.setExplainHint("请详述事故原因以及索赔结果");
        informInfo11.setHasExplain(true);
        informInfo11.setSelected(no % 2 == 1);
        questions.add(informInfo11);

        return questions;
    }


    /**
     * 填充询问件答案
     *
     * @param represents  访问model
     * @param informInfos 询问件模型
     * @return 询问件数据模型
     */
    public static ArrayList<InformInfo> fillAnswers(ArrayList<Represent> represents, ArrayList<InformInfo> informInfos) {
        // Loads saved answers the same way as the three-argument fillAnswers, without the smoking
        // override. An empty but non-null list is not returned early here, but the loop then does
        // nothing, so the caller gets the same list back.
        if (represents == null || represents.isEmpty()) {
            return informInfos;
        }
        if (informInfos == null) {
            return informInfos;
        }
        for (InformInfo info : informInfos) {
            if (TextUtils.isEmpty(info.getKeyCode())) {
                continue;
            }
            Represent represent = findRepresent(represents, info.getKeyCode());
            if (represent == null) {
                continue;
            }
            // Same slot rule: extras from fill1 on a yes only, then the explanation in the
            // following slot, or in fill1 on a no.
            int idIndex = 1;
            info.setState(represent.yes());
            if (info.isState()) {
                ArrayList<InformInfo.Extra> informInfoExtras = info.getStateYesExtras();
                if (informInfoExtras != null && !informInfoExtras.isEmpty()) {
                    for (InformInfo.Extra extra : informInfoExtras) {
                        String value = (String) ReflectUtils.getFieldValue(represent, "fill" + idIndex);
                        extra.setValue(value);
                        idIndex++;
                    }
                }
            }
            if (info.isHasExplain()) {
                String explain = (String) ReflectUtils.getFieldValue(represent, "fill" + idIndex);
                info.setExplain(explain);
            }
        }
        return informInfos;
    }

    /**
     * <p>在已有的告知项之后追加询问件答案</p>
     *
     * @return 被保险人职业、财务告知件
     */
    public static ArrayList<Represent> appendRepresents(ArrayList<Represent> basics, ArrayList<InformInfo> informInfos) {
        // Returns a new list holding the given records followed by one record per answerable
        // question; the basics list itself is not changed. Unlike toRepresents, it gives key "13"
        // no special handling and adds no birth weight, and its records use 2 as the first
        // constructor argument.
        ArrayList<Represent> represents = new ArrayList<>();
        if (basics != null && !basics.isEmpty()) {
            represents.addAll(basics);
        }
        if (informInfos == null || informInfos.isEmpty()) {
            return represents;
        }
        for (InformInfo info : informInfos) {
            // Header rows are skipped. Every other question produces a record even when the answer
            // is no, in which case only its Y/N flag is set.
            if (info.isHasState()) {
                Represent represent = new Represent(2, "B1", info.getKeyCode());
                represent.setYesNo(info.isState() ? "Y" : "N");
                int idIndex = 1;
                if (info.isState()) {
                    List<InformInfo.Extra> extras = info.getStateYesExtras();
                    if (extras != null && !extras.isEmpty()) {
                        for (InformInfo.Extra extra : extras) {
                            ReflectUtils.setFieldValue(represent, "fill" + idIndex, extra.getValue());
                            idIndex++;
                        }
                    }
                    // No slot counter increment follows because nothing is written after the
                    // explanation.
                    if (info.isHasExplain()) {
                        ReflectUtils.setFieldValue(represent, "fill" + idIndex, info.getExplain());
                    }
                }
                represents.add(represent);
            }
        }
        return represents;
    }

    /**
     * 查找
     */
    public static InformInfo findInformInfo(List<InformInfo> informInfos, String code) {
        // Returns the first question whose keyCode equals code. An empty code, a null or empty
        // list, or no match gives null, and a null keyCode never matches.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (informInfos == null || informInfos.isEmpty()) {
            return null;
        }
        for (InformInfo info : informInfos) {
            if (code.equals(info.getKeyCode())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 查找
     */
    private static Represent findRepresent(ArrayList<Represent> represents, String code) {
        // The first record whose representationId equals code wins, so with duplicate ids the
        // later records are never read by fillAnswers. An empty code or list gives null, which
        // fillAnswers treats as having no saved answer.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (represents == null || represents.isEmpty()) {
            return null;
        }
        for (Represent represent : represents) {
            if (code.equals(represent.getRepresentationId())) {
                return represent;
            }
        }
        return null;
    }
}
