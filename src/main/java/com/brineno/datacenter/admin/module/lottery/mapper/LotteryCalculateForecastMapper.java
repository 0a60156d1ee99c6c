/*
 * Database access for LotteryCalculateForecast rows, combining BaseMapper's generic CRUD with one
 * date-keyed statement.
 */
package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计算预测数据表 Mapper 接口
 * </p>
 *
 */
public interface LotteryCalculateForecastMapper extends BaseMapper<LotteryCalculateForecast> {

	int clearRecently(@Param("dateString") String dateString);
}
