/*
 * Runs PrivateGenerateTask.generate for lottery types 7 and 8, which draw and create their own
 * periods, and checks the rows it leaves in lottery_periods and the calculate tables. Periods are
 * inserted by SQL with times given in seconds before now and with a data source. A source of 最优开奖
 * makes the draw follow the stored orders instead of random digits. Every test is skipped while
 * PrivateLotteryUtils reports type 7 inside its stop hour.
 */
package com.brineno.datacenter.admin.task;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.brineno.datacenter.admin.DatacenterTest;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.task.utils.PrivateLotteryUtils;
import com.brineno.datacenter.admin.task.utils.PrivateLotteryUtils.PrivateLottery;
import com.tengjiao.tool.core.DateTool;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PrivateGenerateTaskTest extends DatacenterTest {

    @Autowired
    private PrivateGenerateTask privateGenerateTask;
    @Autowired
    private LotteryPeriodsService lotteryPeriodsService;

    @BeforeEach
    void outsideTheStopHour() {
        // assumeFalse aborts the test as skipped rather than failed. It is checked before every
        // test, the type 8 one included.
        assumeFalse(PrivateLotteryUtils.isInTime(PrivateLottery.XJP), "type 7 stops for its daily hour");
    }

    private List<Map<String, Object>> periods() {
        return jdbc.queryForList("SELECT * FROM lottery_periods WHERE lottery_type_id = 7 ORDER BY lottery_periods");
    }

    /**
     * Both arguments count seconds into the past, so positive values give times already gone.
     * Status 1 leaves the period undrawn.
     */
    private void period(String number, int beginSecondsAgo, int openSecondsAgo, String dataSource) {
        Date now = new Date();
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_begin_time, lottery_open_time, lottery_status, lottery_data_source)"
                + " VALUES (7, ?, ?, ?, 1, ?)", number, DateTool.addSeconds(now, -beginSecondsAgo), DateTool.addSeconds(now, -openSecondsAgo), dataSource);
    }

    @Test
    void withNoStoredPeriodTheNextTenAreCreatedOneDurationApartWithTheWinSetMarks() {
        // With the win set at 4, four of the ten new periods carry the mark.
        jdbc.update("UPDATE sys_config SET value = '4' WHERE name = 'xjp_win_set'");

        privateGenerateTask.generate("7");

        List<Map<String, Object>> periods = periods();
        assertThat(periods).hasSize(10);
        assertThat(periods).filteredOn("lottery_data_source", "最优开奖").hasSize(4);
        for (int i = 0; i < periods.size(); i++) {
            Date begin = (Date) periods.get(i).get("lottery_begin_time");
            Date open = (Date) periods.get(i).get("lottery_open_time");
            // Each period lasts 180 s, and none begins inside 18:00–19:00. Numbers rise by one,
            // and no period begins before the previous one opens.
            assertThat(open.getTime() - begin.getTime()).isEqualTo(180_000);
            assertThat(DateTool.isInTime("18:00-19:00", DateTool.format(begin, "HH:mm"))).isFalse();
            assertThat((Integer) periods.get(i).get("lottery_status")).isIn(1, 2);
            if (i > 0) {
                assertThat(Long.parseLong((String) periods.get(i).get("lottery_periods")))
                        .isEqualTo(Long.parseLong((String) periods.get(i - 1).get("lottery_periods")) + 1);
                assertThat(begin).isAfterOrEqualTo((Date) periods.get(i - 1).get("lottery_open_time"));
            }
        }
    }

    @Test
    void aPassedPeriodWithoutTheMarkGetsRandomDigitsItsStatsAndTenPeriodsAhead() {
        // The period began 200 s ago and opened 20 s ago with an empty source, so it is due and
        // drawn at random.
        period("5000", 200, 20, "");

        privateGenerateTask.generate("7");

        List<Map<String, Object>> periods = periods();
        assertThat(periods.get(0)).containsEntry("lottery_status", 3);
        assertThat((String) periods.get(0).get("lottery_open_content")).matches("\\d\\d\\+\\d\\d\\+\\d\\d");
        // The drawn period plus ten new ones; 5001 begins when 5000 opens.
        assertThat(periods).hasSize(11);
        assertThat(periods.get(1)).containsEntry("lottery_periods", "5001").containsEntry("lottery_begin_time", periods.get(0).get("lottery_open_time"));
        for (String table : new String[] {"lottery_calculate_stat", "lottery_calculate_forecast", "lottery_calculate_forbidden"}) {
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE lo_typ = 7 AND lo_prd = '5000'", Integer.class)).isEqualTo(1);
        }
    }

    @Test
    void randomDrawsUseEveryDigit() {
        LotteryPeriods period = new LotteryPeriods().setLotteryTypeId(7).setLotteryPeriods("1").setLotteryDataSource("");
        Set<String> digits = new HashSet<>();
        // 60 draws give 180 digits. Exactly ten distinct values means every digit 00 to 09
        // appeared and nothing else did.
        for (int i = 0; i < 60; i++) {
            digits.addAll(List.of(lotteryPeriodsService.getPrivateOpenResult(period).getLotteryOpenContent().split("\\+")));
        }

        assertThat(digits).containsExactlyInAnyOrder("00", "01", "02", "03", "04", "05", "06", "07", "08", "09");
    }

    @Test
    void aMarkedPeriodGetsTheDrawThatLeavesTheHouseTheMostFromCalculatedStationsOnly() {
        period("6000", 200, 20, "最优开奖");
        // Station 1 is calculated and station 2 is not. Rooms 1 and 2 sit on station 1, room 3 on
        // station 2.
        jdbc.update("INSERT INTO lottery_station (id, app_id, is_calculate) VALUES (1, 'calc', 1), (2, 'other', 0)");
        jdbc.update("INSERT INTO lottery_room (id, station_id, toy_type, lottery_type_id) VALUES (1, 1, 1, 7), (2, 1, 2, 7), (3, 2, 1, 7)");
        jdbc.update("INSERT INTO lottery_rule (lottery_room_id, param_name, param_values) VALUES (1, '大', '2'), (2, '番', '3'), (3, '小', '2')");
        // The orders are 1000 on big in room 1, 1000 on fan 1 in room 2, and 100000 on small in
        // room 3, whose station is not calculated.
        jdbc.update("INSERT INTO lottery_order (lottery_type_id, lottery_periods, status, lottery_room_id, bet_content, bet_money)"
                + " VALUES (7, '6000', 1, 1, '大1000', 1000), (7, '6000', 1, 2, '1=1000', 1000), (7, '6000', 1, 3, '小100000', 100000)");

        privateGenerateTask.generate("7");

        Map<String, Object> drawn = periods().get(0);
        assertThat(drawn).containsEntry("lottery_status", 3);
        // Both calculated bets must lose: a sum of 13 or less defeats big, and a fan other than 1
        // defeats the fan bet.
        assertThat((Integer) drawn.get("lottery_open_number")).isLessThanOrEqualTo(13);
        assertThat((Integer) drawn.get("ft_open_number")).isNotEqualTo(1);
    }

    @Test
    void theFirstPeriodLeavesOutADailyBreakThatFallsMidDayAndBeginsOnItsDuration() throws InterruptedException {
        // XXL's draw day breaks 12 hours after it starts; here it is 2 days and 13 h 20 min after
        // its first draw, with draws of 300 s: 23 open hours make 276 a day, and today 740 open
        // minutes make 148. The task must run in the minute taken here.
        long intoMinute = System.currentTimeMillis() % 60_000;
        // Within the last 5 s of a minute, sleeps to 100 ms into the next minute; at 56_000 ms it
        // sleeps 4_100 ms.
        if (intoMinute > 55_000) {
            Thread.sleep(60_100 - intoMinute);
        }
        Date minute = DateTool.parse(DateTool.format(new Date(), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        // 2 × 1440 + 13 × 60 + 20 = 3680 minutes before the minute taken.
        Date first = DateTool.addMinutes(minute, -(2 * 1440 + 13 * 60 + 20));
        PrivateLottery xxl = PrivateLottery.XXL;
        String firstDatetime = xxl.getFirstDatetime();
        String stopTime = xxl.getStopTime();
        // XXL is a shared constant, so its settings are restored in finally even when generate
        // throws.
        xxl.setFirstDatetime(DateTool.format(first, "yyyy-MM-dd HH:mm:ss"));
        xxl.setStopTime(DateTool.format(DateTool.addMinutes(first, 12 * 60), "HH:mm"));
        jdbc.update("UPDATE lottery_type SET duration = 300 WHERE id = 8");
        try {
            privateGenerateTask.generate("8");
        } finally {
            xxl.setFirstDatetime(firstDatetime);
            xxl.setStopTime(stopTime);
        }

        Map<String, Object> current = jdbc.queryForList("SELECT * FROM lottery_periods WHERE lottery_type_id = 8 ORDER BY lottery_periods").get(0);
        // 276 periods for each of the two full days plus 148 today put the current period 700
        // after the first.
        assertThat(current).containsEntry("lottery_periods", String.valueOf(xxl.getLotteryFirstPeriods() + 2 * 276 + 148));
        // The current period begins exactly on the minute taken above.
        assertThat(((Date) current.get("lottery_begin_time")).getTime()).isEqualTo(minute.getTime());
    }
}
