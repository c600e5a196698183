/*
 * Builds the insured's health question list, fills it from saved answers and turns it back into
 * represents for saving. createDeclareInfos, also reached through find, filters QUESTIONS by
 * gender and age and appends the common item 13. applyRepresents then marks the matching items in
 * place from an earlier answer list. collectRepresents reads the edited items and emits one
 * represent for each, after the basic info ones. Items are matched by key code alone.
 */
package com.evletix.life.tpbb.goodstart.declare;

import android.text.TextUtils;

import com.common.library.utils.DateUtils;
import com.evletix.life.tpbb.goodstart.model.DeclareInfo;
import com.evletix.life.tpbb.goodstart.model.HealthBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;

import java.util.ArrayList;
import java.util.List;

/**
 * The insured's health questions (represents of category 1, customer "B1"). Key "1" is the basic
 * info (height/weight, see HealthBasicInfo), "2" the non-health item (other insurance), "3".."12"
 * the questions (11 only for women, 12 only under two years old at the effective date) and "13"
 * the common explanation for every "yes" answered without an explanation of its own.
 */
public class DeclareInfoFinder {
    /**
     * Key and question text pairs in display order: index 0 is the key code, index 1 the text.
     */
    private static final String[][] QUESTIONS = {
            {"2", "被保人是否已有或正在申请其他保险公司的人身保险？"},
            {"3", "过去两年内是否曾住院，或被医生建议住院检查或治疗？"},
            {"4", "过去五年内是否曾接受手术，或被医生建议手术？"},
            {"5", "是否患有或曾被告知患有心脏病、高血压、脑血管疾病？"},
            {"6", "是否患有或曾被告知患有恶性肿瘤、良性肿瘤、原位癌或尚未明确性质的肿块？"},
            {"7", "是否患有或曾被告知患有糖尿病、肝炎、肝硬化、肾病？"},
            {"8", "是否患有或曾被告知患有精神疾病、癫痫、智力障碍？"},
            {"9", "是否有身体残疾、器官缺失或功能障碍？"},
            {"10", "是否有吸毒、酗酒，或从事潜水、攀岩等高危运动？"},
            {"11", "是否现在怀孕，或患有乳腺、子宫、卵巢疾病？"},
            {"12", "是否为早产儿，或出生时有窒息、缺氧、先天畸形？"},
    };

    public static List<DeclareInfo> createDeclareInfos(String birthday, String effectiveDate, int gender) {
        int age = DateUtils.getFullYearsBetween(DateUtils.parseDate(birthday, "yyyy-MM-dd"),
                DateUtils.parseDate(effectiveDate, "yyyy-MM-dd HH:mm:ss"));
        List<DeclareInfo> infos = new ArrayList<>();
        for (String[] q : QUESTIONS) {
            // Gender 0 keeps question 11 and any other value drops it. Age is whole years from
            // birthday to effective date, so at 1 year question 12 stays and at 2 it is dropped.
            if (("11".equals(q[0]) && gender != 0) || ("12".equals(q[0]) && age >= 2)) continue;
            DeclareInfo info = new DeclareInfo();
            info.setKeyCode(q[0]);
            info.setDesc(q[1]);
            if ("2".equals(q[0])) {
                info.setHasExplain(true);
                info.setExplainHint("请填写保险公司名称及保额");
            }
            infos.add(info);
        }
        // The common item has no question text; it only carries the explanation field.
        DeclareInfo common = new DeclareInfo();
        common.setKeyCode("13");
        common.setHasExplain(true);
        common.setExplainHint("请对以上回答“是”的问题作详细说明");
        infos.add(common);
        return infos;
    }

    public static List<DeclareInfo> find(String birthday, String effectiveDate, int gender) {
        return createDeclareInfos(birthday, effectiveDate, gender);
    }

    public static DeclareInfo findByKeyCode(List<DeclareInfo> infos, String keyCode) {
        if (infos != null) {
            // The first item whose key equals keyCode wins; a null list or no match gives null.
            for (DeclareInfo info : infos) if (TextUtils.equals(keyCode, info.getKeyCode())) return info;
        }
        return null;
    }

    /** A question answered "Y" before is checked again, with its explanation. */
    public static void applyRepresents(List<Represent> represents, List<DeclareInfo> infos) {
        if (represents == null) return;
        for (Represent represent : represents) {
            DeclareInfo info = findByKeyCode(infos, represent.getRepresentationId());
            if (info != null) {
                // Any value other than "Y", including null, unchecks the item, and fill1 is copied
                // even then. Represents whose id matches no item are skipped.
                info.setState("Y".equals(represent.getYesNo()));
                info.setExplain(represent.getFill1());
            }
        }
    }

    public static List<DeclareInfo> buildDeclareInfos(List<Represent> represents, List<DeclareInfo> infos) {
        applyRepresents(represents, infos);
        return infos;
    }

    public static List<Represent> collectRepresents(HealthBasicInfo basicInfo, List<DeclareInfo> infos) {
        List<Represent> represents = basicInfo.constructRepresents();
        if (!TextUtils.isEmpty(basicInfo.getBirthWeight())) {
            // Birth weight goes out under its own key "10a" with "Y", and only when a birth weight
            // was entered.
            Represent birthWeight = new Represent(1, "B1", "10a");
            birthWeight.setYesNo("Y");
            birthWeight.setFill1(basicInfo.getBirthWeight());
            represents.add(birthWeight);
        }
        for (DeclareInfo info : infos) {
            Represent represent = new Represent(1, "B1", info.getKeyCode());
            represent.setYesNo(info.isState() ? "Y" : "N");
            // A "no" answer sends null as its explanation, so text typed before unchecking is not
            // saved.
            represent.setFill1(info.isState() ? info.getExplain() : null);
            represents.add(represent);
        }
        return represents;
    }
}
