/*
 * One room as the partner sends it, keyed by roomKey, with its list of named rule values.
 */
package com.brineno.datacenter.admin.api.model.rule;

import java.util.List;

import lombok.Data;

/**
 * 房间及其赔率规则
 */
@Data
public class RoomJson {
    private String roomKey;
    private String roomTitle;
    private Integer lotteryType;
    private Integer toyType;
    private List<RuleJson> rule;
}
