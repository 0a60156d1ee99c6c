/*
 * Holds the fixed settings of three in-house lotteries and uses them, at the current clock time,
 * to work out the daily break window and the current draw period. Each constant gives a type id,
 * first period number, first draw datetime, daily break start and break length. Callers pick a
 * constant with getByLotteryType and pass it to sourceTime, isInTime or calculateCurrentPeriod.
 * The break window is built as an "HH:mm-HH:mm" string and checked against the current HH:mm by
 * DateTool. listRandomSort stands apart: it draws k distinct numbers from 1..n with a shared
 * SecureRandom.
 */
package com.brineno.datacenter.admin.task.utils;

import com.alibaba.fastjson.JSON;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.model.SystemException;

import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class PrivateLotteryUtils {

    /**
     * One SecureRandom is shared by all calls of listRandomSort.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Setters change the constant itself, so a change is seen by every caller in the running
     * process.
     */
    public enum PrivateLottery {
        XJP(7, 1117020, "2021-10-10 19:00:00", "18:00", 1, "xjp_win_set"),
        XXL(8, 228859, "2019-09-13 06:00:00", "18:00", 1, "xxl_win_set"),
        JPFC(9, 918859, "2021-01-17 07:00:00", "06:00", 1, "jpfc_win_set"),
        ;

        /**
         * 彩种类型
         */
        private int lotteryType;
        /**
         * 首期起始期号
         */
        private int lotteryFirstPeriods;
        /**
         * 首期时间
         */
        private String firstDatetime;
        /**
         * 休市时间
         */
        private String stopTime;
        /**
         * 休市时长(小时)
         */
        private int stopHours;
        /**
         * 开奖参数名称
         */
        private String winSetParam;


        PrivateLottery(int lotteryType, int lotteryFirstPeriods, String firstDatetime, String stopTime, int stopHours, String winSetParam) {
            this.lotteryType = lotteryType;
            this.lotteryFirstPeriods = lotteryFirstPeriods;
            this.firstDatetime = firstDatetime;
            this.stopTime = stopTime;
            this.stopHours = stopHours;
            this.winSetParam = winSetParam;
        }

        /**
         * Scans the constants in declaration order and returns the first whose type id matches; an
         * unknown id throws SystemException with the id in its message.
         */
        public static PrivateLottery getByLotteryType(int lotteryType) {
            Optional<PrivateLottery> pl = Arrays.stream(PrivateLottery.values()).filter(e -> e.lotteryType == lotteryType).findFirst();
            return pl.orElseThrow(() -> new SystemException("不支持的私有类型[" + lotteryType + "]"));
        }

        public int getLotteryType() {
            return lotteryType;
        }

        public void setLotteryType(int lotteryType) {
            this.lotteryType = lotteryType;
        }

        public int getLotteryFirstPeriods() {
            return lotteryFirstPeriods;
        }

        public void setLotteryFirstPeriods(int lotteryFirstPeriods) {
            this.lotteryFirstPeriods = lotteryFirstPeriods;
        }

        public String getFirstDatetime() {
            return firstDatetime;
        }

        public void setFirstDatetime(String firstDatetime) {
            this.firstDatetime = firstDatetime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public int getStopHours() {
            return stopHours;
        }

        public void setStopHours(int stopHours) {
            this.stopHours = stopHours;
        }

        public String getWinSetParam() {
            return winSetParam;
        }

        public void setWinSetParam(String winSetParam) {
            this.winSetParam = winSetParam;
        }
    }

    /**
     * 获取休市终止时间
     *
     * @param stopTime  起始时间
     * @param stopHours 休市时长
     * @return 终止时间
     */
    public static String endStopTime(String stopTime, int stopHours) {
        // Today's date is joined to stopTime so the time can be parsed and shifted; only HH:mm is
        // kept, so a break past midnight wraps, e.g. "23:30" with 1 hour gives "00:30".
        return DateTool.format(DateTool.addMinutes(DateTool.parse(DateTool.format(new Date(), "yyyy-MM-dd") + " " + stopTime, "yyyy-MM-dd HH:mm"), stopHours * 60), "HH:mm");
    }

    /**
     * 获取sourceTime类型数据
     *
     * @param stopTime    起始时间
     * @param endStopTime 终止时间
     * @return sourceTime
     */
    public static String sourceTime(String stopTime, String endStopTime) {
        return stopTime + "-" + endStopTime;
    }

    /**
     * 获取sourceTime类型数据
     *
     * @param stopTime  起始时间
     * @param stopHours 休市时长
     * @return sourceTime
     */
    public static String sourceTime(String stopTime, int stopHours) {
        // Example: "18:00" with 1 hour gives "18:00-19:00".
        return stopTime + "-" + endStopTime(stopTime, stopHours);
    }

    public static String sourceTime(PrivateLottery privateLottery) {
        return sourceTime(privateLottery.getStopTime(), privateLottery.getStopHours());
    }

    /**
     * 判断当前时间是否在休市期间
     *
     * @param sourceTime DateTool.isInTime 中参数 sourceTime
     * @return 当前时间是否在休市期间
     */
    public static boolean isInTime(String sourceTime) {
        // 休市期间
        Date now = new Date();
        String curTime = DateTool.format(now, "HH:mm");
        // Only the hours and minutes of now are compared; the date plays no part.
        return DateTool.isInTime(sourceTime, curTime);
    }

    /**
     * 判断当前时间是否在休市期间
     */
    public static boolean isInTime(PrivateLottery privateLottery) {
        // 休市期间
        Date now = new Date();
        String curTime = DateTool.format(now, "HH:mm");
        return DateTool.isInTime(sourceTime(privateLottery), curTime);
    }

    /**
     * 从 1..n 中随机取 k 个不重复的数，升序返回
     */
    public static List<Integer> listRandomSort(int k, int n) {
        // Asking for more numbers than exist returns all of 1..n; a negative k makes the array
        // allocation throw.
        if (k > n) {
            k = n;
        }
        List<Integer> list = new ArrayList<Integer>();
        int[] numbers = new int[n];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        int[] results = new int[k];
        // Partial Fisher-Yates draw: each pick takes a random slot among the n still unused, moves
        // the last unused value into that slot and shrinks n, so no value repeats; e.g. with n=5
        // and r=1, 2 is taken and 5 moves into its slot.
        for (int i = 0; i < results.length; i++) {
            int r = RANDOM.nextInt(n);
            results[i] = numbers[r];
            numbers[r] = numbers[n - 1];
            n--;
        }
        // Picks come out in random order; sorting makes the returned list ascending.
        Arrays.sort(results);
        for (int i : results) {
            list.add(i);
        }
        return list;
    }

    /**
     * duration is the draw length in seconds. Counts whole days since the first draw, then the
     * draws so far in the current day, and builds a period that begins at the start of that draw
     * and opens one duration later.
     */
    public static LotteryPeriods calculateCurrentPeriod(PrivateLottery privateLottery, int duration) {
        String firstTime = privateLottery.getFirstDatetime();
        Integer firstPeriods = privateLottery.getLotteryFirstPeriods();
        Date firstDate = DateTool.parse(firstTime, "yyyy-MM-dd HH:mm:ss");
        // Whole minutes between now and the first draw; the absolute value means a first time in
        // the future is counted the same way.
        long minutes = Math.abs(System.currentTimeMillis() - firstDate.getTime()) / 60000;
        // Draws fit only into the hours outside the break: for XJP with 180 seconds, 23*3600/180 =
        // 460 per day.
        int periodsPerDay = (24 - privateLottery.getStopHours()) * 60 * 60 / duration;
        int diffDays = (int) minutes / 1440;
        // Days are counted from the first draw's time of day, not from midnight, so diffMinutes is
        // minutes into the lottery's own day.
        int diffMinutes = (int) minutes % 1440;
        // Once today's break is over, its minutes hold no draws: XXL's day starts at 06:00 and
        // breaks at 18:00, mid-day; the days of XJP and JPFC end with their break.
        int breakStart = Math.floorMod(LocalTime.parse(privateLottery.getStopTime()).toSecondOfDay()
                - LocalTime.parse(firstTime.substring(11)).toSecondOfDay(), 86400) / 60;
        // breakStart is the break's offset from the day's start. For XJP, 19:00 to 18:00 is 1380,
        // so its break ends at 1440 and nothing is ever subtracted. For XXL, 06:00 to 18:00 is
        // 720, so from minute 780 on, 60 minutes are removed.
        int breakMinutes = diffMinutes >= breakStart + privateLottery.getStopHours() * 60 ? privateLottery.getStopHours() * 60 : 0;
        // E.g. XXL, duration 300, diffMinutes 800: (800-60)*60/300 = 148 draws done today.
        int drawsToday = (diffMinutes - breakMinutes) * 60 / duration;
        // E.g. XJP, 180 seconds, 2 days and 30 minutes after its first draw: drawsToday is
        // 30*60/180 = 10, so 1117020 + 2*460 + 10 = 1117950.
        String currentPeriod = String.valueOf(firstPeriods + diffDays * periodsPerDay + drawsToday);
        // Begin time is the start of that draw: whole days, the break if passed, then the draws.
        Date beginTime = DateTool.addSeconds(DateTool.addMinutes(firstDate, diffDays * 1440 + breakMinutes), drawsToday * duration);
        LotteryPeriods period = new LotteryPeriods();
        period.setLotteryTypeId(privateLottery.getLotteryType());
        period.setLotteryPeriods(currentPeriod);
        period.setLotteryBeginTime(beginTime);
        period.setLotteryOpenTime(DateTool.addSeconds(beginTime, duration));
        // Status 2 once the open time has been reached, otherwise 1.
        Integer status = System.currentTimeMillis() >= period.getLotteryOpenTime().getTime() ? 2 : 1;
        period.setLotteryStatus(status);
        return period;
    }

    public static void main(String[] args) {
        // Prints the whole days since XJP's first draw, then the XJP period for 180-second draws
        // with its begin and open times.
        long diff = new Date().getTime() - DateTool.parse(PrivateLottery.XJP.firstDatetime, "yyyy-MM-dd HH:mm:ss").getTime();
        long day = diff / (1000 * 60 * 60 * 24);
        System.out.println(day);
        LotteryPeriods curSec = calculateCurrentPeriod(PrivateLottery.XJP, 180);
        System.out.println(JSON.toJSONString(curSec, true));
        System.out.println(DateTool.format(curSec.getLotteryBeginTime(), "yyyy-MM-dd HH:mm:ss"));
        System.out.println(DateTool.format(curSec.getLotteryOpenTime(), "yyyy-MM-dd HH:mm:ss"));

    }

}
