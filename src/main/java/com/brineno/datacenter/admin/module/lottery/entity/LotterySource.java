/*
 * A collection source: its name, the domain it is fetched from, a timeout in seconds and an on/off
 * status.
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
 * 采集源
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "LotterySource对象", description = "采集源")
public class LotterySource implements Serializable {

    private static final long serialVersionUID = 3342958047317806471L;

    /**
     * The database assigns the id on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("采集源")
    private String lotterySource;

    @ApiModelProperty("采集的域名")
    private String domain;

    @ApiModelProperty("采集超时秒数")
    private Integer timeout;

    @ApiModelProperty("状态(1启用、0禁用)")
    private Integer status;
}
