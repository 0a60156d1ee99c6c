/*
 * Prices single orders with LotteryOrderService.calculateOrder against a draw built by
 * LotteryUtils.makeLotteryDTO, without storing any period or order. Before each test, room 1 (toy
 * type 1) gets PC odds and room 2 (toy type 2) gets FT odds. A rule value such as 100|1.5 pairs an
 * amount with special odds. Each expected figure is the total paid with the stake included, and 0
 * for a losing bet.
 */
package com.brineno.datacenter.admin.task;

import static org.assertj.core.api.Assertions.assertThat;

import com.brineno.datacenter.admin.DatacenterTest;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryOrder;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.service.LotteryOrderService;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * calculateOrder: PC bets in room 1, FT bets in room 2, by the rooms' rule odds.
 */
class SettlementTest extends DatacenterTest {

    @Autowired
    private LotteryOrderService lotteryOrderService;

    @BeforeEach
    void rooms() {
        jdbc.update("INSERT INTO lottery_room (id, toy_type, lottery_type_id) VALUES (1, 1, 7), (2, 2, 7)");
        // On 0+4+9, sum 13, small at 200 pays 300 because the 100|1.5 rule applies 1.5 instead of
        // 2 above 100, while small at 100 there still pays 200.
        String[][] rules = {{"大", "2"}, {"小", "2"}, {"单", "2"}, {"大单", "4"}, {"小单", "4"}, {"小双", "4"},
                {"极大", "10"}, {"极小", "10"}, {"红", "3"}, {"顺子", "5"}, {"对子", "3"}, {"豹子", "50"}, {"15", "12"},
                {"开1314时，大小单双特殊情况一", "100|1.5"}, {"开1314时，组合特殊情况一", "100|2.5"},
                {"开顺豹对时，总注特殊情况一", "100|1.2"}};
        for (String[] rule : rules) {
            jdbc.update("INSERT INTO lottery_rule (lottery_room_id, param_name, param_values) VALUES (1, ?, ?)", rule[0], rule[1]);
        }
        String[][] ftRules = {{"番", "3"}, {"念", "2"}, {"角", "2"}, {"三门", "1.5"}, {"正堂", "2"}, {"二门寮", "1.5"}};
        for (String[] rule : ftRules) {
            jdbc.update("INSERT INTO lottery_rule (lottery_room_id, param_name, param_values) VALUES (2, ?, ?)", rule[0], rule[1]);
        }
    }

    /**
     * Only the open number, show content and FT number reach the period, so calculateOrder decides
     * from those alone. The order always has status 1.
     */
    private BigDecimal pay(int room, String bet, String money, String draw) {
        LotteryDTO dto = LotteryUtils.makeLotteryDTO("t", 7, "1", draw, new java.util.Date());
        LotteryPeriods period = new LotteryPeriods().setLotteryOpenNumber(dto.getLotteryOpenNumber())
                .setLotteryShowContent(dto.getLotteryShowContent()).setFtOpenNumber(dto.getFtOpenNumber());
        LotteryOrder order = new LotteryOrder().setStatus(1).setLotteryRoomId(room).setBetContent(bet).setBetMoney(new BigDecimal(money));
        return lotteryOrderService.calculateOrder(order, period);
    }

    /**
     * Draw 1+5+9 sums to 15. Big 100 at odds 2 pays 200, 15草100 at 12 pays 1200, and red 100 at 3
     * pays 300. A list of bets adds up: big 100 pays 200, odd 50 pays 100 and red 10 pays 30,
     * giving 330.
     */
    @ParameterizedTest
    @CsvSource({
            "大100,     100, 1+5+9, 200", "小100,   100, 1+5+9, 0",
            "单100,     100, 1+5+9, 200", "大单100, 100, 1+5+9, 400", "小双100, 100, 1+5+9, 0",
            "红100,     100, 1+5+9, 300", "15草100, 100, 1+5+9, 1200", "14点100, 100, 1+5+9, 0",
            "极小100,   100, 0+0+1, 1000", "极大100, 100, 0+0+1, 0",
            "对子100,   100, 0+0+1, 300", "顺子100, 100, 3+4+5, 500", "豹子100, 100, 9+9+9, 5000", "豹子100, 100, 0+0+1, 0",
            "大100|单50, 150, 1+5+9, 300", "'改大100, 单50、红10', 160, 1+5+9, 330"})
    void pcBetsPayByTheRoomOdds(String bet, String money, String draw, int paid) {
        assertThat(pay(1, bet, money, draw)).isEqualByComparingTo(String.valueOf(paid));
    }

    /**
     * 3+4+5 is a run, so small at 200 pays 200 × 1.2 = 240. Small odd at 200 on sum 13 pays 200 ×
     * 2.5 = 500.
     */
    @ParameterizedTest
    @CsvSource({
            "小100,   100, 0+4+9, 200", "小200,   200, 0+4+9, 300", "小单200, 200, 0+4+9, 500",
            "小100,   100, 3+4+5, 200", "小200,   200, 3+4+5, 240"})
    void specialOddsApplyAboveTheThresholdOnSums13And14AndOnRunsPairsAndTriples(String bet, String money, String draw, int paid) {
        assertThat(pay(1, bet, money, draw)).isEqualByComparingTo(String.valueOf(paid));
    }

    /**
     * Draw 1+2+3 gives fan 3, so 3=100 at odds 3 pays 300. Two bets in one text add up: 300 + 100
     * = 400.
     */
    @ParameterizedTest
    @CsvSource({
            "3=100, 300", "1=100, 0",
            "3/1=100, 200", "1/3=100, 100", "1/2=100, 0",
            "23=100, 200", "12=100, 0",
            "123=100, 150", "124=100, 0",
            "3*1=100, 200", "1*3=100, 0", "1*2=100, 100",
            "23*1=100, 150", "12*3=100, 0", "12*4=100, 100", "'3 = 100 ，1/3=100', 400"})
    void ftBetsPayByTheDrawsFanNumber(String bet, int paid) {
        assertThat(pay(2, bet, "100", "1+2+3")).isEqualByComparingTo(String.valueOf(paid));
    }
}
