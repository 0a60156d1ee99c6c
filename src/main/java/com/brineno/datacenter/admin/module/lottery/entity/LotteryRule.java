/*
 * Stores a room's own copy of a rule row. It has the same name, value and pattern fields as
 * LotteryRuleDefault, but no toyType or remarks, and it adds the room it belongs to.
 */
package com.brineno.datacenter.admin.module.lottery.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule
 */

@Data 
@Accessors(chain = true) 
@ApiModel(value="LotteryRule对象", description="默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
public class LotteryRule implements Serializable {

    private static final long serialVersionUID = 2494909367843348349L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty(value = "规则名称 ") 
    private String paramName;

    /**
     * Odds are kept as text, so any numeric use has to parse them.
     */
    @ApiModelProperty(value = "规则值（赔率）")
    private String paramValues;

    @ApiModelProperty(value = "规则正则")
    private String ruleRegular;
    
    /**
     * Links the row to a LotteryRoom id.
     */
    @ApiModelProperty(value = "房间ID")
    private Integer lotteryRoomId;

}
