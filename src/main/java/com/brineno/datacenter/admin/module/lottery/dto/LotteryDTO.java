/*
 * Holds one draw result as a mutable bean that is filled in steps: the constructor sets the
 * source, type, period, raw open content and open time, and every other field stays null until its
 * setter runs. The accessors only read and write fields, with no checks and no derived values, so
 * keeping lotteryOpenContent, lotteryOpenNumber and the display fields consistent is up to whoever
 * fills the object. There is no no-argument constructor, so every instance starts from those five
 * values.
 */
package com.brineno.datacenter.admin.module.lottery.dto;

import java.util.Date;

/**
 * 开奖结果DTO
 *
 */
public class LotteryDTO {

    /**
     * 彩票来源
     */
    private String lotteryDataSource;

    /**
     * 彩票类型
     */
    private Integer lotteryType;

    /**
     * 彩票期数
     */
    private String lotteryPeriods;

    /**
     * 开奖内容
     */
    private String lotteryOpenContent;

    /**
     * 开奖号码
     */
    private Integer lotteryOpenNumber;

    /**
     * 份数总数 如果有的话
     */
    private Integer ftTotalNumber;

    /**
     * 第几份
     */
    private Integer ftOpenNumber;

    /**
     * 开奖时间
     */
    private Date lotteryOpenTime;

    /**
     * These six fields are never set by the constructor, so each one reads as null until its
     * setter is called.
     */
    private String dx;
    private String ds;
    private String extreme;
    private String bds;
    /**
     * Boolean rather than boolean, so the value has three states and null means "not set", which
     * differs from false.
     */
    private Boolean critical;
    private String lotteryShowContent;

    /**
     * Any argument may be null, since nothing is checked. lotteryOpenNumber, ftTotalNumber and
     * ftOpenNumber are left null here as well.
     */
    public LotteryDTO(String lotteryDataSource, Integer lotteryType, String lotteryPeriods, String lotteryOpenContent, Date lotteryOpenTime) {
        this.lotteryDataSource = lotteryDataSource;
        this.lotteryType = lotteryType;
        this.lotteryPeriods = lotteryPeriods;
        this.lotteryOpenContent = lotteryOpenContent;
        this.lotteryOpenTime = lotteryOpenTime;
    }


    public String getLotteryDataSource() {
        return lotteryDataSource;
    }

    public Integer getLotteryType() {
        return lotteryType;
    }

    public String getLotteryPeriods() {
        return lotteryPeriods;
    }

    public String getLotteryOpenContent() {
        return lotteryOpenContent;
    }

    /**
     * Returns null unless setLotteryOpenNumber ran first. Assigning the result to an int unboxes
     * it and then throws NullPointerException.
     */
    public Integer getLotteryOpenNumber() {
        return lotteryOpenNumber;
    }

    public Integer getFtTotalNumber() {
        return ftTotalNumber;
    }

    public Integer getFtOpenNumber() {
        return ftOpenNumber;
    }

    public Date getLotteryOpenTime() {
        return lotteryOpenTime;
    }

    public String getDx() {
        return dx;
    }

    public String getDs() {
        return ds;
    }

    public String getExtreme() {
        return extreme;
    }

    public String getBds() {
        return bds;
    }

    /**
     * Using this directly in an if condition unboxes it, so a never-set value throws
     * NullPointerException; compare with Boolean.TRUE.equals instead.
     */
    public Boolean getCritical() {
        return critical;
    }

    public String getLotteryShowContent() {
        return lotteryShowContent;
    }

    public void setLotteryDataSource(String lotteryDataSource) {
        this.lotteryDataSource = lotteryDataSource;
    }

    public void setLotteryType(Integer lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setLotteryPeriods(String lotteryPeriods) {
        this.lotteryPeriods = lotteryPeriods;
    }

    public void setLotteryOpenContent(String lotteryOpenContent) {
        this.lotteryOpenContent = lotteryOpenContent;
    }

    public void setLotteryOpenNumber(Integer lotteryOpenNumber) {
        this.lotteryOpenNumber = lotteryOpenNumber;
    }

    public void setFtTotalNumber(Integer ftTotalNumber) {
        this.ftTotalNumber = ftTotalNumber;
    }

    public void setFtOpenNumber(Integer ftOpenNumber) {
        this.ftOpenNumber = ftOpenNumber;
    }

    public void setLotteryOpenTime(Date lotteryOpenTime) {
        this.lotteryOpenTime = lotteryOpenTime;
    }

    public void setDx(String dx) {
        this.dx = dx;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setExtreme(String extreme) {
        this.extreme = extreme;
    }

    public void setBds(String bds) {
        this.bds = bds;
    }

    public void setCritical(Boolean critical) {
        this.critical = critical;
    }

    public void setLotteryShowContent(String lotteryShowContent) {
        this.lotteryShowContent = lotteryShowContent;
    }
}
