package com.brineno.datacenter.admin.module.lottery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRoom;

/**
 * <p>
 * 房间 Mapper 接口
 * </p>
 *
 */
public interface LotteryRoomMapper extends BaseMapper<LotteryRoom> {

}
