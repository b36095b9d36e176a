/*
 * Institution profile: a name, an address, staff contact details and a receipt image id. It also
 * holds a phone number, an email, a contact name and a Boolean Isshow flag for each of eight
 * offices (enquiry, chairman, grievance, admissions, billing, placement, transport and ragging).
 * Every accessor only stores or returns its field, so nothing is validated or formatted. The flags
 * are independent of whether the matching contact data is present.
 */
package com.milevel.camu.mycamuapp.models;

public class InstitueDetails {

    private String Name;
    /**
     * The contact fields come in groups by office prefix. For example, EnqryEmail and EnqryPhnNo
     * here pair with EnqrycntNm and IsshowEnqry further down.
     */
    private String EnqryEmail;
    private String EnqryPhnNo;
    private String ChrmnPhnNo;
    private String ChrmnEmail;
    private String GrvncePhnNo;
    private String GrvnceEmail;
    /**
     * This holds only a string identifier for the receipt image, not image data.
     */
    private String ReceiptImgID;
    private String AdmsnPhnNo;
    private String AdmsnEmail;
    private String BlingPhnNo;
    private String BillingEmail;
    private String PlcmntPhnNo;
    private String PlcmntEmail;
    private String TransptPhnNo;
    private String TransptEmail;
    private String RagingPhnNo;
    private String RagingEmail;
    /**
     * This is null until setAddress is called. The object is stored by reference, so later changes
     * to the passed AddressDetails show through getAddress.
     */
    private AddressDetails address;

    /**
     * The contact names match the phone and email fields above by prefix. For example, ChrmnCntNm
     * goes with ChrmnPhnNo, ChrmnEmail and IsshowChrmn.
     */
    private String ChrmnCntNm;
    private String GrvncecntNm;
    private String EnqrycntNm;
    private String AdmsncntNm;
    private String BillingcntNm;
    private String PlcmntCntNm;
    private String TransptCntNm;
    private String RagingCntNm;
    /**
     * The staff phone and staff name have no Isshow flag of their own.
     */
    private String StaffPhNo;
    private String StaffNm;

    /**
     * The flags are boxed Boolean values that start at true, so a flag never set reads true. A
     * setter given null stores null, and unboxing that into a boolean throws NullPointerException.
     */
    private Boolean IsshowBilling = true;

    private Boolean IsshowAdmsn = true;

    private Boolean IsshowChrmn = true;

    private Boolean IsshowEnqry = true;

    private Boolean IsshowGrivnce = true;

    private Boolean IsshowRagport = true;

    private Boolean IsshowTranspt = true;

    private Boolean Isshowplcmsnt = true;

    /**
     * This returns the same AddressDetails instance held here, or null if setAddress was never
     * called.
     */
    public AddressDetails getAddress() {
        return address;
    }

    public String getAdmsnEmail() {
        return AdmsnEmail;
    }

    public String getAdmsnPhnNo() {
        return AdmsnPhnNo;
    }

    public String getAdmsncntNm() {
        return AdmsncntNm;
    }

    public String getBillingEmail() {
        return BillingEmail;
    }

    public String getBillingcntNm() {
        return BillingcntNm;
    }

    public String getBlingPhnNo() {
        return BlingPhnNo;
    }

    public String getChrmnCntNm() {
        return ChrmnCntNm;
    }

    public String getChrmnEmail() {
        return ChrmnEmail;
    }

    public String getChrmnPhnNo() {
        return ChrmnPhnNo;
    }

    public String getEnqryEmail() {
        return EnqryEmail;
    }

    public String getEnqryPhnNo() {
        return EnqryPhnNo;
    }

    public String getEnqrycntNm() {
        return EnqrycntNm;
    }

    public String getGrvnceEmail() {
        return GrvnceEmail;
    }

    public String getGrvncePhnNo() {
        return GrvncePhnNo;
    }

    public String getGrvncecntNm() {
        return GrvncecntNm;
    }

    public String getTransptEmail() {
        return TransptEmail;
    }

    public String getTransptPhnNo() {
        return TransptPhnNo;
    }

    /**
     * This returns the stored Boolean as it is, possibly null.
     * Boolean.TRUE.equals(getIsshowAdmsn()) treats null as false without risking an unboxing
     * exception; the same applies to the other seven flag getters.
     */
    public Boolean getIsshowAdmsn() {
        return IsshowAdmsn;
    }

    public Boolean getIsshowBilling() {
        return IsshowBilling;
    }

    public Boolean getIsshowChrmn() {
        return IsshowChrmn;
    }

    public Boolean getIsshowEnqry() {
        return IsshowEnqry;
    }

    public Boolean getIsshowGrivnce() {
        return IsshowGrivnce;
    }

    public Boolean getIsshowRagport() {
        return IsshowRagport;
    }

    public Boolean getIsshowTranspt() {
        return IsshowTranspt;
    }

    public Boolean getIsshowplcmsnt() {
        return Isshowplcmsnt;
    }

    /**
     * This returns whatever setName last stored, and null before any call.
     */
    public String getName() {
        return Name;
    }

    public String getPlcmntCntNm() {
        return PlcmntCntNm;
    }

    public String getPlcmntEmail() {
        return PlcmntEmail;
    }

    public String getPlcmntPhnNo() {
        return PlcmntPhnNo;
    }

    public String getRagingCntNm() {
        return RagingCntNm;
    }

    public String getRagingEmail() {
        return RagingEmail;
    }

    public String getRagingPhnNo() {
        return RagingPhnNo;
    }

    /**
     * This returns the stored identifier unchanged; nothing here checks that it refers to an
     * existing image.
     */
    public String getReceiptImgID() {
        return ReceiptImgID;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public String getStaffPhNo() {
        return StaffPhNo;
    }

    public String getTransptCntNm() {
        return TransptCntNm;
    }

    /**
     * This keeps the reference itself, so passing null clears the address.
     */
    public void setAddress(AddressDetails address) {
        this.address = address;
    }

    public void setAdmsnEmail(String admsnEmail) {
        AdmsnEmail = admsnEmail;
    }

    public void setAdmsnPhnNo(String admsnPhnNo) {
        AdmsnPhnNo = admsnPhnNo;
    }

    public void setAdmsncntNm(String admsncntNm) {
        AdmsncntNm = admsncntNm;
    }

    public void setBillingEmail(String billingEmail) {
        BillingEmail = billingEmail;
    }

    public void setBillingcntNm(String billingcntNm) {
        BillingcntNm = billingcntNm;
    }

    public void setBlingPhnNo(String blingPhnNo) {
        BlingPhnNo = blingPhnNo;
    }

    public void setChrmnCntNm(String chrmnCntNm) {
        ChrmnCntNm = chrmnCntNm;
    }

    public void setChrmnEmail(String chrmnEmail) {
        ChrmnEmail = chrmnEmail;
    }

    public void setChrmnPhnNo(String chrmnPhnNo) {
        ChrmnPhnNo = chrmnPhnNo;
    }

    public void setEnqryEmail(String enqryEmail) {
        EnqryEmail = enqryEmail;
    }

    public void setEnqryPhnNo(String enqryPhnNo) {
        EnqryPhnNo = enqryPhnNo;
    }

    public void setEnqrycntNm(String enqrycntNm) {
        EnqrycntNm = enqrycntNm;
    }

    public void setGrvnceEmail(String grvnceEmail) {
        GrvnceEmail = grvnceEmail;
    }

    public void setGrvncePhnNo(String grvncePhnNo) {
        GrvncePhnNo = grvncePhnNo;
    }

    public void setGrvncecntNm(String grvncecntNm) {
        GrvncecntNm = grvncecntNm;
    }

    /**
     * The setter parameter names differ from the field names (showAdmissions writes IsshowAdmsn).
     * Each flag setter stores its value as given, null included.
     */
    public void setIsshowAdmsn(Boolean showAdmissions) {
        IsshowAdmsn = showAdmissions;
    }

    public void setIsshowBilling(Boolean showBilling) {
        IsshowBilling = showBilling;
    }

    public void setIsshowChrmn(Boolean showChairman) {
        IsshowChrmn = showChairman;
    }

    public void setIsshowEnqry(Boolean showEnquiry) {
        IsshowEnqry = showEnquiry;
    }

    public void setIsshowGrivnce(Boolean showGrievance) {
        IsshowGrivnce = showGrievance;
    }

    public void setIsshowRagport(Boolean showRagging) {
        IsshowRagport = showRagging;
    }

    public void setIsshowTranspt(Boolean showTransport) {
        IsshowTranspt = showTransport;
    }

    /**
     * This writes Isshowplcmsnt, which is read back by getIsshowplcmsnt.
     */
    public void setIsshowplcmsnt(Boolean showPlacements) {
        Isshowplcmsnt = showPlacements;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPlcmntCntNm(String plcmntCntNm) {
        PlcmntCntNm = plcmntCntNm;
    }

    public void setPlcmntEmail(String plcmntEmail) {
        PlcmntEmail = plcmntEmail;
    }

    public void setPlcmntPhnNo(String plcmntPhnNo) {
        PlcmntPhnNo = plcmntPhnNo;
    }

    public void setRagingCntNm(String ragingCntNm) {
        RagingCntNm = ragingCntNm;
    }

    public void setRagingEmail(String ragingEmail) {
        RagingEmail = ragingEmail;
    }

    public void setRagingPhnNo(String ragingPhnNo) {
        RagingPhnNo = ragingPhnNo;
    }

    public void setReceiptImgID(String receiptImgID) {
        ReceiptImgID = receiptImgID;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }

    public void setStaffPhNo(String staffPhNo) {
        StaffPhNo = staffPhNo;
    }

    public void setTransptCntNm(String transptCntNm) {
        TransptCntNm = transptCntNm;
    }

    public void setTransptEmail(String transptEmail) {
        TransptEmail = transptEmail;
    }

    public void setTransptPhnNo(String transptPhnNo) {
        TransptPhnNo = transptPhnNo;
    }
}
