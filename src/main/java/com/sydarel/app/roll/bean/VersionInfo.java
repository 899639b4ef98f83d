/*
 * Read-only version-check result. The force flag is read through isForceUpdated. The package size
 * is kept as text, so any unit is part of the string itself.
 */
package com.sydarel.app.roll.bean;

/**
 * 版本信息
 */
public class VersionInfo {
    /** 是否强制更新 */
    private boolean forceUpdated;
    /** 最新版本名称 */
    private String targetVersionName;
    /** 安装包大小 */
    private String size;
    /** 更新说明 */
    private String desc;

    public boolean isForceUpdated() {
        return forceUpdated;
    }

    public String getTargetVersionName() {
        return targetVersionName;
    }

    public String getSize() {
        return size;
    }

    public String getDesc() {
        return desc;
    }
}
