/*
 * Groups billing data for one category: ids and names, whole-number totals, status strings and
 * flags, plus lists of PyrOutStdng and Bill entries. Each field is private and reached through its
 * getter and setter. None of the setters checks or derives values, so totals set here are not
 * recomputed from the lists. It implements Serializable, so Java serialization also writes both
 * lists and their elements, which must then be serializable themselves.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class GroupBillingCategoryWise implements Serializable {
    private String ctgryStatus;

    /**
     * These accessors for billGrpCtgryId and billGrpCtgryNm come before the fields they use, which
     * Java allows within a class body.
     */
    public String getBillGrpCtgryId() {
        return billGrpCtgryId;
    }

    public void setBillGrpCtgryId(String billGrpCtgryId) {
        this.billGrpCtgryId = billGrpCtgryId;
    }

    public String getBillGrpCtgryNm() {
        return billGrpCtgryNm;
    }

    public void setBillGrpCtgryNm(String billGrpCtgryNm) {
        this.billGrpCtgryNm = billGrpCtgryNm;
    }

    private String billGrpCtgryId;
    private String billGrpCtgryNm;
    /**
     * Amounts are int and start at 0, so they hold whole units only. A fractional amount must be
     * rounded before it is set, and a value beyond int range cannot be stored.
     */
    private int ttlSchdlAmnt = 0;
    private int ttlOtStdng = 0;
    private int pybleOtStdng = 0;
    private String BillItemCtgry;
    private String BillItemCtgryNm;
    private String pymntStatus;
    /**
     * isSelected starts true, so a new category counts as selected until setSelected(false) is
     * called; isStudSrvcBill, blItRs and isShowStar start false.
     */
    private boolean isSelected = true;
    private int ttlPndng = 0;
    private int ttlPyblAmnt = 0;
    /**
     * Both lists are null until their setters run, and the setters store the given reference
     * without copying it.
     */
    private List<PyrOutStdng> pyrOutStdng;
    private List<Bill> blItmDtls;
    private boolean isStudSrvcBill = false;
    /**
     * isOnlineFee is a String rather than a boolean, so callers compare its text and must allow
     * for null.
     */
    private String isOnlineFee;
    private boolean blItRs = false;
    private String repId;
    private boolean isShowStar = false;

    public String getBillItemCtgry() {
        return BillItemCtgry;
    }

    public String getBillItemCtgryNm() {
        return BillItemCtgryNm;
    }

    public List<Bill> getBlItmDtls() {
        return blItmDtls;
    }

    public String getCtgryStatus() {
        return ctgryStatus;
    }

    public String getIsOnlineFee() {
        return isOnlineFee;
    }

    public int getPybleOtStdng() {
        return pybleOtStdng;
    }

    public String getPymntStatus() {
        return pymntStatus;
    }

    public List<PyrOutStdng> getPyrOutStdng() {
        return pyrOutStdng;
    }

    public String getRepId() {
        return repId;
    }

    public int getTtlOtStdng() {
        return ttlOtStdng;
    }

    public int getTtlPndng() {
        return ttlPndng;
    }

    public int getTtlPyblAmnt() {
        return ttlPyblAmnt;
    }

    public int getTtlSchdlAmnt() {
        return ttlSchdlAmnt;
    }

    public boolean isBlItRs() {
        return blItRs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowStar() {
        return isShowStar;
    }

    public boolean isStudSrvcBill() {
        return isStudSrvcBill;
    }

    public void setBillItemCtgry(String billItemCtgry) {
        BillItemCtgry = billItemCtgry;
    }

    public void setBillItemCtgryNm(String billItemCtgryNm) {
        BillItemCtgryNm = billItemCtgryNm;
    }

    public void setBlItRs(boolean blItRs) {
        this.blItRs = blItRs;
    }

    public void setBlItmDtls(List<Bill> blItmDtls) {
        this.blItmDtls = blItmDtls;
    }

    public void setCtgryStatus(String ctgryStatus) {
        this.ctgryStatus = ctgryStatus;
    }

    public void setIsOnlineFee(String isOnlineFee) {
        this.isOnlineFee = isOnlineFee;
    }

    public void setPybleOtStdng(int pybleOtStdng) {
        this.pybleOtStdng = pybleOtStdng;
    }

    public void setPymntStatus(String pymntStatus) {
        this.pymntStatus = pymntStatus;
    }

    public void setPyrOutStdng(List<PyrOutStdng> pyrOutStdng) {
        this.pyrOutStdng = pyrOutStdng;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowStar(boolean showStar) {
        isShowStar = showStar;
    }

    public void setStudSrvcBill(boolean studSrvcBill) {
        isStudSrvcBill = studSrvcBill;
    }

    public void setTtlOtStdng(int ttlOtStdng) {
        this.ttlOtStdng = ttlOtStdng;
    }

    public void setTtlPndng(int ttlPndng) {
        this.ttlPndng = ttlPndng;
    }

    public void setTtlPyblAmnt(int ttlPyblAmnt) {
        this.ttlPyblAmnt = ttlPyblAmnt;
    }

    public void setTtlSchdlAmnt(int ttlSchdlAmnt) {
        this.ttlSchdlAmnt = ttlSchdlAmnt;
    }
}
