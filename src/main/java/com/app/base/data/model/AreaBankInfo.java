/*
 * Exposes an area's bank list in two matching ways: as display names for choosing, and by
 * position, so the index of a chosen name maps back to its BankInfo.
 */
package com.app.base.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks available in an area.
 */
public class AreaBankInfo {
    private List<BankInfo> banks;

    public List<String> getBankNames() {
        List<String> names = new ArrayList<>();
        // A null bank list gives an empty name list rather than null.
        if (banks != null) for (BankInfo bank : banks) names.add(bank.getFullName());
        return names;
    }

    /**
     * Positions match getBankNames order; with a null list or an index out of range this throws.
     */
    public BankInfo get(int index) {
        return banks.get(index);
    }

    public static class BankInfo {
        private String fullName, bankCode, abbrEngName;

        public String getFullName() { return fullName; }
        public String getBankCode() { return bankCode; }
        public String getAbbrEngName() { return abbrEngName; }
    }
}
