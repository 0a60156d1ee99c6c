/*
 * Database access for LotterySourceType rows, combining BaseMapper's generic CRUD with one query
 * that returns collection DTOs.
 */
package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySourceType;
import com.brineno.datacenter.admin.task.CollectTask;

import java.util.List;

/**
 * <p>
 * 数据源类型表 Mapper 接口
 * </p>
 *
 */
public interface LotterySourceTypeMapper extends BaseMapper<LotterySourceType> {

	/**
	 * Takes no arguments and maps rows into CollectTask.CollectDTO instead of the entity, so the
	 * result mapping must target that nested type.
	 */
	List<CollectTask.CollectDTO> selectValid();
}
