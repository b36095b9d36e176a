/*
 * Ties a download reference ID to an adapter position and, once known, a local file path.
 */
package com.milevel.camu.mycamuapp.models;

public class DownloadResponse {

    private long downloadREfID;
    private int adapterPosition;
    private String localPath;

    /**
     * Argument order is position, then ID, the reverse of the field order; localPath stays null
     * until setLocalPath runs.
     */
    public DownloadResponse(int adapterPosition, long downloadREfID) {
        this.adapterPosition = adapterPosition;
        this.downloadREfID = downloadREfID;
    }

    /**
     * Leaves position and ID at 0 and the path null.
     */
    public DownloadResponse() {
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public long getDownloadREfID() {
        return this.downloadREfID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setDownloadREfID(long downloadREfID) {
        this.downloadREfID = downloadREfID;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
