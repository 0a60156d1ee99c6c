package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;

/**
 * <p>
 * 彩种表 Mapper 接口
 * </p>
 *
 */
public interface LotteryTypeMapper extends BaseMapper<LotteryType> {

}
