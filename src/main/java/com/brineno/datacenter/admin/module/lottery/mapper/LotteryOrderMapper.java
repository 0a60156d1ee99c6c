/*
 * Database access for LotteryOrder rows, combining BaseMapper's generic CRUD with one date-keyed
 * statement.
 */
package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryOrder;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 订单表 Mapper 接口
 * </p>
 *
 */
public interface LotteryOrderMapper extends BaseMapper<LotteryOrder> {

	int clearRecently(@Param("dateString") String dateString);
}
