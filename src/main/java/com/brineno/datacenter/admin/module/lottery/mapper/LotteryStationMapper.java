package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;

/**
 * <p>
 * 彩票站表 Mapper 接口
 * </p>
 *
 */
public interface LotteryStationMapper extends BaseMapper<LotteryStation> {

}
