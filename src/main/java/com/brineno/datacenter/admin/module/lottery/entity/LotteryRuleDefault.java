/*
 * Holds a template rule row keyed by play type rather than by room. LotteryRule carries the same
 * name, value and pattern fields for each room. Lombok builds the accessors and chained setters.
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
@ApiModel(value="LotteryRuleDefault对象", description="默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
public class LotteryRuleDefault implements Serializable {

    private static final long serialVersionUID = -7326190827244715213L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty(value = "规则名称 ") 
    private String paramName;

    @ApiModelProperty(value = "规则值（赔率）")
    private String paramValues;

    /**
     * Uses the same codes as LotteryRoom.toyType.
     */
    @ApiModelProperty(value = "玩法类型（1:PC、2:FT）")
    private Integer toyType;
    
    /**
     * Stored as a pattern string; nothing in this class compiles or checks it.
     */
    @ApiModelProperty(value = "规则正则")
    private String ruleRegular;
    
    @ApiModelProperty(value = "说明信息")
    private String remarks;

}
