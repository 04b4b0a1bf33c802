/*
 * Holds a user's id and name as strings, fixed at construction.
 */
package com.galveren.bean;

/**
 * @desc: UserInfoBean实体对象
 */
public class UserInfoBean {

    private String username;
    private String userid;

    /**
     * The constructor takes the id first and the name second, the reverse of the field order.
     * Swapping the arguments silently swaps the two values.
     */
    public UserInfoBean(String userid , String username) {
        this.username = username;
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

}
