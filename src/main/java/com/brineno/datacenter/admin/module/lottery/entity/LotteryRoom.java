/*
 * Holds one lottery room row for MyBatis-Plus mapping and Swagger docs. Lombok generates
 * accessors, equals, hashCode and toString, and its chained setters return the object, so several
 * fields can be set in one expression.
 */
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
 * 彩票房间表
 */
@Data 
@Accessors(chain = true) 
@ApiModel(value="LotteryRoom对象", description="彩票房间表")
public class LotteryRoom implements Serializable {

    private static final long serialVersionUID = -6304840567787204998L;

    /**
     * The database assigns the id on insert, so it stays null on a new object until it is saved.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    
    @ApiModelProperty("房间唯一标识")
    private String roomKey;
    
    @ApiModelProperty("房间名称")
    private String roomTitle;

    @ApiModelProperty("状态(1启用、0禁用)")
    private Integer status;
    
    @ApiModelProperty("创建时间")
    private Date createTime;
    
    @ApiModelProperty("彩种ID")
    private Integer lotteryTypeId;
    
    @ApiModelProperty("玩法类型（1:PC、2:FT）")
    private Integer toyType;
    
    @ApiModelProperty("站点ID")
    private Integer stationId;

}
