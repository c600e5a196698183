/*
 * Exercises InsuredInfoValidator's certificate-number, validity, name, beneficiary-share and
 * mobile checks. Each is given a certificate type and the identity whose rules apply. Accepted
 * inputs simply return, while rejected ones must throw ValidationException with exactly the
 * expected message.
 */
package com.app.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.common.library.utils.idcard.ValidationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InsuredInfoValidatorTest {
    private static final int ID = CertificateType.Identity.getValue();

    private interface Check {
        void run() throws ValidationException;
    }

    /**
     * Fails when check returns normally and compares the full message, so rewording any validator
     * message breaks these tests; other exception types propagate out of the test.
     */
    private static void rejects(String message, Check check) {
        try {
            check.run();
            fail("accepted: " + message);
        } catch (ValidationException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void idNumbers() throws ValidationException {
        // A residence-permit number must start with 810000, 820000 or 830000, so the ID-card
        // number that passes for the holder is refused under the residence-permit type.
        InsuredInfoValidator.validateCertificateNo(ID, "11010519900601001X", "2026-01-01", IdentityType.Holder);
        InsuredInfoValidator.validateCertificateNo(CertificateType.HKMTWResidencePermit.getValue(), "810000199006010018", "2026-01-01", IdentityType.Insured);
        rejects("港澳台居民居住证证件号必须以810000、820000、830000开头", () -> InsuredInfoValidator.validateCertificateNo(
                CertificateType.HKMTWResidencePermit.getValue(), "11010519900601001X", "2026-01-01", IdentityType.Insured));
        // The identity picks the age rule: registrants must be at least 18, and holders at most
        // 100 on the effective day.
        rejects("注册用户必须满18周岁.", () -> InsuredInfoValidator.validateCertificateNo(ID, "110105201006010028", "2026-01-01", IdentityType.Register));
        rejects("投保人在生效日当天必须≤100周岁", () -> InsuredInfoValidator.validateCertificateNo(ID, "11010519491231002X", "2051-01-01", IdentityType.Holder));
        // A family-card number must follow the ID-card rules, and this one is rejected as not
        // doing so.
        rejects("户口簿号应与身份证编号规则一致，请修改", () -> InsuredInfoValidator.validateCertificateNo(
                CertificateType.FamilyCard.getValue(), "110105199006010029", "2026-01-01", IdentityType.Insured));
    }

    @Test
    public void certificateValidityByAgeBand() throws ValidationException {
        // under 16: at most 5 years; 16-25: 10 years; 25-45: 20 years; the family card ends the day before the 16th birthday
        InsuredInfoValidator.validateCertificateValidity(ID, "2031-01-01", "2015-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured);
        // The insured is ten and a half on the effective day, so at most 5 years of validity are
        // allowed: exactly 5 passes and 6 fails.
        rejects("被保险人在生效日的年龄小于16周岁时，证件有效期必须≤5年", () -> InsuredInfoValidator.validateCertificateValidity(
                ID, "2032-01-01", "2015-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured));
        InsuredInfoValidator.validateCertificateValidity(ID, "2036-01-01", "2005-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured);
        // At about twenty the limit is 10 years: 10 passes and 11 fails.
        rejects("被保险人在生效日的年龄为16-25周岁时，证件有效期必须≤10年", () -> InsuredInfoValidator.validateCertificateValidity(
                ID, "2037-01-01", "2005-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured));
        InsuredInfoValidator.validateCertificateValidity(ID, "2046-01-01", "1990-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured);
        // At about thirty-five the limit is 20 years: 20 passes and 21 fails.
        rejects("被保险人在生效日的年龄为25-45周岁时，证件有效期必须≤20年", () -> InsuredInfoValidator.validateCertificateValidity(
                ID, "2047-01-01", "1990-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured));
        // A validity ending a year before the effective day is refused regardless of age.
        rejects("证件有效期不能早于生效日", () -> InsuredInfoValidator.validateCertificateValidity(
                ID, "2025-01-01", "1990-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured));
        // A family card must end exactly on the day before the 16th birthday: that day passes, and
        // the birthday itself fails.
        InsuredInfoValidator.validateCertificateValidity(CertificateType.FamilyCard.getValue(), "2031-05-31", "2015-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured);
        rejects("居民户口簿证件有效期必须为被保险人16周岁前1天", () -> InsuredInfoValidator.validateCertificateValidity(
                CertificateType.FamilyCard.getValue(), "2031-06-01", "2015-06-01", "2026-01-01", "2026-01-01", IdentityType.Insured));
    }

    @Test
    public void namesByCertificateType() throws ValidationException {
        // Under the ID type the name is trimmed and the bullet separator becomes a middle dot;
        // under a passport, letters are upper-cased.
        assertEquals("阿依·古丽", InsuredInfoValidator.normalizeName(" 阿依•古丽 ", ID, IdentityType.Holder));
        assertEquals("JOHN SMITH", InsuredInfoValidator.normalizeName("John Smith", CertificateType.Passport.getValue(), IdentityType.Holder));
        // Allowed characters depend on the certificate type. The ID type takes Chinese and the
        // dot, a passport takes letters, inner spaces and ".", and a residence permit refuses a
        // mix of Chinese and letters. A one-character name fails the 2-26 length rule.
        rejects("投保人姓名录入错误，只能录入中文和“•”", () -> InsuredInfoValidator.normalizeName("张san", ID, IdentityType.Holder));
        rejects("投保人姓名录入错误，只能录入字母、中间空格和“.”", () -> InsuredInfoValidator.normalizeName("张三", CertificateType.Passport.getValue(), IdentityType.Holder));
        rejects("投保人姓名录入错误，不允许含有汉字又同时含有字母", () -> InsuredInfoValidator.normalizeName("张san", CertificateType.HKMTWResidencePermit.getValue(), IdentityType.Holder));
        rejects("投保人姓名录入错误，长度应为2-26个字", () -> InsuredInfoValidator.normalizeName("张", ID, IdentityType.Holder));
    }

    @Test
    public void decimalBeneficiaryShare() {
        // A fractional share is rejected, since the share must be a whole number from 1 to 100.
        rejects("受益比例为1%-100%之间的整数", () -> InsuredInfoValidator.parseBeneficiaryShare(1, "50.5"));
    }

    @Test
    public void mobile() throws ValidationException {
        InsuredInfoValidator.validateMobile("13812345678", IdentityType.Holder);
        // Ten digits fail the 11-digit rule, an 11-digit number with an unsupported prefix fails
        // separately, and an empty number asks for the holder's mobile.
        rejects("手机号必须为11位全数字", () -> InsuredInfoValidator.validateMobile("1381234567", IdentityType.Holder));
        rejects("系统不支持该手机号段", () -> InsuredInfoValidator.validateMobile("12812345678", IdentityType.Holder));
        rejects("请输入投保人手机号码", () -> InsuredInfoValidator.validateMobile("", IdentityType.Holder));
    }
}
