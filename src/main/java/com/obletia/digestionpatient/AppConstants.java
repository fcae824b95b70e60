/*
 * Central pool of shared static values: string keys that mostly repeat their own spelling, Chinese
 * display texts, small int and string codes, and three mutable flags. All members except
 * RELOAD_ON_RETURN, SYNC_IN_PROGRESS and FIRST_LAUNCH_FLAG are public static final. Those three
 * fields are the only shared state, and they live only in memory. The class has no methods, so it
 * imposes no order of calls and only supplies values.
 */
package com.obletia.digestionpatient;

public class AppConstants {

    //以下为静态属性
    public static final String TREATMENT_ID = "treatmentId";
    /**
     * Each key here is a public static final String, so its value is compiled into every class
     * that uses it. A changed value takes effect only after those classes are rebuilt.
     */
    public static final String CURRENT_DOSE_TIME = "currentdosetime";
    public static final String GAS_PREPARE_DETAIL_GSON_KEY = "gasPrepareDetailGson";
    public static final String GAS_PREPARE_DETAIL_WORD_GSON_KEY = "gasPrepareDetailWordGson";
    public static final String GAS_PREPARE_DETAIL_IMG_GSON_KEY = "gasPrepareDetailImgGson";
    public static final String GAS_PREPARE_DETAIL_MENTAL_GSON_KEY = "gasPrepareDetailMentalGson";
    public static final String APP_UPLOAD_GSON_KEY = "appUploadGson";
    public static final String PREPARATION_BEAN_KEY = "preparationBean";
    public static final String BEAN_KEY = "bean";
    //药名
    public static final String MEDICINE_NAME_KEY = "medicineName";
    //状态
    public static final String STATUS_KEY = "status";
    /**
     * These are display texts rather than lookup keys: each value is the visible wording itself,
     * so editing one changes that wording.
     */
    public static final String APPOINTMENT_CLINIC = "门诊预约";
    public static final String EXPERT_REVISIT = "专家复诊";
    public static final String FREE_REVISIT = "免费复诊";
    public static final String EXPRESS_REVISIT = "极速复诊";
    public static final String PERSONAL_CENTER = "个人中心";
    //接口返回成功的标识
    public static final String SUCCESS_CODE = "200";
    //登录的bean
    public static final String LOGIN_BEAN_KEY = "LOGIN_BEAN";

    public static final String MESSAGE_KEY = "message";

    public static final String KNOWLEDGE_KEY = "knowledge";

    /**
     * Opaque string tokens that follow one pattern. The first is named for crash-log upload, yet
     * CrashLogUploader never reads it.
     */
    public static final String ACTION_UPLOAD_CRASH_LOGS = "APPCONSTANT_1_1_1";
    public static final String APP_CONSTANT_1_1_2 = "APPCONSTANT_1_1_2";
    public static final String SERVER_CONSTANT_1_1_1 = "SERVERCONSTANT_1_1_1";

    /**
     * String flags "1" and "0" differ from the int FLAG_ONE, since "1".equals(1) is false, so each
     * must be compared with a value of its own type.
     */
    public static final String FLAG_TRUE = "1";

    public static final String FLAG_FALSE = "0";

    //微信的appId
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Several groups below reuse these numbers. OPTION_TWO, CODE_2, MODE_TWO, LEVEL_TWO, ORDER_TWO
     * and TAB_TWO all equal 2, so the value alone cannot show which group it came from.
     */
    public static final int LIMIT_SIX = 6;
    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_FOUR = 4;

    /**
     * String tokens for one to four; they share no value with the int constants.
     */
    public static final String ONE_MEDICINE = "OneMEDICINE";
    public static final String TWO_MEDICINE = "TwoMEDICINE";
    public static final String THREE_MEDICINE = "ThreeMEDICINE";
    public static final String FOUR_MEDICINE = "FourMEDICINE";

    /**
     * Not final: any class may set it, it lives only in memory, and it starts false in each new
     * process.
     */
    public static boolean RELOAD_ON_RETURN = false;

    /**
     * Same as RELOAD_ON_RETURN: not final, and false again on every process start.
     */
    public static boolean SYNC_IN_PROGRESS = false;

    /**
     * Two-digit strings with a leading zero: "01".equals("1") is false, although
     * Integer.parseInt("01") gives 1, the same as the int CODE_1.
     */
    public static final String CODE_01 = "01";
    public static final String CODE_02 = "02";
    public static final String CODE_03 = "03";
    public static final String CODE_04 = "04";

    /**
     * The int codes are not contiguous: after 0 and 1 come 11, 2, 21, 22, 23, 3, 31, then 4 to 7.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_11 = 11;

    public static final int CODE_2 = 2;

    public static final int CODE_21 = 21;

    public static final int CODE_22 = 22;

    public static final int CODE_23 = 23;

    public static final int CODE_3 = 3;

    public static final int CODE_31 = 31;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String LAST_LOGIN_TIME_KEY = "LastLoginTime";

    /**
     * This is a boxed Boolean that starts as false. If it is ever set to null, using it in a
     * condition throws NullPointerException on unboxing.
     */
    public static Boolean FIRST_LAUNCH_FLAG = false;

    public static final String DISEASE_HISTORY_KEY = "disease_history";

    public static final String OPERATION_HISTORY_KEY = "operation_history";

    public static final String MEDICINE_KEY = "medicine";

    public static final String WHETHER_KEY = "whether";

    public static final String VIBRATE_KEY = "vibrate";
    public static final String VOICE_KEY = "voice";

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    public static final int LEVEL_FOUR = 4;

    public static final int LEVEL_FIVE = 5;

    /**
     * The MEDIA_LIST_ keys at the end pair one to one with these five category keys. The infection
     * pair is spelled differently: "infect" versus "mediaListInfection".
     */
    public static final String ELECT_KEY = "elect";
    public static final String COLOR_KEY = "color";

    public static final String INFECT_KEY = "infect";

    public static final String OTHER_KEY = "other";

    public static final String REPORT_KEY = "report";

    public static final int FLAG_ONE = 1;

    public static final String PERSON_PIC_KEY = "person_pic";

    public static final int KIND_ONE = 1;

    public static final String CODE_20 = "20";

    /**
     * State values run 2 to 7 and then 9; no STATE_ constant exists for 1 or 8.
     */
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;
    public static final int STATE_SEVEN = 7;
    public static final int STATE_NINE = 9;

    public static final String SYS_APP_CRASH_GSON_KEY = "sysAppCrashGson";
    public static final String UPDATE_VERSION_KEY = "UPDATE_VERSION";
    public static final String DOWNLOAD_URI_KEY = "DOWNLOAD_URI";
    public static final String DOWNLOAD_WEB_URI_KEY = "DOWNLOAD_WEB_URI";
    public static final String DOWNLOAD_TYPE_KEY = "DOWNLOAD_TYPE";
    public static final int LEVEL_NINE = 9;

    /**
     * Four distinct values, none equal to any other constant in this class.
     */
    public static final int REQUEST_8888 = 8888;
    public static final int REQUEST_2222 = 2222;

    public static final int REQUEST_3333 = 3333;

    public static final int REQUEST_4444 = 4444;

    public static final int RESULT_ONE = 1;
    public static final int RESULT_TWO = 2;

    public static final String PUSH_MESSAGE_KEY = "PUSH_MESSAGE";

    /**
     * -1 lies below every ORDER_, PAGE_, TAB_ and SELECTION_ value, all of which are 0 or more, so
     * it never matches one of them.
     */
    public static final int INVALID_VALUE = -1;

    public static final int ORDER_ZERO = 0;

    public static final int ORDER_ONE = 1;

    public static final int ORDER_TWO = 2;

    public static final int ORDER_THREE = 3;

    public static final int ORDER_FOUR = 4;

    public static final int MAX_CODE = 999;

    /**
     * TAB_ values start at 1 while the PAGE_ values below start at 0.
     */
    public static final int TAB_ONE = 1;

    public static final int TAB_TWO = 2;

    public static final int TAB_THREE = 3;

    public static final int PAGE_ZERO = 0;

    public static final int PAGE_ONE = 1;

    public static final int PAGE_TWO = 2;

    /**
     * The value repeats the constant's own name.
     */
    public static final String PREPARE_STEP_2_WALK_COUNTER_KEY = "PREPARE_STEP_2_WALK_COUNTER_KEY";

    //喝药
    public static final String DRINK_MEDICINE = "喝药";
    //走路
    public static final String WALK = "走路";

    public static final int SELECTION_ZERO = 0;
    public static final int SELECTION_ONE = 1;

    //高德地图
    public static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";

    //是否第一次打开
    public static final String IS_FIRST_OPEN_KEY = "is_first_open";
    public static final String IS_PIC_HOME_OPEN_KEY = "is_pic_home_open";
    //是否第一次查看肠部
    public static final String IS_PIC_INTESTINAL_OPEN_KEY = "is_pic_intestinal_open";
    //分享链接
    public static final String SHARE_URI_KEY = "SHARE_URI";
    //是否第一次查看胃部
    public static final String IS_PIC_STOMACH_OPEN_KEY = "is_pic_stomach_open";
    //是否登录过
    public static final String IS_LOGIN_KEY = "is_login";
    //当前患者角色的appId
    public static final String PATIENT_APP_ID_KEY = "patientAppId";
    //当前患者角色的userId
    public static final String PATIENT_USER_ID_KEY = "patientUserId";
    //当前患者角色的token
    public static final String PATIENT_TOKEN_KEY = "patientToken";

    public static final String BOOK_DOCTOR = "约名医";
    public static final String GASTROSCOPY = "胃肠镜";
    public static final String REWARD = "打赏";
    public static final String ONLINE_REVISIT = "在线复诊";

    public static final String MEDIA_LIST_ELECT_KEY = "mediaListElect";
    public static final String MEDIA_LIST_COLOR_KEY = "mediaListColor";
    public static final String MEDIA_LIST_INFECTION_KEY = "mediaListInfection";
    public static final String MEDIA_LIST_OTHER_KEY = "mediaListOther";
    public static final String MEDIA_LIST_REPORT_KEY = "mediaListReport";

    public static final String TITLE_KEY = "title";
    public static final String TYPE_KEY = "type";
    public static final String DESC_URL_KEY = "descUrl";
    public static final String TOTAL_FEE_KEY = "totalFee";
    public static final String GASTROSCOPY_ID_KEY = "gastroscopyId";
}
