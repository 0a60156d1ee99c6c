/*
 * Maps one special code number under a play type to the classification labels used when paying out
 * prizes. Lombok generates accessors, equals, hashCode and toString, and chained setters return
 * this. IdType.AUTO leaves the id to the database's auto-increment.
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
 * 彩票特码规则表（主要用于派奖）
 */
@ApiModel(value = "LotteryNumberConfig对象", description = "彩票特码规则表（主要用于派奖）")
@Data
@Accessors(chain = true)
public class LotteryNumberConfig implements Serializable {

    private static final long serialVersionUID = 1539493541003016733L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("特码")
    private Integer code;

    /**
     * 1 means PC and 2 means FT, so one code can have a separate row per play type.
     */
    @ApiModelProperty("玩法类型（1:PC、2:FT）")
    private Integer toyType;

    @ApiModelProperty("特码对应的单类型(大、小)")
    private String  greaterName;

    @ApiModelProperty("特码对应的单类型(单、双)")
    private String  singleName;

    @ApiModelProperty("特码对应的组合类型（小单、小双、大单、大双）")
    private String groupName;

    @ApiModelProperty("特码对应的波段类型（红、绿、蓝）")
    private String bandName;

    @ApiModelProperty("特码对应的极值类型（极大、极小）")
    private String extremalName;

    @ApiModelProperty("特码对应的质数合数")
    private String primeName;

    /**
     * A colon-separated string of combined labels, following the example in the annotation rather
     * than a separate column per label.
     */
    @ApiModelProperty("特殊组合名称 如:小:双:小双:极小:04:顺子")
    private String groupCollection;

}
