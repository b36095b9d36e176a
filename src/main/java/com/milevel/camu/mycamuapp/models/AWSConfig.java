/*
 * Mutable holder for five String settings (bucketName, bucketRegion, bucketRegionCode,
 * identityPoolId and url), each with a plain getter and setter and no checks or defaults, so every
 * value is null until it is set or filled by reflection.
 */
package com.milevel.camu.mycamuapp.models;

public class AWSConfig {
    String bucketName;
    String bucketRegion;
    String bucketRegionCode;
    String identityPoolId;
    String url;

    public String getBucketName() {
        return bucketName;
    }

    public String getBucketRegion() {
        return bucketRegion;
    }

    public String getBucketRegionCode() {
        return bucketRegionCode;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    /**
     * Returns whatever was last stored, with no format check.
     */
    public String getUrl() {
        return url;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketRegion(String bucketRegion) {
        this.bucketRegion = bucketRegion;
    }

    public void setBucketRegionCode(String bucketRegionCode) {
        this.bucketRegionCode = bucketRegionCode;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
