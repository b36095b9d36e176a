/*
 * Holds the server endpoint paths, plus the preference keys, notification targets, status codes
 * and other fixed strings the app compares or stores. Every path in a private field starts with a
 * slash and is read only through a getter. Each getter joins the base address from the shared
 * application object's getUrlServer() with that path at the moment of the call. The application
 * object is fetched once, when an instance is built, and kept for that instance's life, but the
 * base address is read again on every call. Public static strings need no instance, and a path
 * among them stays relative unless a getter here prefixes it.
 */
package com.milevel.camu.mycamuapp;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

/**
 * It is Constants class, contains all the constants for routes.
 */
public class Constants {

    /**
     * Each private path from here down is relative, begins with a slash and has exactly one
     * matching getter below. Callers therefore receive only the full address and never join base
     * and path themselves. Renaming a field means editing its getter too, because getter names do
     * not always mirror field names.
     */
    private final String URL_GET_GOOGLE_AUTH_CONFIG = "/external/auth/get_external_auth_config";
    /**
     * A path ending in a slash, like this one, gives a getter result that also ends in a slash.
     * Any id or segment a caller appends after it then follows with no separator of its own. The
     * same holds for every other path here that ends in a slash.
     */
    private final String POST_GET_EXAM_SCHDL_URL = "/api/ExamSchdl/getExamSchdl/";
    private final String POST_ADD_STUDENT_URL = "/login/AddStudent";
    private final String GET_ATTACHMENT_URL = "/Attachment/get/";
    private final String POST_GET_ATTENDANCE = "/api/Attendance/getDtaForStupage";
    private final String POST_ABSENCE_LOG_URL = "/api/getAttendanceByAttTypAndSubj";
    private final String POST_EXAM_DETAILS_URL = "/api/ExamSchdl/getExamSchdlDetailsByID";
    private final String POST_HOLIDAY_EVENTS_URL = "/api/HolidayDefinition/getUpcomingEvents";
    private final String GET_BILLS_STUDENT_URL = "/api/billingSchedule/getSchedByStudID/";
    private final String POST_TIMETABLE_GET_URL = "/api/Timetable/get";
    private final String POST_GET_STUDENT_TIMETABLE_URL = "/api/getStudentTimetable";
    private final String POST_UPDATE_LOGIN_URL = "/api/login/update";
    private final String POST_CCE_REPORT_BY_SCHDL = "/api/ccereport/getByExamSchdl";
    private final String POST_NOTIFICATION_URL = "/api/Announcement/getbyDayerangeandInId";
    private final String POST_CHANGE_PASSWORD_URL = "/login/changepasswordrequest";
    private final String POST_GET_TRANSPORT_ROUTES_URL = "/transport/gettransportroutes";
    private final String GET_TRANSPORT_CONFIG_URL = "/transport/config/";
    private final String POST_INITIALIZE_PAYMENT = "/api/onlinpay/initializePayment";
    private final String POST_ON_PAYMENT_RESPONSE = "/on_razorpay_response";
    private final String POST_REPLY_MESSAGE_URL = "/api/message/CreateMessage";
    private final String POST_UPDATE_READSTATUS = "/api/message/updateReadStatus";
    private final String POST_STUDENT_UPDATE = "/api/studentprofileupdate";
    private final String POST_STUDENT_UPDATE_INPROGRESS = "/api/checkPendingProfileUpdate";
    private final String POST_ATTACHMENT_UPLOAD_URL = "/api/Attachment/user";
    private final String GET_ANNOUNCEMENT_ATTACHMENT_URL = "/AnnounceAttachment/get/";
    private final String POST_GET_EXAM_RESULT = "/api/ExamResult/getResultsPerExam";
    private final String POST_GET_GALLERY_IMAGE = "/api/get_gallery";
    private final String GET_INSTITUTE_DETAILS_URL = "/institute/getinstituteInfoDtls";
    private final String POST_GET_VIEW_STATUS = "/api/setViewStatus";
    private final String POST_GET_BILLING_DETAILS = "/api/billingSchedule/getByStudID";
    private final String GET_LEAVE_MANAGEMENT_URL = "/api/Leave/getAllleave";
    private final String POST_APPLY_LEAVE_URL = "/api/Leave/crtLv";
    private final String POST_CANCEL_LEAVE_URL = "/api/Leave/changeStus/";
    /**
     * Unlike its neighbours this field is not final. Nothing in this class assigns it after
     * initialisation, so getURL_BILL_PAYMENT_INITIALIZE returns the base followed by this initial
     * path.
     */
    private String URL_BILL_PAYMENT_INITIALIZE = "/onlinepay";
    private final String GET_NETWORK_STATUS = "/diag/queuewait";
    private final String GET_MY_APPOINTMENTS = "/api/getAppntByLgnId";
    private final String POST_GET_STFF_BYINID = "/api/Staff/getStaffsByInId";
    private final String POST_GET_STFF_N_SUBJ_BYINID = "/api/Staff/getStaffsWithSubjByInId";
    private final String POST_GET_VISCON_DATA = "/api/getVisConData";
    private final String POST_GET_DAYS_OF_APPNT = "/api/getDays";
    private final String POST_GET_SLOTS_OF_DAY = "/api/getSlots";
    private final String POST_BOOK_APNT = "/api/bookApnt";
    private final String POST_GET_APPNT_LIST = "/api/getApntList";
    private final String POST_CANCEL_APPNT = "/api/cancelAppnt";
    private final String GET_MESSAGE_ADUIO = "/msgaudioattachment/get/";
    private final String POST_TEACHING_CONTENT = "/api/TeachContent/getTeachContentForMobile";
    private final String POST_TEACHING_SUBJECT_DETAILS = "/api/TeachContent/getChapterNamesByEnterpriseNames";
    private final String POST_GET_UNREAD_COUNT = "/api/viewstatus/get_unread_count";
    private final String URL_POST_GET_AWSCONFIGURATION = "/api/centralreportstore/get_config";
    private final String URL_INITIALIZE_FILE_UPLOAD = "/api/centralreportstore/initialize_file_upload";
    private final String URL_GET_GROUPCHAT_LIST_BY_STUID = "/grpchat/getGrpLstByStuID";
    private final String URL_POST_GROUP_CHAT_SENT_MSG = "/grpchat/sendMsg";
    private final String URL_GET_CHATS_BY_GROUPID = "/grpchat/getChatsByGrpID";
    private final String URL_GET_CHAT_INFO = "/grpchat/getGroupInfo";
    private final String URL_GET_PROFILE_INFO = "/grpchat/getProfileById";
    private final String URL_GET_CAMU_ATTACHMENT = "/camu_attachment/get/";
    private final String URL_GET_BUSATTENDANCE = "/busAttendance/getBusAttendance";
    private final String URL_GET_IMAGE_ATTACHMENT = "/image_attachment/get/";
    private final String POST_IMAGE_ATTACHMENT_UPLOAD_URL = "/image_attachment/upload";
    /**
     * Differs from GET_STUNDET_PIN_SERACH_PIN only by the missing trailing slash. This form has no
     * getter in the class, so a caller using it gets a relative path and must add the base itself.
     */
    public final static String POST_STUNDET_PIN_SERACH_PIN = "/api/StudentPin/searchpin";
    /**
     * The trailing-slash form is the one exposed with the base prefixed, through
     * getGET_STUNDET_PIN_SERACH_PIN.
     */
    public final static String GET_STUNDET_PIN_SERACH_PIN = "/api/StudentPin/searchpin/";
    /**
     * These notification target names are matched as exact, case-sensitive strings. A change on
     * either side of a comparison must therefore keep the same spelling and case.
     */
    public final static String NOTIFY_DEFAULT = "MainActivity";
    public final static String NOTIFY_MSG = "Message";
    public final static String NOTIFY_SERVICE = "Service";
    public final static String NOTIFY_NOTIFICATION = "Notifications";
    public final static String NOTIFY_ASSIGNMENT = "Assignment";
    public final static String NOTIFY_GROUPCHAT = "GroupChat";
    /**
     * The enrolment paths below all live in private fields and are exposed, prefixed with the
     * base, by the getters grouped under getURL_POST_ENROLL_SUBJECT_REQ.
     */
    private final String URL_POST_ENROLL_SUBJECT_REQ = "/api/studentenrolment/enrolSubj";
    private final String URL_POST_CANCEL_REQUEST_ENROLL_WITHDRAW = "/api/cancelPendingReq";
    private final String URL_POST_GET_SLOT_CAPACITY = "/api/getEnrldStuCnt";
    private final String URL_POST_CHECK_PREREQ_CONFLICT = "/api/studentenrolment/checkConflict";
    private final String POST_GET_ALL_ENROLLED_SUBJECTS = "/api/studentenrollment/get-enrollable-sem-with-enrolledList";
    private final String POST_GET_CURRENT_ENROLLMENT_DTLS = "/api/studentenrollment/fetch-offerd-and-enrol-subjs-for-android";
    /**
     * Holds exactly the same path as POST_GET_ENRLL_SUBJ_DESC. getPOST_GET_ENROLL_SUBJ_ATTCH and
     * getPOST_GET_ENRLL_SUBJ_DESC therefore return equal strings, and editing one field does not
     * change the other.
     */
    private final String POST_GET_ENROLL_SUBJ_ATTCH = "/api/get-curr-pdf-dtls/";
    private final String POST_GET_ALL_OFFERED_COURSES = "/api/subject/get-offered-subjects";
    private final String POST_GET_COMPLETED_COURSES = "/api/transcript/fetchDetails";
    private final String POST_CHECK_CO_REQ = "/api/student-enrol/enrol-sub-wth-co-req";
    private final String POST_GET_ENRLL_SUBJ_DESC = "/api/get-curr-pdf-dtls/";
    private final String URL_GET_ALLTYPE_ENROLLED_SUBJECTS = "/api/student-enrol/get-all-type-enrld-subs";
    /**
     * These short service codes are compared as plain case-sensitive strings. "S" is also the
     * value of STUDENT_TYP_MSG, so a bare "S" only has meaning from the field it is compared
     * against.
     */
    public final static String TYPE_STUDENT_SERVICE = "SRVC";
    public final static String SERVICE_NOT_PAID = "U";
    public final static String SERVICE_COMPLECTED = "C";
    public final static String SERVICE_CLOSE_INVALID = "CI";
    public final static String SERVICE_NEED_MORE_INFO = "NMI";
    public final static String SERVICE_PAID = "S";
    public final static String SERVICE_IN_PROGRESS = "IP";
    /**
     * The pay-mode values mix case: "NA" is upper case while "post", "onCond" and "pre" are not.
     * An equals check against a value in another case does not match.
     */
    public final static String SERVICE_PAY_MODE_NA = "NA";
    public final static String SERVICE_PAY_MODE_POST = "post";
    public final static String SERVICE_PAY_MODE_ONCOND = "onCond";
    public final static String SERVICE_PAY_MODE_PRE = "pre";
    /**
     * The pay-type values start with a capital letter. This matters for any case-sensitive
     * comparison.
     */
    public final static String SERVICE_PAY_TYPE_OFFLINE = "Offline";
    public final static String SERVICE_PAY_TYPE_ONLINE = "Online";


    /**
     * The student service, assignment and clearance paths below all end without a trailing slash,
     * except URL_GET_SUB_CHAPTER_DETAILS. Each one has a getter near the end of the class.
     */
    private final String URL_GET_STUDENT_SERVICE = "/api/service/get-srvce-recrd";
    private final String URL_GET_STUDENT_SERVC_CAT = "/api/service/get-service-definition";
    private final String URL_GET_UPLOAD_CAMU_ATTACHMENT = "/api/camu_attachment";
    private final String URL_CREATE_STUDENT_SERVICE = "/api/service/create-service";
    private final String URL_RE_SUBMIT_STUD_SERVICE = "/api/service/re-submit-service";
    private final String URL_CHECK_STUD_OVERDUE_AMOUNT = "/api/billingSchedule/check-stud-overdue-amount";
    private final String URL_GET_STUDENT_SERVICE_DETAILS_BY_SERVICE_ID = "/api/service/get-service-details-by-ids";
    private final String URL_GET_SUB_CHAPTER_DETAILS = "/api/TeachContent/getChapterContentByIds/";
    private final String URL_POST_RECORD_ATTENDANCE = "/api/Attendance/record-online-attendance";
    private final String URL_POST_ASSIGNMENT_SUBMIT = "/api/AssignmentStatus";
    private final String URL_POST_ASSIGNMENT_ATTACHMENTS_UPDATE = "/api/AssignmentStatus/updateAttachment";
    private final String URL_GET_ASSIGNMENT_SUBJECTS = "/api/subject/get-student-subject";
    private final String URL_POST_GET_CLEARANCE_SYSTEM = "/api/clearance-system/get-clearance-system";
    private final String URL_POST_GET_CLEARANCE_SYSTEM_DETAILS_BY_IDS = "/api/clearance-system/get-clearance-system-details-by-ids";
    private final String URL_POST_CREATE_CLEARANCE_SYSTEM_LOG = "/api/clearance-system-log/create-clearance-system-log";

    /**
     * Set by a field initialiser, so MyCamuApplication.getInstance() runs during construction and
     * must already return the application object by then. If it returned null, every URL getter
     * would throw a NullPointerException on the getUrlServer() call. A later change to the
     * singleton is not seen by an instance built earlier.
     */
    private MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * The header name and the header value are kept as a pair: the key gives the entry's name, and
     * HEADER_TOKEN is the value placed under it.
     */
    public static final String HEADER_TOKEN_KEY = "token";
    public static final String HEADER_TOKEN = "YOUR_HEADER_TOKEN";

    // Post url request constant
    public static final String POST_BLOODGROUP_URL = "/api/rdomain/getDomainExByCode";
    public static final String LOGIN_URL = "/login/validate";
    public static final String POST_CHECK_APP_VERSION = "/appversion/validateversion";
    public static final String POST_GETASSIGNMENTS_DETAILS_URL = "/api/Assignment/get-assignment-by-id";
    public static final String POST_GETASSIGNMENTS_URL = "/api/Assignment/getAssignment";
    public static final String POST_GET_MESSAGE_URL = "/api/message/getMyMessage";
    public static final String POST_MOBILE_USER_REGISTRATION_REMOVE_URL = "/mobusr/remove";
    public static final String POST_MOBILE_USER_REGISTRATION_URL = "/mobusr";
    public static final String POST_STUDENT_PROGRESSION_URL = "/api/studentprog/getStudProg";
    public static final String SEARCH_INSTITUTION = "/domain-mapping/search-institute";
    /**
     * A vendor name kept as an exact upper-case string for comparisons.
     */
    public static final String VENDOR_RAZOR_PAYMENT = "RAZORPAY";

    /**
     * The message-type codes "P" and "S" and the login-type value are compared as exact strings.
     */
    public static final String PARENT_TYP_MSG = "P";
    public static final String LOGIN_TYPE_PARENT = "parent";
    /**
     * These three are distinct login failure codes. INVALID_PASSWORD and INVALID_CREDENTIAL hold
     * different values, so a check against one does not match the other.
     */
    public static final String INVALID_PASSWORD = "INVALID_CRED";
    public final static String ACCOUNT_LOCK = "ACC_LOCKED";
    public final static String INVALID_CREDENTIAL = "INCRT_CRD";
    public final static String STUDENT_TYP_MSG = "S";

    /**
     * Relative paths with no getter here. A caller must prefix the base address itself.
     */
    public static final String CHECK_VALIDATION_STATUS= "/api/login/getvalidationstatus";
    public static final String SEND_VERIFICATION_MAIL= "/api/login/sendverificationemail";

    /**
     * Ends in a slash and has no getter, so a caller adds the base before it and an id after it.
     */
    public final static String STUDENT_PROGRAM_DETAILS = "/api/studentprog/getProgramDetailsByStudID/";
    /**
     * Used as a tag or key name rather than a path.
     */
    public static final String CURRENT_STUDENT_ID_TAG = "CURRENT_STUDENT_ID";
    /**
     * A relative path with no getter in this class.
     */
    public static final String GET_INSTITUTE_CONFIG = "/domain-mapping/get-config";
    /**
     * A key string rather than a path, and its value begins with an underscore.
     */
    public static final String INSTITUTE_ID = "_visitedInId";

    /**
     * POST_REGISTRATION_URL, URL_GET_LOG_OUT and UPLOAD_LEAVE_DOCS have getters here:
     * getPOST_REGISTRATION_URL, getURL_GET_LOG_OUT and getURL_POST_LEAVE_DOCS.
     * TRANSCRIPT_CATEGORY_LIST, ERROR_LOG and SURVEY_LIST do not, and stay relative for callers.
     */
    public final static String POST_REGISTRATION_URL = "/login/create";
    public final static String TRANSCRIPT_CATEGORY_LIST = "/api/transcript/getCtgryDetails";
    public final static String ERROR_LOG = "/api/error/log";
    public final static String SURVEY_LIST = "/survey/login";
    public final static String URL_GET_LOG_OUT = "/api/logout";
    public static final String UPLOAD_LEAVE_DOCS = "/camuattchment/getappfile";

    // preference tags
    public static final String CURNT_USER = "current_user";
    /**
     * Key names for stored preferences. Reading and writing the same entry needs the same key, so
     * changing a value here makes entries stored under the old key unreachable.
     */
    public static final String CURNT_PROG = "current_progressions";
    public static final String INSTITUTE_LOGO = "instituteLogo";
    public static final String INSTITUTE_NAME = "instituteName";

    /**
     * These keys differ from INSTITUTE_LOGO and INSTITUTE_NAME above, so the two pairs name
     * separate stored entries.
     */
    public static final String INST_LOGO_NAME= "mycamu_inst_logo";
    public static final String INST_NAME= "mycamu_inst_name";
    /**
     * Key names, not values. The field names keep their mixed casing while the stored key strings
     * are fixed as written.
     */
    public static final String Force_Update= "force_update";
    public static final String IsShowPrivacyPolicy= "IS_SHOW_PRIVACY_POLICY";

    // google authentication
    public static final String GOOGLE_TOKEN="google_token";

    // microsoft authentication
    public static final String MS_TOKEN= "ms_token";
    /**
     * A key name, like MS_TOKEN.
     */
    public static final String MS_AUTHORITY = "ms_authority";
    /**
     * The only full absolute address in the class. No getter joins it with the server base, so it
     * is used exactly as written. It is the Microsoft Graph endpoint for the signed-in user.
     */
    public static final String MS_GRAPH_ROOT_ENDPOINT = "https://graph.microsoft.com/v1.0/me";

    // keycloak authentication
    public static final String KEYCLOAK_TOKEN="keycloak_token";
    public static final String OAUTHID = "OAuthID";

    //clearance Related Constants
    public static final String CLEARANCE_SYSTEM_FOLDER= "clearance";

    /**
     * The constants are lower case, so name() yields "google", "keycloak" or "ms". valueOf accepts
     * only those exact lower-case strings and throws IllegalArgumentException on any other text,
     * including different case.
     */
    public enum LOGIN_AUTH_SRC {
        google, keycloak , ms
    }

    /**
     * STUDENT_MENU_LIST, GENERATE_QR_CODE and the counselling and feedback paths below have no
     * getter. URL_UPDATE_CURRENT_STUD_MENUS and URL_POST_ID_CARD do, through
     * getURL_UPDATE_CURRENT_STUD_MENUS and getURL_POST_STUDENT_ID_CARD.
     */
    public final static String STUDENT_MENU_LIST = "/api/mess-management/get-student-menu-list";
    public final static String URL_UPDATE_CURRENT_STUD_MENUS = "/api/mycamu-access-control/update-student-menus";
    public final static String GENERATE_QR_CODE = "/api/mess-management/generate-meal-qr-code";
    public final static String URL_POST_ID_CARD = "/api/get-stu-id-card";
    /**
     * A fixed tag string, not a path.
     */
    public final static String CAMU_ATTACHMENT = "CAMU_ATTACHMENT";
    /**
     * A one-letter flag value compared as an exact string.
     */
    public final static String ONLINE_BILL_ITEM_DISABLE = "N";


    public final static String STUDENT_COUNSELLING_LIST = "/api/student/get_counseling_list";
    public final static String URL_GET_COMPLETED_FEEDBACK_STUDENT_SERVICE = "/api/service/getComplt-service-feedback";
    public final static String URL_SEND_FEEDBACK_STUDENT_SERVICE = "/api/service/add-service-feedback";
    /**
     * An instance field that is neither static nor final. Each Constants object has its own copy,
     * which can be reassigned, and it is reachable only through an instance.
     */
    public String SUB_CATEGORY_ID = "SubcatID";

    /**
     * Concatenation adds no separator. If the base were the string X, this returns X followed by
     * "/api/ExamSchdl/getExamSchdl/". A base that already ends in a slash gives two slashes in a
     * row, and a null base gives the literal text "null" before the path. The same holds for every
     * getter of this form.
     */
    public String getPOST_GET_EXAM_SCHDL_URL() {
        return myCamuApp.getUrlServer() + POST_GET_EXAM_SCHDL_URL;
    }

    public String getPOST_ADD_STUDENT_URL() {
        return myCamuApp.getUrlServer() + POST_ADD_STUDENT_URL;
    }

    public String getGET_ATTACHMENT_URL() {
        return myCamuApp.getUrlServer() + GET_ATTACHMENT_URL;
    }

    public String getPOST_GET_ATTENDANCE() {
        return myCamuApp.getUrlServer() + POST_GET_ATTENDANCE;
    }

    public String getPOST_ABSENCE_LOG_URL() {
        return myCamuApp.getUrlServer() + POST_ABSENCE_LOG_URL;
    }

    public String getPOST_EXAM_DETAILS_URL() {
        return myCamuApp.getUrlServer() + POST_EXAM_DETAILS_URL;
    }

    public String getPOST_HOLIDAY_EVENTS_URL() {
        return myCamuApp.getUrlServer() + POST_HOLIDAY_EVENTS_URL;
    }

    public String getGET_BILLS_STUDENT_URL() {
        return myCamuApp.getUrlServer() + GET_BILLS_STUDENT_URL;
    }

    public String getPOST_TIMETABLE_GET_URL() {
        return myCamuApp.getUrlServer() + POST_TIMETABLE_GET_URL;
    }

    public String getPOST_GET_STUDENT_TIMETABLE_URL() {
        return myCamuApp.getUrlServer() + POST_GET_STUDENT_TIMETABLE_URL;
    }

    public String getPOST_UPDATE_LOGIN_URL() {
        return myCamuApp.getUrlServer() + POST_UPDATE_LOGIN_URL;
    }

    public String getPOST_CCE_REPORT_BY_SCHDL() {
        return myCamuApp.getUrlServer() + POST_CCE_REPORT_BY_SCHDL;
    }

    /**
     * The getter's casing and wording differ from the field POST_NOTIFICATION_URL that it returns.
     */
    public String getPOST_Notification_URL() {
        return myCamuApp.getUrlServer() + POST_NOTIFICATION_URL;
    }

    /**
     * Returns POST_CHANGE_PASSWORD_URL, although the getter uses the shorter name.
     */
    public String getPOST_CHANGE_PWD_URL() {
        return myCamuApp.getUrlServer() + POST_CHANGE_PASSWORD_URL;
    }

    public String getPOST_GET_TRANSPORT_ROUTES() {
        return myCamuApp.getUrlServer() + POST_GET_TRANSPORT_ROUTES_URL;
    }

    /**
     * Returns a path that ends in a slash, so the caller appends the final segment.
     */
    public String get_GET_TRANSPORT_CONFIG() {
        return myCamuApp.getUrlServer() + GET_TRANSPORT_CONFIG_URL;
    }

    public String getPOST_INITIALIZE_PAYMENT() {
        return myCamuApp.getUrlServer() + POST_INITIALIZE_PAYMENT;
    }

    public String getPOST_ON_PAYMENT_RESPONSE() {
        return myCamuApp.getUrlServer() + POST_ON_PAYMENT_RESPONSE;
    }

    public String getPOST_REPLY_MESSAGE_URL() {
        return myCamuApp.getUrlServer() + POST_REPLY_MESSAGE_URL;
    }

    public String getPOST_UPDATE_READSTATUS() {
        return myCamuApp.getUrlServer() + POST_UPDATE_READSTATUS;
    }

    public String getPOST_STUDENT_UPDATE() {
        return myCamuApp.getUrlServer() + POST_STUDENT_UPDATE;
    }

    public String getPOST_STUDENT_UPDATE_INPROGRESS() {
        return myCamuApp.getUrlServer() + POST_STUDENT_UPDATE_INPROGRESS;
    }

    public String getPOST_ATTACHMENT_UPLOAD_URL() {
        return myCamuApp.getUrlServer() + POST_ATTACHMENT_UPLOAD_URL;
    }

    public String getGET_ANNOUNCEMENT_ATTACHMENT_URL() {
        return myCamuApp.getUrlServer() + GET_ANNOUNCEMENT_ATTACHMENT_URL;
    }

    public String getPOST_GET_EXAM_RESULT() {
        return myCamuApp.getUrlServer() + POST_GET_EXAM_RESULT;
    }

    public String getPOST_GET_GALLERY_IMAGE() {
        return myCamuApp.getUrlServer() + POST_GET_GALLERY_IMAGE;
    }

    /**
     * The name says POST_INSTITUTE, but the getter returns GET_INSTITUTE_DETAILS_URL.
     */
    public String getPOST_INSTITUTE() {
        return myCamuApp.getUrlServer() + GET_INSTITUTE_DETAILS_URL;
    }

    public String getPOST_GET_VIEW_STATUS() {
        return myCamuApp.getUrlServer() + POST_GET_VIEW_STATUS;
    }

    public String getPOST_GET_BILLING_DETAILS() {
        return myCamuApp.getUrlServer() + POST_GET_BILLING_DETAILS;
    }

    /**
     * Returns GET_LEAVE_MANAGEMENT_URL despite the POST prefix in the getter's name.
     */
    public String getPOST_LEAVE_MANAGEMENT() {
        return myCamuApp.getUrlServer() + GET_LEAVE_MANAGEMENT_URL;
    }

    public String getPOST_MOBILE_USER_REGISTRATION_URL() {
        return myCamuApp.getUrlServer() + POST_MOBILE_USER_REGISTRATION_URL;
    }

    public String getPOST_MOBILE_USER_REGISTRATION_REMOVE_URL() {
        return myCamuApp.getUrlServer() + POST_MOBILE_USER_REGISTRATION_REMOVE_URL;
    }

    public String getPOST_APPLY_LEAVE_URL() {
        return myCamuApp.getUrlServer() + POST_APPLY_LEAVE_URL;
    }

    /**
     * The path ends in a slash, so the result is incomplete until the caller adds a segment.
     */
    public String getPOST_CANCEL_LEAVE_URL() {
        return myCamuApp.getUrlServer() + POST_CANCEL_LEAVE_URL;
    }

    /**
     * Reads the non-final field at call time.
     */
    public String getURL_BILL_PAYMENT_INITIALIZE() {
        return myCamuApp.getUrlServer() + URL_BILL_PAYMENT_INITIALIZE;
    }

    /**
     * Prefixes a public static path. The same relative path stays available through the field
     * directly.
     */
    public String getPOST_CHECK_APP_VERSION() {
        return myCamuApp.getUrlServer() + POST_CHECK_APP_VERSION;
    }

    public String getPOST_BLOODGROUP_URL() {
        return myCamuApp.getUrlServer() + POST_BLOODGROUP_URL;
    }

    public String getPOST_STUDENT_PROGRESSION_URL() {
        return myCamuApp.getUrlServer() + POST_STUDENT_PROGRESSION_URL;
    }

    public String getGET_NETWORK_STATUS() {
        return myCamuApp.getUrlServer() + GET_NETWORK_STATUS;
    }

    public String getGET_MY_APPOINTMENTS() {
        return myCamuApp.getUrlServer() + GET_MY_APPOINTMENTS;
    }

    public String getPOST_GET_STFF_BYINID() {
        return myCamuApp.getUrlServer() + POST_GET_STFF_BYINID;
    }

    public String getPOST_GET_STFF_N_SUBJ_BYINID() {
        return myCamuApp.getUrlServer() + POST_GET_STFF_N_SUBJ_BYINID;
    }

    public String getPOST_GET_VISCON_DATA() {
        return myCamuApp.getUrlServer() + POST_GET_VISCON_DATA;
    }

    public String getPOST_GET_DAYS_OF_APPNT() {
        return myCamuApp.getUrlServer() + POST_GET_DAYS_OF_APPNT;
    }

    public String getPOST_GET_SLOTS_OF_DAY() {
        return myCamuApp.getUrlServer() + POST_GET_SLOTS_OF_DAY;
    }

    public String getPOST_BOOK_APNT() {
        return myCamuApp.getUrlServer() + POST_BOOK_APNT;
    }

    public String getPOST_GET_APPNT_LIST() {
        return myCamuApp.getUrlServer() + POST_GET_APPNT_LIST;
    }

    public String getPOST_CANCEL_APPNT() {
        return myCamuApp.getUrlServer() + POST_CANCEL_APPNT;
    }

    public String getGET_MESSAGE_ADUIO() {
        return myCamuApp.getUrlServer() + GET_MESSAGE_ADUIO;
    }

    public String getPOST_TEACHING_CONTENT() {
        return myCamuApp.getUrlServer() + POST_TEACHING_CONTENT;
    }

    public String getPOST_TEACHING_SUBJECT_DETAILS() {
        return myCamuApp.getUrlServer() + POST_TEACHING_SUBJECT_DETAILS;
    }

    /**
     * The getter repeats GET in its name, but it returns POST_GET_UNREAD_COUNT.
     */
    public String getPOST_GET_GET_UNREAD_COUNT() {
        return myCamuApp.getUrlServer() + POST_GET_UNREAD_COUNT;
    }

    public String getURL_POST_GET_AWSCONFIGURATION() {
        return myCamuApp.getUrlServer() + URL_POST_GET_AWSCONFIGURATION;
    }

    public String getURL_INITIALIZE_FILE_UPLOAD() {
        return myCamuApp.getUrlServer() + URL_INITIALIZE_FILE_UPLOAD;
    }

    public String getURL_GET_GROUPCHAT_LIST_BY_STUID() {
        return myCamuApp.getUrlServer() + URL_GET_GROUPCHAT_LIST_BY_STUID;
    }

    public String getURL_POST_GROUP_CHAT_SENT_MSG() {
        return myCamuApp.getUrlServer() + URL_POST_GROUP_CHAT_SENT_MSG;
    }

    public String getURL_GET_CHATS_BY_GROUPID() {
        return myCamuApp.getUrlServer() + URL_GET_CHATS_BY_GROUPID;
    }

    public String getURL_GET_CHAT_INFO() {
        return myCamuApp.getUrlServer() + URL_GET_CHAT_INFO;
    }

    public String getURL_GET_LOG_OUT() {
        return myCamuApp.getUrlServer() + URL_GET_LOG_OUT;
    }

    /**
     * Prefixes the public static LOGIN_URL, so LOGIN_URL alone stays relative.
     */
    public String getLOGIN_URL() {
        return myCamuApp.getUrlServer() + LOGIN_URL;
    }

    public String getURL_GET_PROFILE_INFO() {
        return myCamuApp.getUrlServer() + URL_GET_PROFILE_INFO;
    }

    public String getURL_GET_CAMU_ATTACHMENT() {
        return myCamuApp.getUrlServer() + URL_GET_CAMU_ATTACHMENT;
    }

    public String getURL_GET_BUSATTENDANCE() {
        return myCamuApp.getUrlServer() + URL_GET_BUSATTENDANCE;
    }

    public String getURL_GET_IMAGE_ATTACHMENT() {
        return myCamuApp.getUrlServer() + URL_GET_IMAGE_ATTACHMENT;
    }

    public String getPOST_IMAGE_ATTACHMENT_UPLOAD_URL() {
        return myCamuApp.getUrlServer() + POST_IMAGE_ATTACHMENT_UPLOAD_URL;
    }

    /**
     * Prefixes only the trailing-slash variant. POST_STUNDET_PIN_SERACH_PIN has no counterpart
     * here.
     */
    public String getGET_STUNDET_PIN_SERACH_PIN() {
        return myCamuApp.getUrlServer() + GET_STUNDET_PIN_SERACH_PIN;
    }

    public String getURL_GET_GOOGLE_AUTH_CONFIG() {
        return myCamuApp.getUrlServer() + URL_GET_GOOGLE_AUTH_CONFIG;
    }

    public String getPOST_GET_MESSAGE_URL() {
        return myCamuApp.getUrlServer() + POST_GET_MESSAGE_URL;
    }

    public String getPOST_GETASSIGNMENTS_URL() {
        return myCamuApp.getUrlServer() + POST_GETASSIGNMENTS_URL;
    }

    public String getPOST_REGISTRATION_URL() {
        return myCamuApp.getUrlServer() + POST_REGISTRATION_URL;
    }

    /**
     * Returns the application object captured at construction, not a fresh getInstance() result.
     * It is the same object every URL getter on this instance reads its base address from.
     */
    public MyCamuApplication getMyCamuApp() {
        return myCamuApp;
    }

    public String getURL_POST_ENROLL_SUBJECT_REQ() {
        return myCamuApp.getUrlServer() + URL_POST_ENROLL_SUBJECT_REQ;
    }

    public String getURL_POST_CANCEL_REQUEST_ENROLL_WITHDRAW() {
        return myCamuApp.getUrlServer() + URL_POST_CANCEL_REQUEST_ENROLL_WITHDRAW;
    }

    public String getURL_POST_GET_SLOT_CAPACITY() {
        return myCamuApp.getUrlServer() + URL_POST_GET_SLOT_CAPACITY;
    }

    public String getURL_POST_CHECK_PREREQ_CONFLICT() {
        return myCamuApp.getUrlServer() + URL_POST_CHECK_PREREQ_CONFLICT;
    }

    public String getPOST_GET_ALL_ENROLLED_SUBJECTS() {
        return myCamuApp.getUrlServer() + POST_GET_ALL_ENROLLED_SUBJECTS;
    }

    public String getPOST_GET_CURRENT_ENROLLMENT_DTLS() {
        return myCamuApp.getUrlServer() + POST_GET_CURRENT_ENROLLMENT_DTLS;
    }

    /**
     * Returns the same full address as getPOST_GET_ENRLL_SUBJ_DESC, because both fields hold the
     * same path.
     */
    public String getPOST_GET_ENROLL_SUBJ_ATTCH() {
        return myCamuApp.getUrlServer() + POST_GET_ENROLL_SUBJ_ATTCH;
    }

    public String getPOST_GET_ALL_OFFERED_COURSES() {
        return myCamuApp.getUrlServer() + POST_GET_ALL_OFFERED_COURSES;
    }

    public String getPOST_GET_COMPLETED_COURSES() {
        return myCamuApp.getUrlServer() + POST_GET_COMPLETED_COURSES;
    }

    public String getPOST_CHECK_CO_REQ() {
        return myCamuApp.getUrlServer() + POST_CHECK_CO_REQ;
    }

    /**
     * Equal in result to getPOST_GET_ENROLL_SUBJ_ATTCH. The string ends in a slash, ready for an
     * appended segment.
     */
    public String getPOST_GET_ENRLL_SUBJ_DESC() {
        return myCamuApp.getUrlServer() + POST_GET_ENRLL_SUBJ_DESC;
    }


    public String getURL_GET_ALLTYPE_ENROLLED_SUBJECTS() {
        return myCamuApp.getUrlServer() + URL_GET_ALLTYPE_ENROLLED_SUBJECTS;
    }


    public String getURL_GET_STUDENT_SERVICE() {
        return myCamuApp.getUrlServer() + URL_GET_STUDENT_SERVICE;
    }

    public String getURL_GET_STUDENT_SERVC_CAT() {
        return myCamuApp.getUrlServer() + URL_GET_STUDENT_SERVC_CAT;
    }

    public String getURL_GET_UPLOAD_CAMU_ATTACHMENT() {
        return myCamuApp.getUrlServer() + URL_GET_UPLOAD_CAMU_ATTACHMENT;
    }

    public String getURL_CREATE_STUDENT_SERVICE() {
        return myCamuApp.getUrlServer() + URL_CREATE_STUDENT_SERVICE;
    }

    public String getURL_CHECK_STUD_OVERDUE_AMOUNT() { return myCamuApp.getUrlServer() + URL_CHECK_STUD_OVERDUE_AMOUNT; }

    public String getURL_RE_SUBMIT_STUD_SERVICE() {
        return myCamuApp.getUrlServer() + URL_RE_SUBMIT_STUD_SERVICE;
    }

    public String getURL_GET_STUDENT_SERVICE_DETAILS_BY_SERVICE_ID() {
        return myCamuApp.getUrlServer() + URL_GET_STUDENT_SERVICE_DETAILS_BY_SERVICE_ID;
    }

    /**
     * The only getter in this group whose path ends in a slash. The caller supplies the trailing
     * segment.
     */
    public String getURL_GET_SUB_CHAPTER_DETAILS() {
        return myCamuApp.getUrlServer() + URL_GET_SUB_CHAPTER_DETAILS;
    }

    public String getURL_POST_RECORD_ATTENDANCE() {
        return myCamuApp.getUrlServer() + URL_POST_RECORD_ATTENDANCE;
    }

    public String getURL_POST_ASSIGNMENT_SUBMIT() {
        return myCamuApp.getUrlServer() + URL_POST_ASSIGNMENT_SUBMIT;
    }

    public String getURL_POST_ASSIGNMENT_ATTACHMENTS_UPDATE() {
        return myCamuApp.getUrlServer() + URL_POST_ASSIGNMENT_ATTACHMENTS_UPDATE;
    }

    public String getURL_GET_ASSIGNMENT_SUBJECTS() {
        return myCamuApp.getUrlServer() + URL_GET_ASSIGNMENT_SUBJECTS;
    }

    public String getURL_POST_GET_CLEARANCE_SYSTEM() {
        return myCamuApp.getUrlServer() + URL_POST_GET_CLEARANCE_SYSTEM;
    }

    public String getURL_POST_GET_CLEARANCE_SYSTEM_DETAILS_BY_IDS() {
        return myCamuApp.getUrlServer() + URL_POST_GET_CLEARANCE_SYSTEM_DETAILS_BY_IDS;
    }

    public String getURL_POST_CREATE_CLEARANCE_SYSTEM_LOG() {
        return myCamuApp.getUrlServer() + URL_POST_CREATE_CLEARANCE_SYSTEM_LOG;
    }

    /**
     * Prefixes a public static path that callers could also read raw and relative.
     */
    public String getURL_UPDATE_CURRENT_STUD_MENUS() {
        return myCamuApp.getUrlServer() + URL_UPDATE_CURRENT_STUD_MENUS;
    }

    /**
     * The getter's name mentions STUDENT, but it returns the field URL_POST_ID_CARD.
     */
    public String getURL_POST_STUDENT_ID_CARD() {
        return myCamuApp.getUrlServer() + URL_POST_ID_CARD;
    }

    /**
     * Returns the public static UPLOAD_LEAVE_DOCS, despite the differently named getter.
     */
    public String getURL_POST_LEAVE_DOCS() {
        return myCamuApp.getUrlServer() + UPLOAD_LEAVE_DOCS;
    }
}
