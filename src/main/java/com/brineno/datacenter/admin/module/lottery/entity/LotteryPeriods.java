/*
 * One draw period of a lottery type: its timing, the drawn result, where that result came from,
 * flags derived from it, and a version counter for optimistic locking.
 */
package com.brineno.datacenter.admin.module.lottery.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.Version;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

/**
 * 彩种期数表
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "LotteryPeriods对象", description = "彩种期数表")
public class LotteryPeriods implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 5018452467251874513L;

    /**
     * The database assigns the id on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("彩种ID")
    private Integer lotteryTypeId;

    @ApiModelProperty("期数")
    private String lotteryPeriods;

    @ApiModelProperty("开始时间")
    private Date lotteryBeginTime;

    @ApiModelProperty("开奖时间")
    private Date lotteryOpenTime;

    @ApiModelProperty("开奖内容")
    private String lotteryOpenContent;

    @ApiModelProperty("开奖号码(和值)")
    private Integer lotteryOpenNumber;

    @ApiModelProperty("开奖显示内容")
    private String lotteryShowContent;

    @ApiModelProperty("状态(1未开奖、2开奖中、3已开奖)")
    private Integer lotteryStatus;

    @ApiModelProperty("数据来源")
    private String lotteryDataSource;

    @ApiModelProperty("采集时间")
    private Date lotteryCollectTime;

    @ApiModelProperty("数据源开奖时间")
    private Date lotterySourceCollectTime;

    @ApiModelProperty("番数")
    private Integer ftOpenNumber;

    @ApiModelProperty("番总数")
    private Integer ftTotalNumber;

    @ApiModelProperty("总和")
    private Integer lorstSum;

    @ApiModelProperty("大小")
    private Boolean lorstBigsmall;

    @ApiModelProperty("单双")
    private Boolean lorstEvenodd;

    @ApiModelProperty("极值(0无、1极大、2极小)")
    private Integer lorstExtrflg;

    @ApiModelProperty("临界")
    private Boolean lorstCrtclflg;

    /**
     * Through the optimistic lock plugin, an update sends the version it read and bumps it. If
     * another writer bumped it first, the update matches no row and changes nothing.
     */
    @Version
    @ApiModelProperty("乐观锁")
    private Integer version;
}
