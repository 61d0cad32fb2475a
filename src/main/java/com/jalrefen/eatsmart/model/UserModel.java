/*
 * Row of the login answer; ActLoginSignup stores both values from the first row.
 */
package com.jalrefen.eatsmart.model;

public class UserModel {

    private String userId, referCode;

    public String getUserId() { return userId; }
    public String getReferCode() { return referCode; }
}
