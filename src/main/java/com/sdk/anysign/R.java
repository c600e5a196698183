package com.sdk.anysign;

public final class R {

    public static final class string {
        public static final int app_name = 2131689574;
        private string() {}
    }

    public static final class raw {
        public static final int claim_e_application = 2131623942;
        public static final int claim_e_application_audits = 2131623943;
        public static final int claim_e_application_quick = 2131623944;
        public static final int testxml = com.evletix.life.tpbb.R.raw.testxml;
        private raw() {}
    }

    private R() {}
}
