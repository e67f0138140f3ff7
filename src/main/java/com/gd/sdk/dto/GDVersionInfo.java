/*
 * Holds a version check result as three int flags (package update, showing the update view,
 * showing a notice) plus the update text and the package URL. Every field is set and read through
 * plain accessors with no checks. Strings stay null until set.
 */
package com.gd.sdk.dto;

/**
 * The version check result. A new instance asks for no update and no notice.
 */
public class GDVersionInfo {

    /**
     * An int, not a boolean; this class gives no meaning to any value, and callers decide what
     * each value means.
     */
    private int packageUpdate;
    private int showPackageUpdateView;
    private int showNotice;
    private String updateContent;
    /**
     * Stored as given, with no URL check.
     */
    private String packageUrl;

    public int getPackageUpdate() {
        return packageUpdate;
    }

    public void setPackageUpdate(int packageUpdate) {
        this.packageUpdate = packageUpdate;
    }

    public int getShowPackageUpdateView() {
        return showPackageUpdateView;
    }

    public void setShowPackageUpdateView(int showPackageUpdateView) {
        this.showPackageUpdateView = showPackageUpdateView;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
