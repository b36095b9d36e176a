/*
 * Carries one bill item as a Serializable bean. It holds amounts, identifiers, due and status text
 * as Strings, a list of BillOutstandingPayer rows, and several boolean flags with fixed defaults.
 * Nothing is computed: each getter returns the stored value and each setter overwrites it.
 * Serialization also reaches the payer list, which works because BillOutstandingPayer is itself
 * Serializable.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bill implements Serializable {
    /**
     * Amnt is a nullable Double, unlike PendingAmount and SchdAmount, which are Strings.
     * Arithmetic on those needs parsing, while Amnt needs a null check before unboxing.
     */
    private Double Amnt;
    private String BillItemCtgry;
    private String BillItemCtgryNm;
    private String BillItemDesc;
    private String BillItemId;
    private String BillNo;
    private String CmID;
    private String DueDate;
    private String MoAt;
    /**
     * Starts as an empty ArrayList, so getOutstandingPayer can be iterated on a new Bill without a
     * null check. setOutstandingPayer replaces the reference and can put null back.
     */
    private List<BillOutstandingPayer>OutstandingPayer=new ArrayList<>();
    private String PendingAmount;
    private String Rsn;
    private String SchdAmount;
    private String SchdStatus;
    private String StudID;
    private String billGrpCtgryId;
    private String billGrpCtgryNm;
    /**
     * isOnlineFee, isOverDue and isView are Strings, not booleans, so callers test their text
     * rather than a true or false value. They stay null until set.
     */
    private String isOnlineFee;
    private String isOverDue;
    private String isView;
    private String onPaySt;
    private String repId;
    /**
     * Defaults to true, so a new Bill counts as selected until setSelected(false). isEmi,
     * incRestcPay, isStudSrvcBill and blItRs all start false.
     */
    private boolean isSelected=true;
    private boolean isEmi=false;
    private boolean incRestcPay=false;

    private boolean isStudSrvcBill=false;

    /**
     * Reads blItRs, which is declared below these accessors. Field order does not matter to Java,
     * and the field starts false.
     */
    public boolean isBlItRs() {
        return blItRs;
    }

    public void setBlItRs(boolean blItRs) {
        this.blItRs = blItRs;
    }

    private boolean blItRs=false;

    public Double getAmnt() {
        return Amnt;
    }

    public String getBillGrpCtgryId() {
        return billGrpCtgryId;
    }

    public String getBillGrpCtgryNm() {
        return billGrpCtgryNm;
    }

    public String getBillItemCtgry() {
        return BillItemCtgry;
    }

    public String getBillItemCtgryNm() {
        return BillItemCtgryNm;
    }

    public String getBillItemDesc() {
        return BillItemDesc;
    }

    public String getBillItemId() {
        return BillItemId;
    }

    public String getBillNo() {
        return BillNo;
    }

    public String getCmID() {
        return CmID;
    }

    public String getDueDate() {
        return DueDate;
    }

    public String getIsOnlineFee() {
        return isOnlineFee;
    }

    public String getIsOverDue() {
        return isOverDue;
    }

    public String getIsView() {
        return isView;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getOnPaySt() {
        return onPaySt;
    }

    public List<BillOutstandingPayer> getOutstandingPayer() {
        return OutstandingPayer;
    }

    public String getPendingAmount() {
        return PendingAmount;
    }

    public String getRepId() {
        return repId;
    }

    public String getRsn() {
        return Rsn;
    }

    public String getSchdAmount() {
        return SchdAmount;
    }

    public String getSchdStatus() {
        return SchdStatus;
    }

    public String getStudID() {
        return StudID;
    }

    /**
     * The field isEmi is paired with isEmi() and setEmi(), and isSelected and isStudSrvcBill
     * follow the same pattern. Renaming a field or accessor breaks callers that use these exact
     * names.
     */
    public boolean isEmi() {
        return isEmi;
    }

    public boolean isIncRestcPay() {
        return incRestcPay;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isStudSrvcBill() {
        return isStudSrvcBill;
    }

    public void setAmnt(Double amnt) {
        Amnt = amnt;
    }

    public void setBillGrpCtgryId(String billGrpCtgryId) {
        this.billGrpCtgryId = billGrpCtgryId;
    }

    public void setBillGrpCtgryNm(String billGrpCtgryNm) {
        this.billGrpCtgryNm = billGrpCtgryNm;
    }

    public void setBillItemCtgry(String billItemCtgry) {
        BillItemCtgry = billItemCtgry;
    }

    public void setBillItemCtgryNm(String billItemCtgryNm) {
        BillItemCtgryNm = billItemCtgryNm;
    }

    public void setBillItemDesc(String billItemDesc) {
        BillItemDesc = billItemDesc;
    }

    public void setBillItemId(String billItemId) {
        BillItemId = billItemId;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public void setCmID(String cmID) {
        CmID = cmID;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public void setEmi(boolean emi) {
        isEmi = emi;
    }

    public void setIncRestcPay(boolean incRestcPay) {
        this.incRestcPay = incRestcPay;
    }

    public void setIsOnlineFee(String isOnlineFee) {
        this.isOnlineFee = isOnlineFee;
    }

    public void setIsOverDue(String isOverDue) {
        this.isOverDue = isOverDue;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    /**
     * Stores the given reference without making a copy, so the caller and this Bill share one list
     * and edits on either side are visible to both.
     */
    public void setOutstandingPayer(List<BillOutstandingPayer> outstandingPayer) {
        OutstandingPayer = outstandingPayer;
    }

    public void setPendingAmount(String pendingAmount) {
        PendingAmount = pendingAmount;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public void setRsn(String rsn) {
        Rsn = rsn;
    }

    public void setSchdAmount(String schdAmount) {
        SchdAmount = schdAmount;
    }

    public void setSchdStatus(String schdStatus) {
        SchdStatus = schdStatus;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public void setStudSrvcBill(boolean studSrvcBill) {
        isStudSrvcBill = studSrvcBill;
    }
}
