/*
 * Describes a finished upload through up to five strings: a file key, an AttDur value, a local
 * file key, a file name and a file get URL. The three constructors fill progressively more of
 * these strings. Any field a constructor leaves out stays null until its setter runs, and
 * fileGetURL has no setter at all.
 */
package com.milevel.camu.mycamuapp.events;

public class FileUploadSuccessEvent {

    private String fileKey;

    public String getAttDur() {
        return AttDur;
    }

    private String AttDur;


    /**
     * Only the five-argument constructor assigns this, so the one- and two-argument constructors
     * leave it null for good.
     */
    private String fileGetURL;

    public String getFileGetURL() {
        return fileGetURL;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileNm() {
        return fileNm;
    }

    private String localFileKey;

    public String getLocalFileKey() {
        return localFileKey;
    }

    public void setAttDur(String attDur) {
        AttDur = attDur;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileNm(String fileNm) {
        this.fileNm = fileNm;
    }

    public void setLocalFileKey(String localFileKey) {
        this.localFileKey = localFileKey;
    }

    private String fileNm;

    public FileUploadSuccessEvent(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * Sets the key and AttDur; localFileKey, fileNm and fileGetURL stay null here.
     */
    public FileUploadSuccessEvent(String fileKey, String attDur) {
        this.fileKey = fileKey;
        AttDur = attDur;
    }

    public FileUploadSuccessEvent(String fileKey,String attDur,String localFileKey,String fileNm,String fileGet) {
        this.fileKey = fileKey;
        AttDur=attDur;
        this.localFileKey=localFileKey;
        this.fileNm=fileNm;
        this.fileGetURL=fileGet;
    }
}
