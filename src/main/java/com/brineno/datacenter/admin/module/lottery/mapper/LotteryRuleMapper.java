package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRule;

/**
 * <p>
 * 房间规则表 Mapper 接口
 * </p>
 *
 */
public interface LotteryRuleMapper extends BaseMapper<LotteryRule> {

}
