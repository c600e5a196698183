/*
 * Holds the server reply to adding a bank account. On top of the BaseResponse fields, it carries
 * an apply code and two lists, one of check errors and one of check warnings, each entry a code
 * with a message. Access is through plain getters and setters with no checks.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.app.base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AddBankAccountResponsInfo extends BaseResponse {

    private String applyCode;
    private List<CheckErrorsBean> checkErrors;
    private List<CheckWarningsBean> checkWarnings;

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public List<CheckErrorsBean> getCheckErrors() {
        return checkErrors;
    }

    public void setCheckErrors(List<CheckErrorsBean> checkErrors) {
        this.checkErrors = checkErrors;
    }

    public List<CheckWarningsBean> getCheckWarnings() {
        return checkWarnings;
    }

    public void setCheckWarnings(List<CheckWarningsBean> checkWarnings) {
        this.checkWarnings = checkWarnings;
    }

    /**
     * Pairs an error code with its message. The class is static and Serializable, so an entry can
     * be serialized on its own, apart from the response.
     */
    public static class CheckErrorsBean  implements Serializable {

        private String checkErrorCode;
        private String checkErrorMessage;

        public String getCheckErrorCode() {
            return checkErrorCode;
        }

        public void setCheckErrorCode(String checkErrorCode) {
            this.checkErrorCode = checkErrorCode;
        }

        public String getCheckErrorMessage() {
            return checkErrorMessage;
        }

        public void setCheckErrorMessage(String checkErrorMessage) {
            this.checkErrorMessage = checkErrorMessage;
        }
    }

    /**
     * Has the same code-and-message shape as CheckErrorsBean, kept as a separate type so warnings
     * are never mixed with errors in one list.
     */
    public static class CheckWarningsBean implements Serializable {

        private String checkWarningCode;
        private String checkWarningMessage;

        public String getCheckWarningCode() {
            return checkWarningCode;
        }

        public void setCheckWarningCode(String checkWarningCode) {
            this.checkWarningCode = checkWarningCode;
        }

        public String getCheckWarningMessage() {
            return checkWarningMessage;
        }

        public void setCheckWarningMessage(String checkWarningMessage) {
            this.checkWarningMessage = checkWarningMessage;
        }
    }
}
