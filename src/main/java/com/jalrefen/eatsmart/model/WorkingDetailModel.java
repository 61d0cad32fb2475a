/*
 * One day and time pair of ManagerDetail.wholeWorkingDetail, both plain strings.
 */
package com.jalrefen.eatsmart.model;

public class WorkingDetailModel {

    private String day, time;

    public String getDay() { return day; }
    public String getTime() { return time; }
}
