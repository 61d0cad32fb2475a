/*
 * Envelope that Gson fills from every server answer; ApiClient.callback passes data on only when
 * RESULT equals "YES", ignoring case.
 */
package com.jalrefen.eatsmart.CommonBean;

import java.util.ArrayList;

public class JsonArrayResponse<T> {

    private String RESULT, systemUpdate, message;
    private ArrayList<T> data;

    public String getRESULT() { return RESULT; }
    public String getSystemUpdate() { return systemUpdate; }
    public String getMessage() { return message; }
    public ArrayList<T> getData() { return data; }
}
