/*
 * Describes a persisted record for one lottery period and type, with an auto-increment id, a
 * creation time, two Boolean picks, an Integer win flag, a Boolean open flag and a sum. Lombok
 * generates the accessors and the value methods, and MyBatis-Plus fills id from the database.
 */
package com.brineno.datacenter.admin.module.lottery.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

/**
 * Setters return this for chaining. Generated equals covers id, so a copy made before insert and
 * the stored row compare as unequal.
 */
@ApiModel(value = "LotteryCalculateForecast对象", description = "")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class LotteryCalculateForecast implements Serializable {
    /**
     * Changing this value makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1994450202602162737L;

    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private Date crtTm;

    /**
     * 彩票期数
     */
    @ApiModelProperty(value = "彩票期数")
    private String loPrd;

    /**
     * 大小
     */
    @ApiModelProperty(value = "大小")
    private Boolean lofrcstBigsmall;

    /**
     * 单双
     */
    @ApiModelProperty(value = "大小")
    private Boolean lofrcstEvenodd;

    /**
     * 是否中奖（0未中）
     */
    @ApiModelProperty(value = "是否中奖（0未中）")
    private Integer lofrcstFlg;

    /**
     * 是否开奖（0未开）
     */
    @ApiModelProperty(value = "是否开奖（0未开）")
    private Boolean lorstFlg;

    /**
     * 总和
     */
    @ApiModelProperty(value = "总和")
    private Integer lorstSum;

    /**
     * 彩票类型ID
     */
    @ApiModelProperty(value = "彩票类型ID")
    private Integer loTyp;
}
