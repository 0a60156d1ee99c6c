/*
 * Maps one lottery order row for MyBatis-Plus, with Lombok generating getters, setters, equals,
 * hashCode and toString, and with setters that return the object so calls can be chained, such as
 * new LotteryOrder().setStatus(1).setBetMoney(amount).
 */
package com.brineno.datacenter.admin.module.lottery.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单表
 */
@Accessors(chain = true)
@ApiModel(value = "LotteryOrder对象", description = "订单表")
@Data
public class LotteryOrder implements Serializable {

    /**
     * Fixed so that serialized orders still deserialize after fields are added; changing it makes
     * Java reject earlier serialized copies with an InvalidClassException.
     */
    private static final long serialVersionUID = 8431837021642357169L;

    /**
     * The database's auto-increment column assigns the key on insert, so leave it null for new
     * orders; MyBatis-Plus writes the generated value back afterwards.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 玩家账单
     */
    @ApiModelProperty("玩家账单")
    private String nickname;

    /**
     * 投注内容
     */
    @ApiModelProperty("投注内容")
    private String betContent;

    /**
     * 投注金额
     */
    @ApiModelProperty("投注金额")
    private BigDecimal betMoney;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    private Date createTime;

    /**
     * 开奖内容
     */
    @ApiModelProperty("开奖内容")
    private String lotteryOpenContent;

    /**
     * 游戏期数
     */
    @ApiModelProperty("游戏期数")
    private String lotteryPeriods;

    /**
     * 状态(1待开奖、2已中奖)
     */
    @ApiModelProperty("状态(1待开奖、2已中奖)")
    private Integer status;

    /**
     * 乐观锁
     */
    @ApiModelProperty("乐观锁")
    private Integer version;

    /**
     * 彩票房间ID
     */
    @ApiModelProperty("彩票房间ID")
    private Integer lotteryRoomId;

    /**
     * 彩票类型ID
     */
    @ApiModelProperty("彩票类型ID")
    private Integer lotteryTypeId;

    /**
     * 订单编号
     */
    @ApiModelProperty("订单编号")
    private String orderCode;
}
