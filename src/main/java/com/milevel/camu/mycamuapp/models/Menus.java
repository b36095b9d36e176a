/*
 * Menu switches. Each code constant is a string equal to the name of the boolean field for the
 * same menu; for example, assessmentCode is "Assemnt", matching the field Assemnt. The constructor
 * sets every flag to false. Only CceReport, StudSrvc and RSLT_BTN have setters, so the other flags
 * change only through same-package code or field-level filling. The static getters return the
 * constants unchanged.
 */
package com.milevel.camu.mycamuapp.models;

public class Menus {
    /**
     * Each of these 25 codes equals the name of one boolean field below. Renaming a field or a
     * code without the other breaks that correspondence.
     */
    public static final String assessmentCode = "Assemnt";
    public static final String holidayCode = "Holdys";
    public static final String timeTableCode = "TimeTable";
    public static final String assignmentCode = "Assgnmnt";
    public static final String billCode = "Bill";
    public static final String leaveCode = "Leave";
    public static final String enrolmentCode = "Enrolmnt";
    public static final String activityCode = "Activity";
    public static final String electivesCode = "Electives";
    public static final String groupsCode = "Groups";
    public static final String routesCode = "Routes";
    public static final String messageCode = "Message";
    public static final String profileCode = "Profile";
    public static final String notificationCode = "Notification";
    public static final String galleryCode = "Gallery";
    public static final String instituteCode = "Institute";
    public static final String bookAppointmentcode = "BookAppnt";
    public static final String ccereportCode = "CceReport";
    public static final String examresultbtnCode = "RSLT_BTN";
    public static final String studentServiceCode = "StudSrvc";
    /**
     * Although it lacks the Code suffix, this constant follows the same rule and equals the field
     * name ClrnceSystm.
     */
    public static final String clearanceSystem = "ClrnceSystm";
    public static final String attendanceCode = "Attdn";
    public static final String examScheduleCode = "ExmSchdl";
    public static final String examResultCode = "ExmRslt";
    public static final String teachingContentCode = "TeachCnt";
    /**
     * There is one flag per menu code, plus studentIDCard, studentCounselling and Mess, which have
     * no code constant.
     */
    private boolean Attdn;
    private  boolean Assgnmnt;
    private  boolean ExmSchdl;
    private  boolean Assemnt;
    private  boolean Holdys;
    private  boolean ExmRslt;
    private boolean TimeTable;
    private boolean TeachCnt;
    private  boolean Bill;
    private  boolean Leave;
    private  boolean Enrolmnt;
    private  boolean Activity;
    private  boolean Electives;
    private  boolean Groups;
    private  boolean Routes;
    private  boolean Message;
    private  boolean Profile;
    private  boolean Notification;
    private  boolean Gallery;
    private  boolean Institute;
    private  boolean BookAppnt;
    private  boolean CceReport;
    private  boolean RSLT_BTN;
    private  boolean StudSrvc;
    private  boolean ClrnceSystm;
    private  boolean studentIDCard;
    private  boolean studentCounselling;
    private  boolean Mess;

    /**
     * This reads the Mess field even though the getter's name differs from the field's.
     */
    public boolean isMessManagement() {
        return Mess;
    }

    public boolean isStudentCounselling() {
        return studentCounselling;
    }

    public boolean isStudentIDCard() {
        return studentIDCard;
    }

    /**
     * This assigns false to all 28 flags, the same value Java gives boolean fields by default, so
     * a new Menus starts with every flag off.
     */
    public Menus(){
        Attdn = false;
        Assgnmnt = false;
        ExmSchdl = false;
        Assemnt = false;
        Holdys = false;
        ExmRslt = false;
        TimeTable = false;
        TeachCnt = false;
        Bill = false;
        Leave = false;
        Enrolmnt = false;
        Activity = false;
        Electives = false;
        Groups = false;
        Routes = false;
        Message = false;
        Profile = false;
        Notification = false;
        Gallery = false;
        Institute = false;
        BookAppnt = false;
        CceReport = false;
        StudSrvc = false;
        RSLT_BTN = false;
        ClrnceSystm = false;
        studentIDCard = false;
        studentCounselling = false;
        Mess = false;
    }

    /**
     * This reads StudSrvc, the field named by studentServiceCode.
     */
    public boolean isService() {
        return StudSrvc;
    }

    /**
     * Storing true here is the only way, besides field-level filling, to turn CceReport on.
     */
    public void setCceReport(boolean cceReport) {
        CceReport = cceReport;
    }

    /**
     * This writes StudSrvc and pairs with isService, even though neither name matches the field.
     */
    public void setService(boolean service) {
        StudSrvc = service;
    }

    /**
     * This pairs with isRSLT_BTN. The field name equals examresultbtnCode, not examResultCode,
     * which names the separate ExmRslt flag.
     */
    public void setRSLT_BTN(boolean RSLT_BTN) {
        this.RSLT_BTN = RSLT_BTN;

    }

    /**
     * This returns the compile-time constant itself, the same value as reading ccereportCode
     * directly.
     */
    public static String getCcereportCode() {
        return ccereportCode;
    }

    public static String getExamresultbtnCode() {
        return examresultbtnCode;
    }

    public boolean isAssemnt() {
        return Assemnt;
    }

    public boolean isHoldys() {
        return Holdys;
    }

    public boolean isActivity() {
        return Activity;
    }

    public boolean isAssgnmnt() {
        return Assgnmnt;
    }

    public boolean isBill() {
        return Bill;
    }

    public boolean isElectives() {
        return Electives;
    }

    public boolean isGallery() {
        return Gallery;
    }

    public boolean isGroups() {
        return Groups;
    }

    public boolean isLeave() {
        return Leave;
    }

    public boolean isMessage() {
        return Message;
    }

    public boolean isNotification() {
        return Notification;
    }

    public boolean isProfile() {
        return Profile;
    }

    public boolean isTimeTable() {
        return TimeTable;
    }

    public boolean isTeachCnt() {
        return TeachCnt;
    }

    public boolean isBookAppnt() {
        return BookAppnt;
    }

    public boolean isCceReport() {
        return CceReport;
    }

    public boolean isClrnceSystm() {
        return ClrnceSystm;
    }

    public boolean isEnrolmnt() {
        return Enrolmnt;
    }

    public boolean isExmRslt() {
        return ExmRslt;
    }

    public boolean isExmSchdl() {
        return ExmSchdl;
    }

    public boolean isInstitute() {
        return Institute;
    }

    public boolean isRoutes() {
        return Routes;
    }

    /**
     * This reflects only setRSLT_BTN or field-level filling; it is false for a freshly built
     * Menus.
     */
    public boolean isRSLT_BTN() {
        return RSLT_BTN;

    }

    public boolean isAttdn() {
        return Attdn;
    }

    public static String getActivityCode() {
        return activityCode;
    }

    public static String getAssessmentCode() {
        return assessmentCode;
    }

    public static String getAssignmentCode() {
        return assignmentCode;
    }

    public static String getBillCode() {
        return billCode;
    }

    public static String getBookAppointmentcode() {
        return bookAppointmentcode;
    }

    public static String getClearanceSystem() {
        return clearanceSystem;
    }

    public static String getElectivesCode() {
        return electivesCode;
    }

    public static String getEnrolmentCode() {
        return enrolmentCode;
    }

    public static String getExamResultCode() {
        return examResultCode;
    }

    public static String getExamScheduleCode() {
        return examScheduleCode;
    }

    public static String getGalleryCode() {
        return galleryCode;
    }

    public static String getGroupsCode() {
        return groupsCode;
    }

    public static String getHolidayCode() {
        return holidayCode;
    }

    public static String getInstituteCode() {
        return instituteCode;
    }

    public static String getLeaveCode() {
        return leaveCode;
    }

    public static String getMessageCode() {
        return messageCode;
    }

    public static String getNotificationCode() {
        return notificationCode;
    }

    public static String getProfileCode() {
        return profileCode;
    }

    public static String getRoutesCode() {
        return routesCode;
    }

    public static String getStudentServiceCode() {
        return studentServiceCode;
    }

    public static String getTeachingContentCode() {
        return teachingContentCode;
    }

    public static String getTimeTableCode() {
        return timeTableCode;
    }

    /**
     * Unlike the other code getters, this is an instance method, so it needs a Menus object. It
     * still returns the static constant attendanceCode.
     */
    public String getAttendanceCode() {
        return attendanceCode;
    }
}
