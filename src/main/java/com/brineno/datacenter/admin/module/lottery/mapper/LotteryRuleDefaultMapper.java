package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRuleDefault;

/**
 * <p>
 * 默认规则表 Mapper 接口
 * </p>
 *
 */
public interface LotteryRuleDefaultMapper extends BaseMapper<LotteryRuleDefault> {

}
