/*
 * Maps one row pairing a collection source with a lottery type for MyBatis-Plus, with Lombok
 * accessors and chained setters.
 */
package com.brineno.datacenter.admin.module.lottery.entity;

import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 采集种类
 */
@Data 
@Accessors(chain = true) 
@ApiModel(value="LotterySourceType对象", description="采集种类")
public class LotterySourceType implements Serializable{

    private static final long serialVersionUID = -3514916229530821479L;

    /**
     * No IdType is set here, unlike the AUTO ids of the other entities, so this String key follows
     * the global MyBatis-Plus id setting.
     */
    @TableId(value = "id")
    @ApiModelProperty("唯一标识")
    private String id;

    @ApiModelProperty("采集源")
    private String lotterySource;
    
    @ApiModelProperty("彩种")
    private Integer lotteryType;
    
    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("调用器")
    private String callee;

}
