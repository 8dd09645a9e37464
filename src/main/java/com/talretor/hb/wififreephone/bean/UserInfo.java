/*
 * Mutable user record of strings and two ints, filled through setters. Account and remark have
 * setters but no getters, so this class never reads them back. Score and level start at 0 and each
 * string starts as null until it is set. No setter checks its value, so an empty or badly formed
 * email, phone or URL is stored as given.
 */
package com.talretor.hb.wififreephone.bean;

public class UserInfo {

    private String name;
    private int score;
    private String account;
    private String city;
    private String email;
    private String phone;
    private String avatarUrl;
    private String remark;
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getScore() {
        return score;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
