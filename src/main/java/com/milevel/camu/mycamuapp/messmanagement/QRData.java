/*
 * Holds one qrCdId string, read through its getter, with no setter.
 */
package com.milevel.camu.mycamuapp.messmanagement;

public class QRData {
    String qrCdId;

    public String getQrCdId() {
        return qrCdId;
    }
}
