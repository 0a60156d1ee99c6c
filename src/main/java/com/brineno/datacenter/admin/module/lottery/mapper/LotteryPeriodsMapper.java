/*
 * Database access for LotteryPeriods rows, combining BaseMapper's generic CRUD with one date-keyed
 * statement.
 */
package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 彩种期数表 Mapper 接口
 * </p>
 *
 */
public interface LotteryPeriodsMapper extends BaseMapper<LotteryPeriods> {

	int clearRecently(@Param("dateString") String dateString);
}
