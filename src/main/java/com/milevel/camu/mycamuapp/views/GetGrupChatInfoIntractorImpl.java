/*
 * Fetches information about one chat group from the server. sentGrupInfoReq stores the chosen
 * group. getGrupInfo then copies its identifying fields into a SentGrupChatReq, serializes it with
 * Gson, posts it in an AsyncTask and parses the reply along output.data. The parsed GrupInfoData
 * is kept in a field and passed to the listener on the main thread. If nothing has been parsed
 * yet, a failure or lack of connectivity produces no callback; otherwise the last parsed data is
 * delivered again.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.models.GrupInfoData;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class GetGrupChatInfoIntractorImpl implements MainContract.GetGrupChatInfoIntrator {

    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private Constants constants = new Constants();
    private List<GrupStuInfos> grupStuInfos = new ArrayList<>();
    private List<GrupAdminInfo> grupAdminInfos = new ArrayList<>();
    /**
     * The group chosen by sentGrupInfoReq, which must be called before getGrupInfo.
     */
    private ChatGroupName mChatGroupName;
    private SentGrupChatReq sentGrupChatReq;
    private GrupInfoWrapper grupInfoWrapper;
    /**
     * The last parsed result, kept across calls, so a later failed or offline fetch delivers it
     * again.
     */
    private GrupInfoData grupInfoData;

    @Override
    public void getGrupInfo(final OnGrupInfoFinishedListener onGrupInfoFinishedListener) {
        // Without a group, sentGrupChatReq stays as built by the previous call, or null if none
        // was built.
        if(mChatGroupName != null){
            sentGrupChatReq= new SentGrupChatReq();
            sentGrupChatReq.setGrpId(mChatGroupName.get_id());
            sentGrupChatReq.setInId(mChatGroupName.getInId());
            sentGrupChatReq.setPrId(mChatGroupName.getPrId());
            sentGrupChatReq.setCrId(mChatGroupName.getCrId());
            sentGrupChatReq.setDeptID(mChatGroupName.getDeptID());
            sentGrupChatReq.setSemID(mChatGroupName.getSemID());
            sentGrupChatReq.setSecID(mChatGroupName.getSecID());
            sentGrupChatReq.setAcYr(mChatGroupName.getAcYr());
            sentGrupChatReq.setSubjID(mChatGroupName.getSubjID());
        }
        try {
            new AsyncTask<String, Integer, Integer>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public Integer doInBackground(String... strings) {
                    if (NetworkUtil.isInternetAvailable()) {
                        try {
                            final Gson gson = new Gson();
                            // Gson uses the field names as keys, so the server receives GrpId,
                            // InId and so on. Under Gson's default settings, null fields are left
                            // out of the JSON.
                            String JSON = gson.toJson(sentGrupChatReq, SentGrupChatReq.class);
                            HttpRequest request = HttpRequest
                                    .post(constants.getURL_GET_CHAT_INFO())
                                    .header("token", "YOUR_API_TOKEN")
                                    .contentType("application/json")
                                    .send(JSON);
                            // If ok() rejects the status, grupInfoData keeps its previous value.
                            if (request.ok()) {
                                Gson gson1 = new GsonBuilder().create();
                                String result = request.body();
                                grupInfoWrapper = gson1.fromJson(result, GrupInfoWrapper.class);
                                if(grupInfoWrapper != null && grupInfoWrapper.getOutput() != null
                                        && grupInfoWrapper.getOutput().getData() != null){
                                    grupInfoData = grupInfoWrapper.getOutput().getData();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions return 1 just as success does. Only 0 marks offline, and
                            // onPostExecute ignores the code entirely.
                            return 1;
                        }
                    } else {
                        return 0;
                    }
                    return 1;
                }

                @Override
                public void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // Only a non-null parsed result triggers onFinished. No callback reports a
                    // failure.
                    if(grupInfoData != null && !grupInfoData.equals("")){
                        onGrupInfoFinishedListener.onFinished(grupInfoData);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void sentGrupInfoReq(ChatGroupName mChatGroupName) {
        this.mChatGroupName = mChatGroupName;
    }

    /**
     * Gson target for the reply. The names output and data must match the JSON keys.
     */
    public class GrupInfoWrapper{
        private GrupInfoOutput output;

        public GrupInfoOutput getOutput() {
            return output;
        }

        public void setOutput(GrupInfoOutput output) {
            this.output = output;
        }
    }

    public class GrupInfoOutput{
        private GrupInfoData data;

        private GrupInfoOutput() {}

        public GrupInfoData getData() {
            return data;
        }

        public void setData(GrupInfoData data) {
            this.data = data;
        }
    }

    /**
     * Request body for the info call. getGrupInfo fills each field from the matching ChatGroupName
     * getter, and the capitalized field names become the JSON keys.
     */
    public class SentGrupChatReq{
        String GrpId;
        String InId;
        String PrId;
        String CrId;
        String DeptID;
        String SemID;
        String SecID;
        String AcYr;
        String SubjID;

        public String getAcYr() {
            return AcYr;
        }

        public String getCrId() {
            return CrId;
        }

        public String getDeptID() {
            return DeptID;
        }

        public String getGrpId() {
            return GrpId;
        }

        public String getInId() {
            return InId;
        }

        public String getPrId() {
            return PrId;
        }

        public String getSecID() {
            return SecID;
        }

        public String getSemID() {
            return SemID;
        }

        public String getSubjID() {
            return SubjID;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setCrId(String crId) {
            CrId = crId;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public void setGrpId(String grpId) {
            GrpId = grpId;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setPrId(String prId) {
            PrId = prId;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setSubjID(String subjID) {
            SubjID = subjID;
        }
    }
}
