/*
 * Static validation rules for an insurance application form, covering names, certificate numbers
 * and validity dates, nationality, addresses, contact details, family relationships, income,
 * beneficiary shares, bank accounts and policy numbers. A validator reports a failed rule by
 * throwing ValidationException with a user-facing Chinese message and returns normally when the
 * input passes; normalizeName, parseBeneficiaryShare and normalizePolicyNo also return a cleaned
 * value. No state is kept between calls: results depend only on the arguments, enum values from
 * the data layer, and for a few rules the current date. validateIdNumber and validatePersonDetails
 * route certificate numbers through validateCertificateNo, which hands the birth certificate,
 * passport and travel permit types to their own validators, while the spouse checks in
 * validateRelationship and validateSpouseMarital share the age thresholds in validateSpouseAge.
 */
package com.app.base.account;

import android.text.TextUtils;

import com.app.base.data.enums.BankType;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.MaritalStatus;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;
import com.common.library.utils.DateUtils;
import com.common.library.utils.RegexUtils;
import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算与校验投保人/被保人规则.
 * Validation rules for insured person information.
 */
public class InsuredInfoValidator {

    /**
     * Builds the role prefix used in error messages. A null role gives an empty prefix, so the
     * message still reads correctly without a role, e.g. "请填写" + "" + "姓名" becomes "请填写姓名".
     */
    private static String typeLabel(IdentityType identityType) {
        return identityType == null ? "" : identityType.getName();
    }

    /**
     * Checks a name against the character rules of the chosen certificate type and returns it
     * trimmed, with bullets turned into middle dots and, for passports, in upper case. The
     * certificate type is checked first because the allowed characters depend on it.
     */
    public static String normalizeName(String name, int certType, IdentityType identityType) throws ValidationException {
        if (certType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        if (TextUtils.isEmpty(name)) {
            throw new ValidationException("请填写" + typeLabel(identityType) + "姓名");
        }
        String trimmed = name.trim();
        int length = trimmed.length();
        // The length is counted on the trimmed string in UTF-16 chars, so surrounding spaces do
        // not count. A one-character name such as a lone surname is rejected, and so is anything
        // over 26 chars.
        if (length > 26 || length < 2) {
            throw new ValidationException(typeLabel(identityType) + "姓名录入错误，长度应为2-26个字");
        }
        // The bullet "•" is mapped to the middle dot "·" because the Chinese-name pattern below
        // only accepts the middle dot as a separator. The replaced form is what the method
        // returns.
        String dotReplaced = trimmed.replace("•", "·");
        switch (CertificateType.fromValue(certType)) {
            case Identity:
            case FamilyCard:
            case Birth:
            case HKMTWPassport:
                // The name must be one or more runs of CJK ideographs (the basic block and
                // Extension A), joined by single middle dots. "阿卜杜·热合曼" passes, while "张三·", "·张三"
                // or "张··三" fail because a dot must sit between two runs.
                if (!dotReplaced.matches("(^[\\u4E00-\\u9FCB\\u3400-\\u4DB5]{1,26})(·[\\u4E00-\\u9FCB\\u3400-\\u4DB5]{1,26})*$")) {
                    throw new ValidationException(typeLabel(identityType) + "姓名录入错误，只能录入中文和“•”");
                }
                break;
            case Passport:
                // Only ASCII letters, dots and whitespace are allowed, so digits, hyphens and
                // apostrophes are rejected.
                if (!dotReplaced.matches("^[A-Za-z.\\s]+$")) {
                    throw new ValidationException(typeLabel(identityType) + "姓名录入错误，只能录入字母、中间空格和“.”");
                }
                // Passport names are returned in upper case, e.g. "john smith" comes back as "JOHN
                // SMITH".
                dotReplaced = dotReplaced.toUpperCase();
                break;
            case HKMTWResidencePermit:
                // Names that mix scripts are rejected first so the user gets the specific "Chinese
                // and letters together" message rather than the general one below.
                if ((Pattern.compile("[\\u4E00-\\u9FCB\\u3400-\\u4DB5]").matcher(dotReplaced).find()) && (Pattern.compile("[a-zA-Z]").matcher(dotReplaced).find())) {
                    throw new ValidationException(typeLabel(identityType) + "姓名录入错误，不允许含有汉字又同时含有字母");
                }
                // A residence-permit name passes if it fits either the Chinese-with-dots pattern
                // or the Latin pattern. Unlike the passport branch, a Latin name keeps the case it
                // was typed in.
                boolean byChinese = dotReplaced.matches("(^[\\u4E00-\\u9FCB\\u3400-\\u4DB5]{1,26})(·[\\u4E00-\\u9FCB\\u3400-\\u4DB5]{1,26})*$");
                boolean byEnglish = dotReplaced.matches("^[A-Za-z.\\s]+$");
                if (!byChinese && !byEnglish) {
                    throw new ValidationException(typeLabel(identityType) + "姓名录入错误，不允许含有数字、标点符号(•除外)");
                }
                break;
            default:
                // Passport-style travel permits and any other type not listed above end here, so
                // their names cannot pass this method.
                throw new ValidationException("目前不支持该证件类型");
        }
        return dotReplaced;
    }

    /**
     * Only a mainland identity card gets the full number check. Every other type is only required
     * to be non-empty here, so the format rules in validateCertificateNo are not applied to them
     * by this method.
     */
    public static void validateIdNumber(int certType, String certNo, IdentityType identityType) throws ValidationException {
        if (certType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        if (certType == CertificateType.Identity.getValue()) {
            // Today's date is passed as the effective date, so the age limits inside
            // validateCertificateNo (over 100 rejected, Register under 18 rejected) are measured
            // as of today.
            validateCertificateNo(certType, certNo, DateUtils.formatNow("yyyy-MM-dd"), identityType);
        } else if (TextUtils.isEmpty(certNo)) {
            throw new ValidationException("请填写证件号码");
        }
    }

    /**
     * 证件号码类型及内容验证
     * Validate the certificate number type and content
     */
    public static void validateCertificateNo(int certType, String certNo, String effectiveDate, IdentityType identityType) throws ValidationException {
        // Unknown is rejected before the switch, so it gets the "choose a type" message instead of
        // the generic "type not supported" from the default branch.
        if (certType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        switch (CertificateType.fromValue(certType)) {
            case Identity:
            case HKMTWResidencePermit:
                // Identity cards and residence permits share the same number format and age rules,
                // then split on the prefix rules further down.
                if (TextUtils.isEmpty(certNo)) {
                    throw new ValidationException("请输入" + typeLabel(identityType) + "证件号码");
                }
                try {
                    // This call is used only for its exception. Its message is re-thrown with the
                    // role label in front, so the user sees which person's number failed.
                    IdCardUtils.parseIdCardOrThrow(certNo);
                } catch (ValidationException e) {
                    throw new ValidationException(typeLabel(identityType) + e.getMessage());
                }
                // The number is parsed a second time to get the birth date it encodes, which
                // drives the age checks below.
                IdCardInfo idCardInfo = IdCardUtils.parseIdCard(certNo);
                // The age is taken from the birth date encoded in the number, counted up to
                // effectiveDate, not from the birth date typed into the form.
                int ageInAttach = DateUtils.getYearsBetween(DateUtils.formatTimeMillis(idCardInfo.getBirthTime(), "yyyy-MM-dd"), effectiveDate, "yyyy-MM-dd");
                // Above 100 at the effective date is rejected. For the Holder role the message
                // names the age limit; for any other role it is reported as a malformed number.
                if ((idCardInfo != null) && ageInAttach > 100) {
                    String msg = typeLabel(identityType);
                    if (identityType != null && identityType.getValue() == IdentityType.Holder.getValue()) {
                        msg += "在生效日当天必须≤100周岁";
                    } else {
                        msg += "身份证号不符合编号规则!";
                    }
                    throw new ValidationException(msg);
                }
                // Only the Register role has a minimum age here. For example, a registering user
                // whose number encodes an age of 17 is rejected, while an insured person of the
                // same age passes this step.
                if ((identityType != null && identityType.getValue() == IdentityType.Register.getValue())) {
                    if (ageInAttach < 18) {
                        throw new ValidationException("注册用户必须满18周岁.");
                    }
                }
                // 港澳台居民居住证或自然人居民身份证，编码规则
                if (certType == CertificateType.HKMTWResidencePermit.getValue()) {
                    // A residence-permit number must start with one of the three region codes held
                    // by ENation. Which region the prefix must match is checked later, against the
                    // chosen nationality, in validateNationality.
                    if (!certNo.startsWith(ENation.HongKong.getCode())
                            && !certNo.startsWith(ENation.Macao.getCode())
                            && !certNo.startsWith(ENation.Taiwan.getCode())) {
                        throw new ValidationException("港澳台居民居住证证件号必须以810000、820000、830000开头");
                    } else {
                        break;
                    }
                } else if (certType == CertificateType.Identity.getValue()) {
                    // Mainland identity numbers whose first digit is 7, 8 or 9 are rejected.
                    if (certNo.startsWith("7") || certNo.startsWith("8") || certNo.startsWith("9")) {
                        throw new ValidationException(typeLabel(identityType) + "身份证号不符合编号规则");
                    }
                    break;
                }
            case FamilyCard:
                // A household-register number must follow the identity-card format, but a parse
                // failure is reported with a single fixed message rather than the parser's own
                // text.
                if (TextUtils.isEmpty(certNo)) {
                    throw new ValidationException("请输入" + typeLabel(identityType) + "证件号码");
                }
                try {
                    IdCardUtils.parseIdCardOrThrow(certNo);
                } catch (ValidationException e) {
                    throw new ValidationException("户口簿号应与身份证编号规则一致，请修改");
                }
                IdCardInfo idCardInfo2 = IdCardUtils.parseIdCard(certNo);
                // The age cut-off here is 100 or more, while the identity branch rejects only ages
                // above 100. So an encoded age of exactly 100 passes as an identity card but fails
                // as a household register.
                if ((idCardInfo2 != null) && DateUtils.getYearsBetween(DateUtils.formatTimeMillis(idCardInfo2.getBirthTime(), "yyyy-MM-dd"), effectiveDate, "yyyy-MM-dd") >= 100) {
                    throw new ValidationException(typeLabel(identityType) + "证件号码不符合编号规则!");
                }
                break;
            case Birth:
                // The birth certificate and the two passport-style types have their own formats,
                // so they go to dedicated validators.
                validateBirthCertNo(certNo, identityType);
                break;
            case HKMTWPassport:
                validateHkMoTwPassNo(certNo, identityType);
                break;
            case Passport:
                validatePassportNo(certNo, identityType);
                break;
            default:
                throw new ValidationException("目前不支持该证件类型");
        }
    }

    /**
     * 国籍验证
     * Validate the nationality
     */
    public static void validateNationality(int certType, String certNo, String nationality, IdentityType identityType) throws ValidationException {
        // Nationality needs the certificate number too, because for residence permits the number's
        // prefix must agree with the chosen region.
        if (certType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        if (TextUtils.isEmpty(certNo)) {
            throw new ValidationException("请输入" + typeLabel(identityType) + "证件号码");
        }
        if (TextUtils.isEmpty(nationality)) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "国籍");
        } else {
            // For residence permits the nationality must be one of the three region names, and the
            // number must start with that same region's code.
            if (certType == CertificateType.HKMTWResidencePermit.getValue()) {
                if (!TextUtils.equals(nationality, ENation.HongKong.getName())
                        && !TextUtils.equals(nationality, ENation.Macao.getName())
                        && !TextUtils.equals(nationality, ENation.Taiwan.getName())) {
                    throw new ValidationException("证件类型为“港澳台居民居住证”时，国籍只能选择：中国香港、中国澳门、中国台湾");
                }
                // 证件号开头的地区码须与所选国籍一致
                if (!certNo.startsWith(ENation.HongKong.getCode()) && !certNo.startsWith(ENation.Macao.getCode()) && !certNo.startsWith(ENation.Taiwan.getCode())) {
                    throw new ValidationException("港澳台居民居住证证件号必须以810000、820000、830000开头");
                }
                // Each region prefix is checked on its own, so only the prefix actually present is
                // enforced. For example, a number with the Macao code and nationality Hong Kong
                // fails at the Macao check.
                if (certNo.startsWith(ENation.HongKong.getCode())) {
                    if (!TextUtils.equals(nationality, ENation.HongKong.getName())) {
                        throw new ValidationException("国籍错误，请重新选择");
                    }
                }
                if (certNo.startsWith(ENation.Macao.getCode())) {
                    if (!TextUtils.equals(nationality, ENation.Macao.getName())) {
                        throw new ValidationException("国籍错误，请重新选择");
                    }
                }
                if (certNo.startsWith(ENation.Taiwan.getCode())) {
                    if (!TextUtils.equals(nationality, ENation.Taiwan.getName())) {
                        throw new ValidationException("国籍错误，请重新选择");
                    }
                }
            } else if (certType == CertificateType.Identity.getValue()
                    || certType == CertificateType.FamilyCard.getValue()
                    || certType == CertificateType.Birth.getValue()) {
                // Identity cards, household registers and birth certificates require the China
                // nationality. Passports and travel permits accept any nationality that is not
                // empty.
                if (!TextUtils.equals(nationality, ENation.China.getName())) {
                    throw new ValidationException("身份证、户口本、出生证国籍只能选择中国");
                }
            }
        }

    }

    /**
     * 出生证证件号验证
     * Validate the birth certificate number
     */
    public static void validateBirthCertNo(String certNo, IdentityType identityType) throws ValidationException {
        // Birth certificate numbers have a fixed layout: one letter followed by nine digits.
        if (TextUtils.isEmpty(certNo)) {
            throw new ValidationException("请输入" + typeLabel(identityType) + "出生证号码");
        } else {
            // The number is trimmed and upper-cased before checking, so "a123456789" is accepted.
            // The normalised value stays local and is not returned.
            certNo = certNo.trim().toUpperCase();
            // Length is tested before the pattern so a wrong length gets the role-labelled
            // message. A 10-char value in the wrong layout, such as "1234567890", fails the
            // pattern instead.
            if (certNo.length() != 10) {
                throw new ValidationException(typeLabel(identityType) + "出生证号为1位大写字母+9位数字，请修改");
            } else {
                Pattern p = Pattern.compile("[A-Z](\\d{9})");
                if (!p.matcher(certNo).matches()) {
                    throw new ValidationException("出生证号为1位大写字母+9位数字，请修改");
                }
            }
        }
    }

    /**
     * 护照证件号验证
     * Validate the passport certificate number
     */
    public static void validatePassportNo(String certNo, IdentityType identityType) throws ValidationException {
        // A passport number is accepted if it is 7 to 26 chars after trimming and does not parse
        // as an identity number.
        if (TextUtils.isEmpty(certNo)) {
            throw new ValidationException("请填写" + typeLabel(identityType) + "护照号");
        } else {
            certNo = certNo.trim();
            if (certNo.length() < 7 || certNo.length() > 26) {
                throw new ValidationException(typeLabel(identityType) + "护照号长度应为7-26个字");
            } else {
                IdCardInfo idCardInfo = null;
                try {
                    // Here a parse failure is the expected case, so the exception is swallowed and
                    // the number is accepted. A successful parse leaves idCardInfo non-null and
                    // rejects the number, so a valid identity number typed into the passport field
                    // is refused.
                    idCardInfo = IdCardUtils.parseIdCardOrThrow(certNo);
                } catch (ValidationException e) {
                }
                if ((idCardInfo != null)) {
                    throw new ValidationException(typeLabel(identityType) + "护照号必须不是身份证号");
                }
            }
        }
    }

    /**
     * 港澳台通行证证件号验证
     * Validate the HK/MO/TW passport certificate number
     */
    public static void validateHkMoTwPassNo(String certNo, IdentityType identityType) throws ValidationException {
        // Same rules as passports, except that there is no upper length limit, only a minimum of 7
        // chars after trimming.
        if (TextUtils.isEmpty(certNo)) {
            throw new ValidationException("请填写" + typeLabel(identityType) + "港澳台通行证号码");
        } else {
            certNo = certNo.trim();
            if (certNo.length() < 7) {
                throw new ValidationException(typeLabel(identityType) + "港澳台通行证号码长度应为7个字以上");
            } else {
                IdCardInfo idCardInfo = null;
                try {
                    // As with passports, only a number that parses successfully as an identity
                    // number is rejected.
                    idCardInfo = IdCardUtils.parseIdCardOrThrow(certNo);
                } catch (ValidationException e) {

                }
                if (idCardInfo != null) {
                    throw new ValidationException(typeLabel(identityType) + "港澳台通行证号码必须不是身份证号");
                }
            }
        }
    }

    /**
     * 证件有效期限制
     * Certificate validity period restriction
     * -------------------------------------------------
     * 入参 Params：
     * insuredBirthDate - 出生日期
     * specifyToDate - 生效日
     */
    public static void validateCertificateValidity(int certType, String certValidityDate, String insuredBirthDate, String effectiveDate, String specifyToDate, IdentityType identityType) throws ValidationException {

        // Checks a certificate's expiry date against the birth date and the effective dates. Only
        // the four domestic certificate types have expiry rules.
        if (certType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        // 出生年月日
        if (TextUtils.isEmpty(insuredBirthDate)) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "出生日期!");
        }

        // Passports and travel permits skip everything below, so their expiry date may even be
        // empty.
        if (certType == CertificateType.Identity.getValue()
                || certType == CertificateType.FamilyCard.getValue()
                || certType == CertificateType.Birth.getValue()
                || certType == CertificateType.HKMTWResidencePermit.getValue()) {

            if (TextUtils.isEmpty(certValidityDate)) {
                // 证件有效期
                throw new ValidationException("请选择" + typeLabel(identityType) + "证件有效期!");
            }

            int ageInSpecifyDate = 0;
            int certValidityDateYears = 0;

            // A return of -1 is taken to mean the expiry date falls before specifyToDate, which
            // matches the message.
            int ageDiff = DateUtils.getYearsBetween(specifyToDate, certValidityDate, "yyyy-MM-dd");
            if (ageDiff == -1) {
                throw new ValidationException("证件有效期不能早于生效日");
            }

            CertificateType type = CertificateType.fromValue(certType);
            switch (type) {
                case HKMTWResidencePermit:
                    // For residence permits, the rounded number of years from effectiveDate to the
                    // expiry date must not exceed 5.
                    certValidityDateYears = DateUtils.getYearsBetweenRounded(effectiveDate, certValidityDate, "yyyy-MM-dd");
                    if (certValidityDateYears > 5) {
                        throw new ValidationException(typeLabel(identityType) + "证件有效期必须≤5年");
                    }
                    break;
                case FamilyCard: {
                    // 有效期须为16周岁生日前一天
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.setTime(DateUtils.parseDate(insuredBirthDate, "yyyy-MM-dd"));
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 16);
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                    // The check is a plain string comparison, so certValidityDate must be in exact
                    // zero-padded yyyy-MM-dd form to match.
                    if (!TextUtils.equals(certValidityDate, DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
                        throw new ValidationException("居民户口簿证件有效期必须为" + typeLabel(identityType) + "16周岁前1天");
                    }
                }
                break;
                case Birth: {
                    // 有效期须为5周岁生日前一天
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.setTime(DateUtils.parseDate(insuredBirthDate, "yyyy-MM-dd"));
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                    if (!TextUtils.equals(certValidityDate, DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
                        throw new ValidationException("出生证证件有效期必须为" + typeLabel(identityType) + "5周岁前1天");
                    }
                }
                break;

                case Identity:
                    // 身份证，根据生效当年的年龄有所不同
                    ageInSpecifyDate = DateUtils.getYearsBetween(insuredBirthDate, specifyToDate, "yyyy-MM-dd");
                    certValidityDateYears = DateUtils.getYearsBetweenRounded(effectiveDate, certValidityDate, "yyyy-MM-dd");
                    // Bands: under 16 allows at most 5 years, 16 to 24 at most 10, and 25 to 44 at
                    // most 20. At age 30, a 21-year validity fails. From 45 onward there is no
                    // branch, so any length passes.
                    if (ageInSpecifyDate < 16) {
                        if (certValidityDateYears > 5) {
                            throw new ValidationException(typeLabel(identityType) + "在生效日的年龄小于16周岁时，证件有效期必须≤5年");
                        }
                    } else if (ageInSpecifyDate >= 16 && ageInSpecifyDate < 25) {
                        if (certValidityDateYears > 10) {
                            throw new ValidationException(typeLabel(identityType) + "在生效日的年龄为16-25周岁时，证件有效期必须≤10年");
                        }
                    } else if (ageInSpecifyDate >= 25 && ageInSpecifyDate < 45) {
                        if (certValidityDateYears > 20) {
                            throw new ValidationException(typeLabel(identityType) + "在生效日的年龄为25-45周岁时，证件有效期必须≤20年");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 被保险人其他详细信息验证
     * Validate other details of insured person
     */
    public static void validatePersonDetails(int certType, String certNo, String insuredBirthDate, int sexType, String effectiveDate, IdentityType identityType) throws ValidationException {

        // 证件号码验证
        validateCertificateNo(certType, certNo, effectiveDate, identityType);

        // 身份证信息验证
        if (TextUtils.isEmpty(insuredBirthDate)) {
            // The certificate number is checked before the birth date and gender, so number errors
            // are reported first.
            throw new ValidationException("请选择" + typeLabel(identityType) + "出生日期！");
        }
        if (sexType == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "性别！");
        }

        // 不同身份有不同的年龄验证
        if (identityType == IdentityType.Holder) {
            // The Holder must be at least 18 by DateUtils.getAge and at most 100 at effectiveDate.
            // Roles other than Holder, Insured and Beneficiary get no age check in this method.
            if (DateUtils.getAge(insuredBirthDate) < 18) { // 年龄验证
                throw new ValidationException(typeLabel(identityType) + "在投保当天必须满18周岁!");
            }
            if (DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd") > 100) { // 年龄验证
                throw new ValidationException(typeLabel(identityType) + "在生效日当天必须≤100周岁!");
            }
        } else if (identityType == IdentityType.Insured) {
            // The Insured role has no minimum age here, only a maximum of 70 at the effective
            // date. For example, 70 passes and 71 fails.
            if (DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd") > 70) { // 年龄验证
                throw new ValidationException(typeLabel(identityType) + "在生效日当天必须≤70周岁!");
            }
        } else if(identityType == IdentityType.Beneficiary){
            // Beneficiary age is counted up to today. A -1 result is treated as a birth date after
            // today.
            int age = DateUtils.getYearsBetween(insuredBirthDate, DateUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd");
            if (age == -1) {
                throw new ValidationException(typeLabel(identityType) +"出生日期不得晚于当天");
            }
        }

        // 不同证件校验
        CertificateType type = CertificateType.fromValue(certType);
        // HKMTWPassport, like Passport, has no further checks here.
        switch (type) {
            // Passport-style certificates carry no encoded birth date or gender, so there is
            // nothing to cross-check.
            case Passport:
            case HKMTWPassport:
                // 护照暂不验证
                break;
            case Birth:
                // 年龄限制
                if (DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd") >= 5) {
                    throw new ValidationException("在生效日的年龄小于5周岁才能使用出生证!");
                }
                break;
            case Identity:
            case HKMTWResidencePermit:
            case FamilyCard:
                // The birth date and gender encoded in the number must agree with the form. The
                // date strings are compared exactly, so insuredBirthDate must be in yyyy-MM-dd
                // form. The gender ints must be equal, so the form's gender value must use the
                // same numbering as IdCardInfo.getGender.
                IdCardInfo idCardInfo = IdCardUtils.parseIdCard(certNo);
                if (idCardInfo == null) {
                    throw new ValidationException(typeLabel(identityType) + "身份证号不符合规则");
                }
                long birthTimeInAttach = idCardInfo.getBirthTime();
                int sexInAttach = idCardInfo.getGender();
                if (!TextUtils.equals(insuredBirthDate, DateUtils.formatTimeMillis(birthTimeInAttach, "yyyy-MM-dd"))) {
                    throw new ValidationException(typeLabel(identityType) + "证件号与" + "出生日期不符合校验规则");
                }
                if (sexType != sexInAttach) {
                    throw new ValidationException(typeLabel(identityType) + "证件号与" + "性别不符合校验规则");
                }
                if (certType == CertificateType.FamilyCard.getValue()) { // 户口簿需要小于16周岁
                    // A household register is only allowed under 16 at the effective date, on top
                    // of the number checks above.
                    if (DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd") >= 16) { // 年龄验证
                        throw new ValidationException("在生效日的年龄小于16周岁才能使用居民户口簿!");
                    }
                }

                break;
            default:
                throw new ValidationException("目前不支持该证件类型");
        }
    }

    /**
     * 地址验证
     * Validate the address
     */
    public static void validateAddressDetail(String detailProvince, String detailAddr, IdentityType identityType) throws ValidationException {
        // The region and the street address are both required before any length checks.
        if (TextUtils.isEmpty(detailProvince)) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "所在地区!");
        }
        if (TextUtils.isEmpty(detailAddr)) {
            throw new ValidationException("请填写详细地址!");
        }
        // The trimmed address must be 5 to 30 chars. Trimming only affects the local copy, not the
        // caller's string.
        detailAddr = detailAddr.trim();
        if (detailAddr.length() < 5 || detailAddr.length() > 30) {
            throw new ValidationException("详细地址输入不正确，请录入5-30个字");
        }
        // The combined limit counts the region text as well. For example, a 25-char region plus a
        // 28-char address gives 53 and is rejected, even though each part alone is within its
        // limit.
        if (detailAddr.length() + detailProvince.length() > 50) {
            throw new ValidationException("省市区和详细地址总长度不超过50个字");
        } else {
            // Addresses made only of Latin letters or only of digits are rejected, while mixed
            // text such as "12号楼3单元" passes.
            if (RegexUtils.isMatch("^[A-Za-z]+$", detailAddr) || RegexUtils.isMatch("^[0-9]*$", detailAddr)) {
                throw new ValidationException("详细地址输入不正确，不能录入全英文全数字");
            } else {
                // An address ending in a province, city, district, county or banner suffix is
                // rejected, since that text looks like a region name rather than a street address.
                if (detailAddr.endsWith("省")
                        || detailAddr.endsWith("市")
                        || detailAddr.endsWith("区")
                        || detailAddr.endsWith("县")
                        || detailAddr.endsWith("旗")) {
                    throw new ValidationException("详细地址输入不正确，不能以“省”、“市”、“区”、“县”、“旗”结尾");
                }
            }
        }

    }

    /**
     * 乡镇和详细地址验证
     * Validate the town and address
     */
    public static void validateAddress(String detailProvince, String town, String detailAddr, IdentityType identityType) throws ValidationException {
        if (TextUtils.isEmpty(detailProvince)) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "所在地区!");
        }
        if (TextUtils.isEmpty(town)) {
            throw new ValidationException("请填写乡镇信息!");
        }
        if (TextUtils.isEmpty(detailAddr)) {
            throw new ValidationException("请填写详细地址!");
        }
        // The town and the address are measured together and without trimming. For example, a
        // 2-char town and a 2-char address give 4 and are rejected even though both are filled in.
        int address = town.length() + detailAddr.length();
        if (address < 5 || address > 30) {
            throw new ValidationException("详细地址输入不正确，请录入5-30个字");
        }
        // The region is added to the town-plus-address length for the 50-char total.
        if (detailProvince.length() + address > 50) {
            throw new ValidationException("地址总长度不超过50个字");
        } else {
            // The town and the address are each checked for all-letter or all-digit content. Only
            // the address is checked for region-style endings, so a town may end with those
            // characters.
            if (RegexUtils.isMatch("^[A-Za-z]+$", town) || RegexUtils.isMatch("^[0-9]*$", town)) {
                throw new ValidationException("乡镇信息输入不正确，不能录入全英文全数字");
            } else {
                if (RegexUtils.isMatch("^[A-Za-z]+$", detailAddr)
                        || RegexUtils.isMatch("^[0-9]*$", detailAddr)) {
                    throw new ValidationException("详细地址输入不正确，不能录入全英文全数字");
                } else {
                    if (detailAddr.endsWith("省")
                            || detailAddr.endsWith("市")
                            || detailAddr.endsWith("区")
                            || detailAddr.endsWith("县")
                            || detailAddr.endsWith("旗")) {
                        throw new ValidationException("详细地址输入不正确，不能以“省”、“市”、“区”、“县”、“旗”结尾");
                    }
                }
            }
        }
    }

    /**
     * 邮政编码验证
     * Validate the postal code
     */
    public static void validatePostalCode(String postCode) throws ValidationException {
        // The postal code is required and must be six digits.
        if (TextUtils.isEmpty(postCode)) {
            throw new ValidationException("请填写邮政编码");
        } else {
            if (!RegexUtils.isMatch("\\d{6}", postCode)) {
                throw new ValidationException("邮政编码必须为6位数字");
            }
        }
    }

    /**
     * 邮箱格式验证
     * Validate the email format
     */
    public static void validateEmail(String email) throws ValidationException {
        // An empty email is accepted, so the field is optional. A non-empty value must pass both
        // checks below.
        if (!TextUtils.isEmpty(email)) {
            if (email.length() < 6
                    || email.length() > 50
                    || (!email.contains("@")
                    || !email.contains(".")
                    || email.startsWith("@")
                    || email.startsWith(".")
                    || email.endsWith("@")
                    || email.endsWith("."))
            ) {
                throw new ValidationException("电子邮箱不符合规则，请修改");
            } else {
                String[] splitEmail = email.split("@");
                if (splitEmail != null && splitEmail.length > 1 && splitEmail[1].matches(".*([\u4E00-\u9FCB\u3400-\u4DB5])+.*")) {
                    throw new ValidationException("电子邮箱不符合规则，请修改");
                }
            }
        }

    }

    /**
     * 手机号码验证
     * Validate the mobile number
     */
    public static void validateMobile(String mobile, IdentityType identityType) throws ValidationException {
        // The mobile number must be exactly 11 chars after trimming, and RegexUtils must also
        // recognise its number segment.
        if (TextUtils.isEmpty(mobile)) {
            throw new ValidationException("请输入" + typeLabel(identityType) + "手机号码");
        } else {
            // 长度验证
            if (mobile.trim().length() != 11) {
                throw new ValidationException("手机号必须为11位全数字");
            } else if (!RegexUtils.isMobileSegment(mobile)) {
                throw new ValidationException("系统不支持该手机号段");
            }
        }
    }

    /**
     * 投保人与被保人关系校验
     * Validate the relationship between the insurer and the insured
     */
    public static void validateRelationship(int relation, int insurantCertType, int insuredCertType, String insurantBirthDate/*投保人*/,
                                            String insuredBirthDate, int insurantGender, int insuredGender,
                                            String effectiveDate) throws ValidationException {
        // 关系验证
        if (relation == RelationShip.Unknown.getValue()) {
            // Here the relation reads "the insured is the holder's ___". Presence of both people's
            // certificate types, birth dates and genders is checked before any relation rule.
            throw new ValidationException("请选择被保人是投保人的(关系)!");
        }
        if (insuredCertType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + IdentityType.Insured.getName() + "证件类型!");
        }
        if (insurantCertType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + IdentityType.Holder.getName() + "证件类型!");
        }
        // 被保人出生日期验证
        if (TextUtils.isEmpty(insuredBirthDate)) {
            throw new ValidationException("请选择" + IdentityType.Insured.getName() + "出生日期！");
        }
        // 投保人出生日期验证
        if (TextUtils.isEmpty(insurantBirthDate)) {
            throw new ValidationException("请选择" + IdentityType.Holder.getName() + "出生日期！");
        }
        // 性别验证
        if (insuredGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择" + IdentityType.Insured.getName() + "性别!");
        }
        // 投保人性别
        if (insurantGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择" + IdentityType.Holder.getName() + "性别!");
        }

        // Only Child, Parent, Spouse and Self are accepted, and any other relation value reaches
        // the default branch.
        RelationShip insuredRelationShip = RelationShip.fromValue(relation);
        switch (insuredRelationShip) {
            case Child:
                // 子
                if (DateUtils.getYearsBetween(insurantBirthDate, insuredBirthDate, "yyyy-MM-dd") < 14) {
                    throw new ValidationException("被保险人是投保人的子女，年龄必须比投保人小14岁以上。");
                }
                break;
            case Parent:
                // 父母
                if (DateUtils.getYearsBetween(insuredBirthDate, insurantBirthDate, "yyyy-MM-dd") < 14) {
                    throw new ValidationException("被保险人是投保人的父母，年龄必须比投保人大14岁以上。");
                }
                break;
            case Spouse:
                // 异性
                if ((insuredGender == insurantGender)) {
                    throw new ValidationException("投、被保人是配偶关系，性别不能相同!");
                }
                // 一夫一妻+生效日当时，按年龄限制
                validateSpouseAge(relation, insurantCertType, DateUtils.getYearsBetween(insurantBirthDate, effectiveDate, "yyyy-MM-dd"), insurantGender, IdentityType.Holder);
                validateSpouseAge(relation, insuredCertType, DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd"), insuredGender, IdentityType.Insured);
                break;
            case Self:
                // 自己
                break;
            default:
                throw new ValidationException("目前不支持的投被保人关系");
        }
    }

    /**
     * 配偶关系时的婚姻状况及年龄校验
     */
    public static void validateSpouseMarital(int relation, int insuredCertType, int insuredMarriage, String insuredBirthDate, int insuredGender, String effectiveDate, IdentityType identityType) throws ValidationException {
        // Does nothing unless the relation is Spouse. The insured must then be married and old
        // enough to marry under validateSpouseAge.
        if (relation == RelationShip.Spouse.getValue()) {
            if (insuredMarriage != MaritalStatus.Married.getValue()) {
                throw new ValidationException("投、被保人是配偶关系，" + typeLabel(identityType) + "婚姻状况必须是“已婚”!");
            } else {
                // 一夫一妻+生效日当时，按年龄限制
                validateSpouseAge(relation, insuredCertType, DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd"), insuredGender, identityType);
            }
        }
    }

    /**
     * 投保人与被保人关系校验
     * Validate the relationship between the insurer and the insured
     */
    public static void validateInsuredRelation(int relation, int insuredCertType, String insuredBirthDate, String insurantBirthDate, int insuredGender,
                                               int insurantGender, int insuredMarriage, String effectiveDate, IdentityType identityType) throws ValidationException {

        // 投保人是被保人的关系选择
        if (relation == RelationShip.Unknown.getValue()) {
            // Here the relation reads the other way, "the holder is the insured's ___". Unlike
            // validateRelationship, the insured's marital status is required for every relation.
            throw new ValidationException("请选择投保人是被保人的(关系)!");
        }
        if (insuredCertType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        // 被保人出生日期验证
        if (TextUtils.isEmpty(insuredBirthDate)) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "出生日期！");
        }
        // 投保人出生日期验证
        if (TextUtils.isEmpty(insurantBirthDate)) {
            throw new ValidationException("请选择投保人出生日期！");
        }
        // 被保人--性别验证
        if (insuredGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "性别!");
        }
        // 投保人性别
        if (insurantGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择投保人性别!");
        }
        // 被保人---婚姻状况验证
        if (insuredMarriage == MaritalStatus.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "婚姻状况!");
        }

        RelationShip insuredRelationShip = RelationShip.fromValue(relation);
        switch (insuredRelationShip) {
            case Child:
                // 子
                // 投保人的年龄比被保人小14岁以上。
                int insuredAgeByInsurantToChild = DateUtils.getYearsBetween(insuredBirthDate, insurantBirthDate, "yyyy-MM-dd");
                if (insuredAgeByInsurantToChild < 14) {
                    throw new ValidationException("投保人是被保险人的子女，年龄必须比被保险人小14岁以上");
                } else {
                    if (insuredAgeByInsurantToChild < 18) {
                        throw new ValidationException("投保人是被保险人的子女，年龄通常比被保险人小18岁以上。请确认是否修改。", 1);
                    }
                }

                break;
            case Parent:
                // 父母
                // 被保险人的年龄比投保人小14岁以上。
                int insuredAgeByInsurantToParent = DateUtils.getYearsBetween(insurantBirthDate, insuredBirthDate, "yyyy-MM-dd");
                if (insuredAgeByInsurantToParent < 14) {
                    throw new ValidationException("投保人是被保险人的父母，年龄必须比被保险人大14岁以上");
                } else {
                    if (insuredAgeByInsurantToParent < 18) {
                        throw new ValidationException("投保人是被保险人的父母，年龄通常比被保险人大18岁以上，请确认是否修改。", 1);
                    }
                }
                break;
            case Spouse:
                // 异性
                // 投保人与被保人异性
                if ((insuredGender == insurantGender)) {
                    throw new ValidationException("投、被保人是配偶关系，性别不能相同!");
                }

                // 已婚+生效日当时，按年龄限制
                validateSpouseMarital(relation, insuredCertType, insuredMarriage, insuredBirthDate, insuredGender, effectiveDate, identityType);

                // 投被保人关系为配偶，投被保人年龄差距超过25岁。
                int insuredToYears = DateUtils.getYearsBetween(insuredBirthDate, insurantBirthDate, "yyyy-MM-dd");
                int insurantToYears = DateUtils.getYearsBetween(insurantBirthDate, insuredBirthDate, "yyyy-MM-dd");
                if ((Math.abs(insuredToYears) > 25) || (Math.abs(insurantToYears) > 25)) {
                    throw new ValidationException("投、被保人关系为配偶，年龄差距通常小于25岁，请确认", 1);
                }

                break;
            case Self:
                // 自己
                break;
            default:
                throw new ValidationException("目前不支持的投被保人关系");
        }
    }

    /**
     * 判断被保人年龄大小
     * Judge the age of the insured
     */
    public static void validateHolderRelation(int relationship, int insuredCertType, String insuredBirthDate, String insurantBirthDate,
                                              int insuredGender, int insurantGender, IdentityType identityType
    ) throws ValidationException {

        // 投保人是被保人的关系选择
        if (relationship == RelationShip.Unknown.getValue()) {
            // The same relation rules as validateInsuredRelation, but without the marital-status
            // requirement or the spouse age limits.
            throw new ValidationException("请选择投保人是被保人的(关系)!");
        }
        if (insuredCertType == CertificateType.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        // 被保人出生日期验证
        if (TextUtils.isEmpty(insuredBirthDate)) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "出生日期！");
        }
        // 投保人出生日期验证
        if (TextUtils.isEmpty(insurantBirthDate)) {
            throw new ValidationException("请选择投保人出生日期！");
        }
        // 被保人--性别验证
        if (insuredGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "性别!");
        }
        // 投保人性别
        if (insurantGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择投保人性别!");
        }

        RelationShip insuredRelationShip = RelationShip.fromValue(relationship);
        switch (insuredRelationShip) {
            case Child:
                // 子
                // 投保人的年龄比被保人小14岁以上。
                int insuredAgeByInsurantToChild = DateUtils.getYearsBetween(insuredBirthDate, insurantBirthDate, "yyyy-MM-dd");
                if (insuredAgeByInsurantToChild < 14) {
                    throw new ValidationException("投保人是被保险人的子女，年龄必须比被保险人小14岁以上");
                } else {
                    if (insuredAgeByInsurantToChild < 18) {
                        throw new ValidationException("投保人是被保险人的子女，年龄通常比被保险人小18岁以上。请确认是否修改。", 1);
                    }
                }

                break;
            case Parent:
                // 父母
                // 被保险人的年龄比投保人小14岁以上。
                int insuredAgeByInsurantToParent = DateUtils.getYearsBetween(insurantBirthDate, insuredBirthDate, "yyyy-MM-dd");
                if (insuredAgeByInsurantToParent < 14) {
                    throw new ValidationException("投保人是被保险人的父母，年龄必须比被保险人大14岁以上");
                } else {
                    if (insuredAgeByInsurantToParent < 18) {
                        throw new ValidationException("投保人是被保险人的父母，年龄通常比被保险人大18岁以上，请确认是否修改。", 1);
                    }
                }
                break;
            case Spouse:
                // 异性
                // 性别不能相同
                if ((insuredGender == insurantGender)) {
                    throw new ValidationException("投、被保人是配偶关系，性别不能相同!");
                }

                // 投被保人关系为配偶，投被保人年龄差距超过25岁。
                int insuredToYears = DateUtils.getYearsBetween(insuredBirthDate, insurantBirthDate, "yyyy-MM-dd");//被保人与投保人年龄差
                int insurantToYears = DateUtils.getYearsBetween(insurantBirthDate, insuredBirthDate, "yyyy-MM-dd");//投保人与被保人年龄差
                if ((Math.abs(insuredToYears) > 25) || (Math.abs(insurantToYears) > 25)) {
                    throw new ValidationException("投、被保人关系为配偶，年龄差距通常小于25岁，请确认", 1);
                }

                break;
            case Self:
                // 自己
                break;
            default:
                throw new ValidationException("目前不支持的投被保人关系");
        }
    }

    /**
     * 被保人的婚姻状况
     * Marital status of the insured
     */
    public static void validateMaritalStatus(int insuredCertType,
                                             int insuredMarriage,
                                             String insuredBirthDate,
                                             int sexType,
                                             String effectiveDate,
                                             IdentityType identityType) throws ValidationException {
        // 证件类型
        if (insuredCertType == CertificateType.Unknown.getValue()) {
            // Marital status must be chosen, and for the four domestic certificate types it must
            // agree with the legal marriage age at the effective date.
            throw new ValidationException("请选择" + typeLabel(identityType) + "证件类型!");
        }
        // 婚姻状况
        if (insuredMarriage == MaritalStatus.Unknown.getValue()) {
            throw new ValidationException("请选择" + typeLabel(identityType) + "婚姻状况!");
        }
        if (insuredCertType == CertificateType.Identity.getValue()
                || insuredCertType == CertificateType.FamilyCard.getValue()
                || insuredCertType == CertificateType.Birth.getValue()
                || insuredCertType == CertificateType.HKMTWResidencePermit.getValue()) {
            // Women under 20 and men under 22 must be unmarried. For example, a married
            // 19-year-old woman is rejected, while at 20 any status passes. A gender value other
            // than FeMale or Male gets no age rule.
            int age = DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd");
            if (sexType == Gender.FeMale.getValue()) {
                // 女
                if ((age < 20) && insuredMarriage != MaritalStatus.UnMarried.getValue()) {
                    throw new ValidationException(typeLabel(identityType) + "女性且在生效日的年龄小于20周岁，婚姻状况应选“未婚”");
                }
            } else if (sexType == Gender.Male.getValue()) {
                if ((age < 22) && insuredMarriage != MaritalStatus.UnMarried.getValue()) {
                    throw new ValidationException(typeLabel(identityType) + "男性且在生效日的年龄小于22周岁，婚姻状况应选“未婚”");
                }
            }
        }
    }

    /**
     * 配偶年龄校验
     * Spouse age validation
     */
    private static void validateSpouseAge(int relationship, int insuredCertType, int specifyToYears, int sexType, IdentityType identityType) throws ValidationException {
        // The relation is checked again here, so callers may pass any relation value and
        // non-spouse pairs simply pass. Passport-style certificates are exempt, and the age
        // arrives already computed by the caller.
        if (relationship == RelationShip.Spouse.getValue()) { // 夫妻关系
            // 仅对身份证、户口簿、出生证及港澳台居民居住证校验
            if (insuredCertType == CertificateType.Identity.getValue()
                    || insuredCertType == CertificateType.FamilyCard.getValue()
                    || insuredCertType == CertificateType.Birth.getValue()
                    || insuredCertType == CertificateType.HKMTWResidencePermit.getValue()) {
                if (sexType == Gender.FeMale.getValue()) { // 女性
                    if (specifyToYears < 20) { // 生效日的年龄小于20周岁
                        throw new ValidationException("投、被保人关系是配偶，" + typeLabel(identityType) + "女性在生效日的年龄必须满20周岁");
                    }
                } else if (sexType == Gender.Male.getValue()) { // 男性
                    if (specifyToYears < 22) { // 生效日的年龄小于22周岁
                        throw new ValidationException("投、被保人关系是配偶，" + typeLabel(identityType) + "男性在生效日的年龄必须满22周岁");
                    }
                }
            }
        }
    }

    /**
     * 受益人校验
     * Validate the beneficiary
     */
    public static void validateBeneficiary(int relationship, String insuredBirthDate, String beneficiaryBirthDate, int insuredGender,
                                           int beneficiaryGender, int insuredMarriage, String effectiveDate) throws ValidationException {

        // 受益人与被保人的关系验证
        if (relationship == RelationShip.Unknown.getValue()) {
            // Only the beneficiary's fields are checked for presence. The insured's birth date,
            // gender and marital status are used as given.
            throw new ValidationException("请选择受益人与被保人的关系!");
        }
        // 受益人出生日期验证
        if (TextUtils.isEmpty(beneficiaryBirthDate)) {
            throw new ValidationException("请选择受益人出生日期！");
        }
        // 受益人性别验证
        if (beneficiaryGender == Gender.Unknown.getValue()) {
            throw new ValidationException("请选择受益人性别!");
        }

        // 不同关系，有不同的年龄限制
        RelationShip insuredRelationShip = RelationShip.fromValue(relationship);
        switch (insuredRelationShip) {
            case Child:
                // 子

                // 受益人的年龄比被保险人小14岁以上。
                int insuredAgeByInsurantToChild = DateUtils.getYearsBetween(insuredBirthDate, beneficiaryBirthDate, "yyyy-MM-dd");
                if (insuredAgeByInsurantToChild < 14) {
                    throw new ValidationException("受益人是被保险人的子女，年龄必须比被保险人小14岁以上");
                } else {
                    if (insuredAgeByInsurantToChild < 18) {
                        throw new ValidationException("受益人是被保险人的子女，年龄通常比被保险人小18岁以上。请确认是否修改。", 1);
                    }
                }

                break;
            case Parent:

                // 父母
                // 被保险人的年龄比受益人小14岁以上。
                int insuredAgeByInsurantToParent = DateUtils.getYearsBetween(beneficiaryBirthDate, insuredBirthDate, "yyyy-MM-dd");
                if (insuredAgeByInsurantToParent < 14) {
                    throw new ValidationException("受益人是被保险人的父母，年龄必须比被保险人大14岁以上");
                } else {
                    if (insuredAgeByInsurantToParent < 18) {
                        throw new ValidationException("受益人是被保险人的父母，年龄通常比被保险人大18岁以上，请确认是否修改。", 1);
                    }
                }

                break;
            case Spouse:

                // 异性
                // 受益人与被保险人异性
                if ((insuredGender == beneficiaryGender)) {
                    throw new ValidationException("受益人与被保人是配偶关系，性别不能相同");
                }

                // 已婚
                if (insuredMarriage != MaritalStatus.Married.getValue()) { // 被保险人
                    throw new ValidationException("受益人与被保人是配偶关系，被保人婚姻状况必须是“已婚”");
                } else {
                    // 一夫一妻+生效日当时，按年龄限制

                    int betweenInsuredDate = DateUtils.getYearsBetween(insuredBirthDate, effectiveDate, "yyyy-MM-dd");//被保人在生效日的年龄
                    int insuredSpouseSpecifyToYears = DateUtils.getYearsBetween(beneficiaryBirthDate, effectiveDate, "yyyy-MM-dd");//受益人在生效日的年龄

                    if (insuredGender == Gender.FeMale.getValue()) {
                        if (betweenInsuredDate < 20) {
                            throw new ValidationException("受益人、被保人关系是配偶，被保险人女性在生效日的年龄必须满20周岁，请确认");
                        }
                    } else if (insuredGender == Gender.Male.getValue()) {
                        if (betweenInsuredDate < 22) {
                            throw new ValidationException("受益人、被保人关系是配偶，被保险人男性在生效日的年龄必须满22周岁，请确认");
                        }
                    }

                    // The beneficiary's limit depends on the beneficiary's own gender value, so a
                    // woman under 20 or a man under 22 is rejected.
                    if (beneficiaryGender == Gender.FeMale.getValue()) {
                        if (insuredSpouseSpecifyToYears < 20) {
                            throw new ValidationException("受益人、被保人关系是配偶，受益人女性在生效日的年龄必须满20周岁，请确认");
                        }
                    } else if (beneficiaryGender == Gender.Male.getValue()) {
                        if (insuredSpouseSpecifyToYears < 22) {
                            throw new ValidationException("受益人、被保人关系是配偶，受益人男性在生效日的年龄必须满22周岁，请确认");
                        }
                    }

                    // An age gap above 25 in either direction raises the confirmable code-1
                    // exception, only after all the hard rules above have passed.
                    int betweenBeneficiaryToYears = DateUtils.getYearsBetween(insuredBirthDate, beneficiaryBirthDate, "yyyy-MM-dd");//被保人与受益人年龄差
                    int betweenInsuredToYears = DateUtils.getYearsBetween(beneficiaryBirthDate, insuredBirthDate, "yyyy-MM-dd");//受益人与被保人年龄差
                    // 受益人、被保人关系为配偶，年龄差距超过25岁。
                    if ((Math.abs(betweenBeneficiaryToYears) > 25) || (Math.abs(betweenInsuredToYears) > 25)) {
                        throw new ValidationException("受益人、被保人关系是配偶，年龄差距通常小于25岁，请确认", 1);
                    }
                }

                break;
            case Self:
                // 自己
                break;
            default:
                throw new ValidationException("目前不支持的投被保人关系");
        }
    }

    /**
     * 收入与负债校验
     * Validate income and debt
     */
    public static void validateIncome(String annualIncome, String debt, IdentityType identityType) throws ValidationException {
        // Income and debt are amounts in ten-thousands of yuan, given as decimal strings.
        if (TextUtils.isEmpty(annualIncome)) {
            throw new ValidationException("请输入" + typeLabel(identityType) + "每年固定收入");
        }

        // The pattern allows digits with an optional point followed by one or two decimals. "12.5"
        // passes, while "12.345", ".5", "-1" and "1e3" fail.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
        boolean result = pattern.matcher(annualIncome).matches();
        if (!result) {
            throw new ValidationException(typeLabel(identityType) + "收入最多可录入10位数字，并保留2位小数点");
        }

        // The range exception thrown inside the try is caught by the catch and re-thrown with the
        // same text, so an out-of-range value and a parse failure look the same to the caller. For
        // example, "20000000" is rejected.
        try {
            Double income = Double.valueOf(annualIncome);
            if (income < 0 || income > 10000000) {
                throw new ValidationException(typeLabel(identityType) + "年收入的单位为“万元”，必须≤10000000万元");
            }
        } catch (Exception e) {
            throw new ValidationException(typeLabel(identityType) + "年收入的单位为“万元”，必须≤10000000万元");
        }

        // 负债信息
        if (TextUtils.isEmpty(debt)) {
            throw new ValidationException("请输入" + typeLabel(identityType) + "负债信息");
        }

        // Debt uses the same format rule as income but a smaller cap of 10000, so "10000" passes
        // and "10000.01" fails.
        Pattern patternDebt = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
        boolean debtResult = patternDebt.matcher(debt).matches();
        if (!debtResult) {
            throw new ValidationException(typeLabel(identityType) + "负债最多可录入10位数字，并保留2位小数点");
        }

        try {
            Double debtValue = Double.valueOf(debt);
            if (debtValue < 0L || debtValue > 10000D) { // 负债
                throw new ValidationException(typeLabel(identityType) + "负债的单位为“万元”，必须≤10000万元");
            }

        } catch (Exception e) {
            // 负债
            throw new ValidationException(typeLabel(identityType) + "负债的单位为“万元”，必须≤10000万元");
        }
    }

    /**
     * 主要收入来源校验
     * 除了下列情况：
     * ①职业为“内勤”，主要收入来源必须包含“工薪”
     * ②职业为“家庭主妇”，收入来源不能含有“工薪”
     * Validate the main source of income
     * Except in the following cases:
     * ① If the occupation is "inside worker", the main source of income must include "salary"
     * ② If the occupation is "housewife", the source of income cannot include "salary"
     */
    public static void validateIncomeSource(boolean isIncomeSourceWage, boolean isIncomeSourceBusiness, boolean isIncomeSourceInvestments, boolean isIncomeSourcePension, boolean isIncomeSourceGovAllowance,
                                            boolean isIncomeSourceRent, boolean isIncomeSourceOthers, String text, String occupation, IdentityType identityType) throws ValidationException {
        // 至少选择一项主要收入来源
        if (!isIncomeSourceWage && !isIncomeSourceBusiness && !isIncomeSourceInvestments && !isIncomeSourcePension
                && !isIncomeSourceGovAllowance && !isIncomeSourceRent && !isIncomeSourceOthers) {
            // Fires only when none of the seven source flags is set.
            throw new ValidationException("请选择" + typeLabel(identityType) + "主要收入来源");
        }

        // 主要收入来源其它，选择后需要填写其它内容
        if (isIncomeSourceOthers && TextUtils.isEmpty(text)) {
            // Choosing "other" requires the free-text description, and this message is built with
            // the extra code 1.
            throw new ValidationException("请填写" + typeLabel(identityType) + "“其他”具体收入来源", 1);
        }

        // 除了下列情况：
        // ①职业为“内勤”，主要收入来源必须包含“工薪”
        if ("010101".equals(occupation)) {
            // The occupation is matched as an exact code string. The two rules are independent
            // ifs, so an occupation matching neither code has no wage rule.
            if (!isIncomeSourceWage) {
                throw new ValidationException(typeLabel(identityType) + "职业为内勤，主要收入来源必须包含工薪。");
            }
        }
        // ②职业为“家庭主妇”，收入来源不能含有“工薪”
        if ("190101".equals(occupation)) {
            if (isIncomeSourceWage) {
                throw new ValidationException(typeLabel(identityType) + "职业为家庭主妇，收入来源不能选择“工薪”。");
            }
        }

    }

    /**
     * Requires a non-empty amount, parsed as a double, in the range 0 to 1000 (ten-thousands of
     * yuan). "1000" passes, "1000.5" is rejected as too large, and "abc" fails parsing and gets
     * the "must be ≥0" message.
     */
    public static void validateMinorDeathBenefit(String minorDeathBenefit) throws ValidationException {
        if (TextUtils.isEmpty(minorDeathBenefit)) {
            throw new ValidationException("请填写未成年死亡给付保险金额");
        }

        double money;
        try {
            money = Double.valueOf(minorDeathBenefit);
        } catch (Exception e) {
            throw new ValidationException("未成年人死亡给付保险金额必须≥0");
        }
        // A parsable negative value such as "-5" gets the "please fill in" message, not the range
        // message.
        if (money < 0L) {
            throw new ValidationException("请填写未成年死亡给付保险金额");
        } else if (money > 1000L) {
            throw new ValidationException("请注意，未成年人身故保额的单位为“万元”，必须≤1000万元。");
        }
    }

    /**
     * 受益人顺序比例校验
     * @return 返回比例
     * Validate the order and percentage of beneficiaries
     * Return the percentage
     */
    public static int parseBeneficiaryShare(int order, String ratio) throws ValidationException {
        // An order of 0 means no beneficiary order has been chosen.
        if (order == 0) {
            throw new ValidationException("请选择受益顺序");
        }
        if (TextUtils.isEmpty(ratio)) {
            throw new ValidationException("请选择受益比例");
        }
        // A non-integer ratio such as "50.5" is reported as a ValidationException.
        int proportion;
        try {
            // Integer.valueOf does not trim, so " 50" fails, while a leading plus as in "+50" is
            // accepted as 50.
            proportion = Integer.valueOf(ratio);
        } catch (NumberFormatException e) {
            throw new ValidationException("受益比例为1%-100%之间的整数");
        }
        // Only whole numbers from 1 to 100 are returned, e.g. "100" gives 100, while "0" and "101"
        // are rejected.
        if (proportion <= 0 || proportion > 100) {
            throw new ValidationException("受益比例为1%-100%之间的整数");
        }
        return proportion;
    }

    /**
     * 银行账户验证
     * Validate the bank account
     */
    public static void validateBankAccount(String accountName, String bankCode) throws ValidationException {
        // Both strings are dereferenced directly, so neither may be null. Only the length of
        // accountName is checked, not whether it is all digits, and the allowed range depends on
        // the bank code.
        if (bankCode.equals(BankType.ABC.getCode())) {
            if (accountName.length() < 16 || accountName.length() > 20) {
                throw new ValidationException("付款账号长度应为16-20位");
            }
        } else if (bankCode.equals(BankType.BOC.getCode())) {
            if (accountName.length() < 12 || accountName.length() > 20) {
                throw new ValidationException("付款账号长度应为12-20位");
            }
        } else if (bankCode.equals(BankType.CMB.getCode())) {
            if (accountName.length() < 15 || accountName.length() > 21) {
                throw new ValidationException("付款账号长度应为15-21位");
            }
        } else if (bankCode.equals(BankType.BOCOM.getCode())
                || bankCode.equals(BankType.CEB.getCode())
                || bankCode.equals(BankType.ICBC.getCode())
                || bankCode.equals(BankType.CCB.getCode())
                || bankCode.equals(BankType.CIB.getCode())
                || bankCode.equals(BankType.CGB.getCode())
                || bankCode.equals(BankType.CNCB.getCode())
                || bankCode.equals(BankType.SPDB.getCode())
                || bankCode.equals(BankType.PSBC.getCode())) {
            if (accountName.length() < 15 || accountName.length() > 20) {
                throw new ValidationException("付款账号长度应为15-20位");
            }
        } else {
            // Bank codes not listed above fall back to the widest range, 10 to 21 chars.
            if (accountName.length() < 10 || accountName.length() > 21) {
                throw new ValidationException("付款账号长度应为10-21位");
            }
        }
    }

    /**
     * 去除控制字符
     * Remove control characters
     */
    public static String stripControlChars(String content) {
        // Null or empty input gives an empty string rather than null.
        String result = "";
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        // The trim runs first. The removals below then strip CR, LF, tab and backspace from
        // anywhere in the text, so "a\tb\r\n" becomes "ab".
        content = content.trim();
        content = content.replaceAll("\\r", "");
        content = content.replaceAll("\\n", "");
        content = content.replaceAll("\\t", "");
        content = content.replaceAll("\\x08", "");
        result = content;
        return result;
    }

    /**
     * 保单号验证及去除首尾空白
     * @return 保单号
     * Validate the policy number and trim surrounding whitespace
     * Returns the policy number.
     */
    public static String normalizePolicyNo(String policyNo) throws ValidationException {
        // A policy number must be exactly 15 chars after trimming, and the trimmed value is
        // returned. Its characters are not checked.
        if (TextUtils.isEmpty(policyNo)) {
            throw new ValidationException("请填写保单号");
        }
        String result = policyNo.trim();
        if (result.length() != 15) {
            throw new ValidationException("保单号为15位字符");
        }
        return result;
    }

    /**
     * 是否包含中文字符
     * Determine if the string contains Chinese characters
     */
    public static boolean containsChinese(CharSequence content) {
        // Any single char in the basic CJK range U+4E00 to U+9FA5 makes this true. The range is
        // narrower than the one normalizeName accepts, so Extension A characters alone give false,
        // and so does null or empty input.
        boolean isContain = false;
        if (!TextUtils.isEmpty(content)) {
            String regExp = "[\\u4e00-\\u9fa5]";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(content);
            if (m.find()) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * 录入纳税居民身份
     * Only Chinese mainland citizens can be insured
     * 只能录入中国纳税居民身份
     */
    public static void validateTaxResidentId(String taxId) throws ValidationException {
        // The tax residency value must match TaxResidentId.Only_For_Chinese exactly; any other
        // non-empty value gets the "not supported" message.
        if (TextUtils.isEmpty(taxId)) {
            throw new ValidationException("请选择税收居民身份");
        }
        if (!TextUtils.equals(taxId, TaxResidentId.Only_For_Chinese.getValue())) {
            throw new ValidationException("本平台暂不支持其他国家（地区）税收居民投保，敬请谅解。");
        }
    }

}
