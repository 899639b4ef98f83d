/*
 * Signed-in user record; App.user holds the current one. The nested Academy and Role records are
 * read-only. Avatar and password are the only fields with setters. The password has a setter but
 * no getter, so code outside the class can store it but cannot read it back. Other values come
 * from outside the class and stay null when unfilled.
 */
package com.sydarel.app.roll.bean;

/**
 * 登录用户，带角色和院系
 */
public class User {
    /** 用户编号 */
    private String id;
    /** 昵称 */
    private String nickname;
    /** 头像 */
    private String avatar;
    /** 账号 */
    private String account;
    /** 密码 */
    private String password;
    /** 院系 */
    private Academy academy;
    /** 角色 */
    private Role role;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccount() {
        return account;
    }

    public Academy getAcademy() {
        return academy;
    }

    public Role getRole() {
        return role;
    }

    /**
     * Lets the avatar be replaced on the existing App.user object, so screens that read App.user
     * see the new value without signing in again.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 院系 */
    public static class Academy {
        /** 院系编号 */
        private String id;
        /** 院系名称 */
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** 角色，编号 2 可查看统计 */
    public static class Role {
        /** 角色编号 */
        private int id;
        /** 角色名称 */
        private String name;

        /**
         * Returns 0 when no role id was filled in.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
