/*
 * Database access for LotteryCalculateStat rows, combining BaseMapper's generic CRUD with one
 * date-keyed statement.
 */
package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计算统计表 Mapper 接口
 * </p>
 *
 */
public interface LotteryCalculateStatMapper extends BaseMapper<LotteryCalculateStat> {

	int clearRecently(@Param("dateString") String dateString);
}
