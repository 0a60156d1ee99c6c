/*
 * Describes a persisted record for one lottery period and type, with an auto-increment id, a
 * creation time, two Boolean picks, a win flag, an open flag and a sum. Lombok generates the
 * accessors, toString, equals and hashCode, and MyBatis-Plus maps it through the @TableId field.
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
 * With chain = true, each setter returns this so calls can be chained. equals and hashCode cover
 * every field including id, so a new object whose id is still null never equals the same row after
 * it has been saved.
 */
@ApiModel(value = "LotteryCalculateForbidden对象", description = "")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class LotteryCalculateForbidden implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field layout is compatible.
     */
    private static final long serialVersionUID = -713031097454312806L;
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
    private Boolean lofbdnBigsmall;

    /**
     * 单双
     */
    @ApiModelProperty(value = "单双")
    private Boolean lofbdnEvenodd;

    /**
     * 是否中奖（0未中）
     */
    @ApiModelProperty(value = "是否中奖（0未中）")
    private Integer lofbdnFlg;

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
