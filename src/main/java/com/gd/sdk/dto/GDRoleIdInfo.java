/*
 * Holds the role saved for one user: the user id and the role's id, name and level, all as
 * strings. GDActiveInviteService reads the role id and name from it to make the invite reward
 * request.
 */
package com.gd.sdk.dto;

/**
 * The role last saved for a user.
 */
public class GDRoleIdInfo {

    private String userId;
    private String roleId;
    private String roleName;
    /**
     * Level is kept as text, not as a number.
     */
    private String level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
