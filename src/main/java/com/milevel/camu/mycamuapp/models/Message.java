/*
 * Holds one message record as plain fields plus three lists: recipient entries (MessageStatus),
 * replies (ReplyMessage) and audio attachments (MessageAudioModel). It has no logic beyond
 * accessors. A caller either fills it through the setters after the no-argument constructor, or
 * passes twelve values to the full constructor. Every scalar, including CrAt and isView, is stored
 * as a String, so any parsing or comparison is left to the caller.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Message {

    private String Subj;
    private String Body;
    private String FrNm;
    private String PhotoImgID;
    private String CrAt;
    private String _id;
    private String dateLable;
    private String ParentID;
    private String isView;
    private String CmId;
    /**
     * Each entry carries its own Read value, so one message can hold a different read state for
     * each recipient.
     */
    private List<MessageStatus> ToIds;
    private List<ReplyMessage> Reply;
    private List<MessageAudioModel> audio;
    private String actionButton;

    /**
     * Leaves every field null, including all three lists, so callers must check the lists for null
     * before iterating.
     */
    public Message()
    {

    }

    public String getActionButton() {
        return actionButton;
    }

    public List<MessageAudioModel> getAudio() {
        return audio;
    }

    public String getBody() {
        return Body;
    }

    public String getCmId() {
        return CmId;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getDateLable() {
        return dateLable;
    }

    public String getFrNm() {
        return FrNm;
    }

    public String getIsView() {
        return isView;
    }

    public String getParentID() {
        return ParentID;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public List<ReplyMessage> getReply() {
        return Reply;
    }

    public String getSubj() {
        return Subj;
    }

    public List<MessageStatus> getToIds() {
        return ToIds;
    }

    public String get_id() {
        return _id;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public void setAudio(List<MessageAudioModel> audio) {
        this.audio = audio;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCmId(String cmId) {
        CmId = cmId;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setDateLable(String dateLable) {
        this.dateLable = dateLable;
    }

    public void setFrNm(String frNm) {
        FrNm = frNm;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public void setReply(List<ReplyMessage> reply) {
        Reply = reply;
    }

    public void setSubj(String subj) {
        Subj = subj;
    }

    public void setToIds(List<MessageStatus> toIds) {
        ToIds = toIds;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Sets twelve of the fourteen fields. audio and actionButton are not parameters and stay null
     * until their setters are called. Lists are stored as given, so later changes to the caller's
     * lists show through this object.
     */
    public Message(String subj, String body, String frNm, String photoImgID, String crAt, List<MessageStatus> toIds, String dateLable, String parentID, List<ReplyMessage> reply, String _id, String isView, String cmId) {
        Subj = subj;
        Body = body;
        FrNm = frNm;
        PhotoImgID = photoImgID;
        CrAt = crAt;
        ToIds = toIds;
        this.dateLable = dateLable;
        ParentID = parentID;
        Reply = reply;
        this._id = _id;
        this.isView = isView;
        CmId = cmId;
    }

    /**
     * Always false for this class, so code that branches on it never treats a Message as a section
     * entry.
     */
    public boolean isSection() {
        return false;
    }

}
