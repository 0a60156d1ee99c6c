/*
 * Database access for LotteryCalculateForbidden rows, combining BaseMapper's generic CRUD with one
 * date-keyed statement.
 */
package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计算黑名单表 Mapper 接口
 * </p>
 *
 */
public interface LotteryCalculateForbiddenMapper extends BaseMapper<LotteryCalculateForbidden> {

	int clearRecently(@Param("dateString") String dateString);
}
