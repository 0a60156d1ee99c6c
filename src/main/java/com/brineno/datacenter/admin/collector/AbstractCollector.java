/*
 * Defines the contract that each lottery-data source implements, through three abstract
 * operations. One returns the period still to be drawn with its begin and draw times, one returns
 * the result of a named period, and one returns the recent draw list. Each takes a source label, a
 * base domain, a lottery type and a timeout in seconds. The two nested value classes carry results
 * back to callers. The class's static block sets the default HTTPS socket factory once, when the
 * class is first initialized, which happens before any subclass is initialized.
 */
package com.brineno.datacenter.admin.collector;

import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class AbstractCollector {

    static {
        try {
            // Asks for a TLSv1.2 context. Passing null key and trust managers to init makes the
            // JDK use its default ones, so server certificates are still checked against the
            // default trust store.
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            // 使用默认的证书校验
            context.init(null, null, new SecureRandom());

            // Replaces the JVM-wide default for HttpsURLConnection. It therefore affects every
            // later connection of that type that does not set its own factory, not only those made
            // by collectors.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            // A failure only prints the stack trace, so class initialization still completes and
            // the previous default factory stays in place.
            e.printStackTrace();
        }

    }

    /**
     * 采集当前期数
     *
     * @param domain     域名
     * @param timeout    超时时间（单位：秒）
     * @param duration   开奖时长（单位：秒）
     * @param lotteryType    彩种
     *
     * @return 当前期数和开始时间
     */
    public abstract CurrentSectionDTO collectCurrentSection(String lotterySource, String domain, Integer lotteryType, Integer timeout, Integer duration);


    /**
     * 采集开奖结果
     *
     * @param domain     域名
     * @param timeout    超时时间（单位：秒）
     * @param lotteryType    彩种
     * @param section 需要获取的期数
     *
     * @return 如果该期数为最新且已经开奖，则返回开奖信息，否则返回null
     */
    public abstract OpenContentDTO collectOpenContent(String lotterySource, String domain, Integer lotteryType, String section, Integer timeout);


    /**
     * 采集开奖历史
     * @param domain 域名
     * @param timeout 超时时间（单位：秒）
     * @param lotteryType 彩种
     * @return 开奖历史
     */
    public abstract List<LotteryDTO> collectOpenHis(String lotterySource, String domain, Integer lotteryType, Integer timeout);


    /**
     * Result of collectCurrentSection: the source label, the period number still to be drawn, when
     * that period opens for play and when its draw is due. Subclasses build it through the
     * four-argument constructor, and the setters are plain field writes.
     */
    public static class CurrentSectionDTO {
        /**
         * 查询目标
         */
        private String lotterySource;
        /**
         * 期数
         */
        private String section;
        /**
         * 开始时间
         */
        private Date beginTime;
        /**
         * 开奖时间
         */
        private Date openTime;


        public String getLotterySource() {
            return lotterySource;
        }

        public String getSection() {
            return section;
        }

        public Date getBeginTime() {
            return beginTime;
        }

        public Date getOpenTime() {
            return openTime;
        }

        public void setLotterySource(String lotterySource) {
            this.lotterySource = lotterySource;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public void setBeginTime(Date beginTime) {
            this.beginTime = beginTime;
        }

        public void setOpenTime(Date openTime) {
            this.openTime = openTime;
        }

        public CurrentSectionDTO(String lotterySource, String section, Date beginTime, Date openTime) {
            this.lotterySource = lotterySource;
            this.section = section;
            this.beginTime = beginTime;
            this.openTime = openTime;
        }
    }

    /**
     * Result of collectOpenContent: the source label, the drawn numbers as one string and the draw
     * time. Both subclasses here join the numbers with '+', such as 3+5+7.
     */
    public static class OpenContentDTO {
        /**
         *  查询目标
         */
        private String lotterySource;
        /**
         * 开奖结果
         */
        private String openContent;
        /**
         * 开奖时间
         */
        private Date openTime;

        public String getLotterySource() {
            return lotterySource;
        }

        public String getOpenContent() {
            return openContent;
        }

        public Date getOpenTime() {
            return openTime;
        }

        public void setLotterySource(String lotterySource) {
            this.lotterySource = lotterySource;
        }

        public void setOpenContent(String openContent) {
            this.openContent = openContent;
        }

        public void setOpenTime(Date openTime) {
            this.openTime = openTime;
        }

        /**
         * Fields are stored as given, with no null checks, so a null content or time passes
         * straight through to callers.
         */
        public OpenContentDTO(String lotterySource, String openContent, Date openTime) {
            this.lotterySource = lotterySource;
            this.openContent = openContent;
            this.openTime = openTime;
        }
    }
}
