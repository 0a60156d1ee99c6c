package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.api.model.rule.OrderJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryOrder;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 订单表 服务类
 * </p>
 *
 */
public interface LotteryOrderService extends IService<LotteryOrder> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryOrder> page(Page<LotteryOrder> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryOrder
	 * @return
	 */
	boolean add(LotteryOrder lotteryOrder);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryOrder
	 * @return
	 */
	boolean mod(LotteryOrder lotteryOrder);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryOrder getOne(Serializable id);

    /**
     * 计算订单
     *
     * @param order   订单信息
     * @param periods 期数信息
     * @return 计算结果
     */
    BigDecimal calculateOrder(LotteryOrder order, LotteryPeriods periods);

    /**
     * 提交订单
     *
     * @param station 站点信息
     * @param orders  订单列表
     */
    void submitOrder(LotteryStation station, List<OrderJson> orders);

    /**
     * 通过订单号查询
     *
     * @param orderNo   订单号
     * @param stationId 平台id
     * @return
     */
    LotteryOrder getOne(String orderNo, Integer stationId);
}
