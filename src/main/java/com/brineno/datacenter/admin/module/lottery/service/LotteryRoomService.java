package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRoom;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;

/**
 * <p>
 * 房间 服务类
 * </p>
 *
 */
public interface LotteryRoomService extends IService<LotteryRoom> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryRoom> page(Page<LotteryRoom> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryRoom
	 * @return
	 */
	boolean add(LotteryRoom lotteryRoom);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryRoom
	 * @return
	 */
	boolean mod(LotteryRoom lotteryRoom);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryRoom getOne(Serializable id);

    /**
     * 通过 stationId, roomKey 查询得到房间
     *
     * @param roomKey 房间标识
     * @param lotteryType 彩种
     * @param stationId 平台id
     * @param toyType 玩法类型
     * @return
     */
    LotteryRoom getLotteryRoom(String roomKey, Integer lotteryType, Integer stationId,Integer toyType);
}
