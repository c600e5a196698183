/*
 * Checks IdCardUtils on 18-character ID numbers. parseIdCard returns province, gender and age for
 * valid numbers, and null for a wrong check digit, an unknown province, month 13 or a 15-character
 * number. isLegal rejects null, and parseIdCardOrThrow throws ValidationException with a fixed
 * message.
 */
package com.common.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidationTest {

    @Test
    public void idCardNeedsProvinceBirthDateAndCheckDigit() {
        // A lower-case x as the final check character is accepted.
        IdCardInfo info = IdCardUtils.parseIdCard("11010519491231002x");
        assertEquals("北京", info.getProvince());
        assertEquals(0, info.getGender());
        // Age is only bounded from below because it depends on today's date.
        assertTrue(info.getAge() >= 75);
        assertEquals(1, IdCardUtils.parseIdCard("440304200001011239").getGender());

        assertNull(IdCardUtils.parseIdCard("110105194912310021"));   // wrong check digit
        assertNull(IdCardUtils.parseIdCard("10010519491231002X"));   // no such province
        assertNull(IdCardUtils.parseIdCard("110105194913310029"));   // month 13
        assertNull(IdCardUtils.parseIdCard("110105491231002"));      // 15 digits
        assertFalse(IdCardUtils.isLegal(null));
        try {
            // The same number as the wrong-check-digit case above, here expected to throw instead
            // of returning null.
            IdCardUtils.parseIdCardOrThrow("110105194912310021");
            fail();
        } catch (ValidationException e) {
            assertEquals("证件号码不符合规则", e.getMessage());
        }
    }
}
