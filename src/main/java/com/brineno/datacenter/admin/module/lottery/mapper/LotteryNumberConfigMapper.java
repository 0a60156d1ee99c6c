package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryNumberConfig;

/**
 * <p>
 * 彩种号码配置表 Mapper 接口
 * </p>
 *
 */
public interface LotteryNumberConfigMapper extends BaseMapper<LotteryNumberConfig> {

}
