package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySource;

/**
 * <p>
 * 数据源 Mapper 接口
 * </p>
 *
 */
public interface LotterySourceMapper extends BaseMapper<LotterySource> {

}
