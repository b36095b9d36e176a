/*
 * Describes one group by _id and GrpNm, together with a GrupAdminInfo list in AdmnID and a
 * GrupStuInfos list in StuIDs. Both lists are held by reference and are null until set, so callers
 * must check them before iterating.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class GrupInfoData {
    private String _id;
    private List<GrupAdminInfo> AdmnID;
    private List<GrupStuInfos> StuIDs;
    private String GrpNm;

    public List<GrupAdminInfo> getAdmnID() {
        return AdmnID;
    }

    public String getGrpNm() {
        return GrpNm;
    }

    public List<GrupStuInfos> getStuIDs() {
        return StuIDs;
    }

    public String get_id() {
        return _id;
    }

    public void setAdmnID(List<GrupAdminInfo> admnID) {
        AdmnID = admnID;
    }

    public void setGrpNm(String grpNm) {
        GrpNm = grpNm;
    }

    public void setStuIDs(List<GrupStuInfos> stuIDs) {
        StuIDs = stuIDs;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
