/*
 * A partner station: the appId and appSecret it signs with, its platform and status, the access
 * URLs it syncs, and whether it takes part in the calculation.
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
 * 彩票站表
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "LotteryStation对象", description = "彩票站表")
public class LotteryStation implements Serializable {

    private static final long serialVersionUID = 7260948170185943107L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("应用标识")
    private String appId;

    /**
     * Used as the secret appended to the signed text; the partner tests sign with the stored value
     * s3cret.
     */
    @ApiModelProperty("应用密钥")
    private String appSecret;

    @ApiModelProperty("平台")
    private Integer platform;

    @ApiModelProperty("状态(1启用、0禁用)")
    private Integer status;

    /**
     * Holds the posted JSON list as text, which syncStationAccessUrlStoresTheListAsJson compares
     * exactly.
     */
    @ApiModelProperty("访问地址(JSON)")
    private String accessUrl;

    @ApiModelProperty("是否参与最优开奖计算(1是、0否)")
    private Integer isCalculate;
}
