/*
 * Groups a boolean, two Strings and a list of PreRequisite entries into one Serializable object
 * with no logic.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class PreReqResData implements Serializable {

    /**
     * A primitive boolean, so it reads false when never set. The isCGPALess/setCGPALess pair
     * follows the JavaBeans pattern for a boolean property named CGPALess.
     */
    private boolean isCGPALess;
    private String MinReq;
    private List<PreRequisite> prereq;
    private String warnMsg;

    public String getMinReq() {
        return MinReq;
    }

    public List<PreRequisite> getPrereq() {
        return prereq;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    public boolean isCGPALess() {
        return isCGPALess;
    }

    public void setCGPALess(boolean CGPALess) {
        isCGPALess = CGPALess;
    }

    public void setMinReq(String minReq) {
        MinReq = minReq;
    }

    public void setPrereq(List<PreRequisite> prereq) {
        this.prereq = prereq;
    }

    public void setWarnMsg(String warnMsg) {
        this.warnMsg = warnMsg;
    }
}
