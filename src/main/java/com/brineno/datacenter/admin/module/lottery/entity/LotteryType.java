/*
 * A lottery type with its name, an on/off status and the length of each period in seconds.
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
 * 彩种表
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "LotteryType对象", description = "彩种表")
public class LotteryType implements Serializable {

    private static final long serialVersionUID = -2412187003520375312L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("彩种名称")
    private String name;

    @ApiModelProperty("状态(1启用、0禁用)")
    private Integer status;

    /**
     * The admin list test sorts on this column and expects two seeded types sharing 1200.
     */
    @ApiModelProperty("每期时长（单位：秒）")
    private Integer duration;
}
