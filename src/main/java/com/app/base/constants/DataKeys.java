/*
 * String keys for named values, plus integer codes for states and results. Most values are the
 * snake_case form of the constant's name, but SUCCESS maps to suss, and GROUP_ID, CHILD_ID,
 * PAGE_TYPE and PAY_PREVIEW use camelCase. A key typed by hand can therefore miss, and the
 * constants should be used instead.
 */
package com.app.base.constants;

public interface DataKeys {

    String ID = "id";
    String NO = "no";
    String NAME = "name";
    String TITLE = "title";
    String URL = "url";
    String PATH = "path";
    String USER = "user";
    String INFO = "info";
    String TYPE = "type";
    String FROM = "from";
    String CODE = "code";
    String ACTION = "action";
    String FAIL = "fail";
    String MODE = "mode";
    String UNION_ID = "union_id";
    String PRICE = "price";
    String ORDER_NO = "order_no";
    String PHONE_NUM = "phone_num";

    String AUTO_UNDERWRITE_RESULT = "auto_underwrite_result";

    String IS_MODE_NORMAL = "is_mode_normal";
    String SOURCE = "source";
    String INDEX = "index";
    /**
     * The value is suss, not success.
     */
    String SUCCESS = "suss";
    String RESULT = "result";
    String DATE = "date";
    String INCOME = "income";
    String DETAIL = "detail";
    String DETAIL_QUESTION = "detail_question";
    String GROUP_ID = "groupId";
    String CHILD_ID = "childId";

    String PAGE_TYPE = "pageType";
    String LIST_INFO = "list_info";
    String PAY_PREVIEW = "payPreview";

    String IS_HOSPITAL_DIRECT_CONNECTION = "is_hospital_direct_connection";
    String SIGN_PARAM = "sign_param";
    String SIGN_DATE = "sign_date";
    String SIGN_TYPE = "sign_type";
    String NEED_VERIFY = "need_verify";
    String TAG_EVENT = "tag_event";

    String ORDER_STATE = "order_state";

    /**
     * Nested interfaces are implicitly public and static, and their fields are constants; these
     * values jump from 2 straight to 10.
     */
    interface StateCode {
        int STATE_ONE = 1;
        int STATE_TWO = 2;
        int STATE_TEN = 10;
    }

    /**
     * Sequential codes from one to six.
     */
    interface ResultCode {
        int RESULT_ONE = 1;
        int RESULT_TWO = 2;
        int RESULT_THREE = 3;
        int RESULT_FOUR = 4;
        int RESULT_FIVE = 5;
        int RESULT_SIX = 6;
    }
}
