/*
 * Plain holder with a getter and setter for each field and no checks. It carries one entry between
 * the weight table and the screens that show it.
 */
package com.raldelix.model;

/**
 * One row of the weight table: the day it was taken, the weight and goal in pounds, and the
 * change against the entry before it.
 */
public class WeightRecord {
    private int id;
    private long startDay;
    private String startDate;
    private String startTime;
    /**
     * Pounds whatever unit is shown: HomeTest checks that a 73 kg entry is stored as 73 ×
     * 2.2045856 ≈ 160.93.
     */
    private float weight;
    /**
     * The list shows this figure with its sign. For example, 182 entered the day after 180 gives
     * 2.0, and 179 the next day gives −3.0.
     */
    private float progress;
    private float goalweight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartDay() {
        return startDay;
    }

    public void setStartDay(long startDay) {
        this.startDay = startDay;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getGoalweight() {
        return goalweight;
    }

    public void setGoalweight(float goalweight) {
        this.goalweight = goalweight;
    }
}
