package com.brineno.datacenter.admin.module.lottery.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

/**
 * 开奖计算统计表
 */
@ApiModel(value = "LotteryCalculateStat对象", description = "")
@Data
@Accessors(chain = true)
public class LotteryCalculateStat implements Serializable {

    private static final long serialVersionUID = 4008580515563558112L;
    /**
     * Leave null before insert; IdType.AUTO lets the database's auto-increment assign it.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("创建时间")
    private Date crtTm;

    @ApiModelProperty("彩票期数")
    private String loPrd;

    /**
     * Boolean wrapper, so it can be null as well as true or false; false corresponds to 0, meaning
     * not yet drawn.
     */
    @ApiModelProperty("是否开奖（0未开）")
    private Boolean lorstFlg;

    @ApiModelProperty("大双")
    private Integer losttBigeven;

    @ApiModelProperty("大单")
    private Integer losttBigodd;

    @ApiModelProperty("极大")
    private Integer losttExtrbig;

    @ApiModelProperty("极小")
    private Integer losttExtrsmall;

    @ApiModelProperty("豹子")
    private Integer losttParis;

    @ApiModelProperty("对子")
    private Integer losttSames;

    /**
     * The only category kept as one String rather than an Integer, holding the single-point
     * collection.
     */
    @ApiModelProperty("单点集合")
    private String losttSingle;

    @ApiModelProperty("小双")
    private Integer losttSmalleven;

    @ApiModelProperty("小单")
    private Integer losttSmallodd;

    @ApiModelProperty("顺子")
    private Integer losttStraight;

    @ApiModelProperty("彩票类型ID")
    private Integer loTyp;

}
