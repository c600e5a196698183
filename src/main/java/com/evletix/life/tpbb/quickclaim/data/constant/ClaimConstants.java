/*
 * Groups the quick-claim module's constants into nested interfaces: mode codes, image side flags,
 * endpoint paths, event names, intent extra keys, the image cache folder and claim step values.
 * All fields are implicitly public static final.
 */
package com.evletix.life.tpbb.quickclaim.data.constant;

import com.common.library.utils.AppContext;
import com.common.library.utils.cache.CacheDirs;

public interface ClaimConstants {

  /**
   * Mode values compared in AccidentPersonInfo.getPreviewInfo to decide which person fields are
   * shown.
   */
  interface ModeCodes {

    int MODE_1 = 1;
    int MODE_2 = 2;
  }

  interface ImageSides {

    int FLAG_FRONT = 1;
    int FLAG_BACK = 2;
  }

  /**
   * Relative endpoint paths used in QuickClaimApi annotations. They must stay compile-time
   * constants to be valid annotation values.
   */
  interface ApiPaths {

    String MY_PRECLAIMS = "claim/quick-claim/my-preclaims";
    String PRECLAIM_ACCIDENT = "claim/quick-claim/preclaim-accident";
    String SEND_PRECLAIM_SMS = "claim/quick-claim/send-preclaim-sms";
    String VERIFY_PRECLAIM_SMS = "claim/quick-claim/verify-preclaim-sms";
    String CHECK_AGENT_RIGHTS = "claim/quick-claim/check-agent-rights";
    String ACCIDENT = "claim/quick-claim/accident";
    String QUICK_PAY = "claim/quick-claim/quick-pay";
    String MY_APPLICATIONS = "claim/quick-claim/my-applications";
    String AVAILABLE_BANK = "claim/quick-claim/available-bank";
    String IMAGE = "claim/quick-claim/image";
    String DONE_IMAGE_UPLOADING = "claim/quick-claim/done-image-uploading";
    String CONFIG = "claim/quick-claim/config";
    String GEN_E_SIGNATURE = "claim/quick-claim/gen-e-signature";
    String VERIFY_FACE = "claim/quick-claim/verify-face";
    String APPLY = "claim/quick-claim/apply";
    String APPLICATION_STATUS = "claim/quick-claim/application-status";
    String SHARE_CLOSED_CLAIM = "claim/quick-claim/share-closed-claim";
    String TREATMENT = "claim/quick-claim/treatment";
    String SEARCH_ACCIDENTS = "claim/quick-claim/search-accidents";
    String SEARCH_HOSPITALS = "claim/quick-claim/search-hospitals";
    String CHECK_AGENT_PRECLAIM_RIGHTS = "claim/quick-claim/check-agent-preclaim-rights";
  }

  /**
   * Event name strings; the values differ from the constant names, so search by the string when
   * tracing senders and receivers.
   */
  interface EventNames {

    String PICTURE_UPLOAD_SUCCESS = "picture_upload_suss";
    String PICTURE_UPLOAD_FAIL = "picture_upload_fail";

    String CLAIM_SUBMIT_SUCCESS = "claim_submit_suss";
  }

  interface ExtraKeys {

    String FACE_RECOGNITION_FILE_PATH = "face_recognition_file_path";
    String SUBMIT_SUCCESS = "submit_success";
    String HOSPITAL_INFO = "hospital_info";
    String DIAGNOSTIC_RESULT_LIST = "diagnostic_result_list";
    String UPLOAD_RESULT = "upload_result";
  }

  interface ImagePaths {

    /**
     * Built once when ImagePaths is first initialized, so AppContext must already hold a context
     * at that point.
     */
    String IMAGE_DIR = CacheDirs.getInstance(AppContext.getContext()).rootDir
        + "/.images/quick_claim";
  }

  /**
   * Step values go up in tens from 0 to 40.
   */
  interface ClaimStatus2 {

    int CLAIM_STEP_0 = 0;
    int CLAIM_STEP_10 = 10;
    int CLAIM_STEP_20 = 20;
    int CLAIM_STEP_30 = 30;
    int CLAIM_STEP_40 = 40;
  }
}
