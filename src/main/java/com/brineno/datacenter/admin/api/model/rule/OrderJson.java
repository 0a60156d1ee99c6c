/*
 * One bet as the partner sends it; money and content stay text here, and roomKey names the room.
 */
package com.brineno.datacenter.admin.api.model.rule;

import lombok.Data;

/**
 * 订单
 */
@Data
public class OrderJson {
    private String orderCode;
    private String nickname;
    private String betMoney;
    private String betContent;
    private String lotteryPeriod;
    private Integer lotteryType;
    private Integer toyType;
    private String roomKey;
}
