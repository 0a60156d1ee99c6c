package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryNumberConfig;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;

/**
 * <p>
 * 彩种号码配置表 服务类
 * </p>
 *
 */
public interface LotteryNumberConfigService extends IService<LotteryNumberConfig> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryNumberConfig> page(Page<LotteryNumberConfig> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryNumberConfig
	 * @return
	 */
	boolean add(LotteryNumberConfig lotteryNumberConfig);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryNumberConfig
	 * @return
	 */
	boolean mod(LotteryNumberConfig lotteryNumberConfig);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryNumberConfig getOne(Serializable id);

    /**
     * 根据条件查询
     *
     * @param toyType           玩法类型
     * @param lotteryOpenNumber 开奖号码(和值)
     * @return
     */
    LotteryNumberConfig findLotteryNumberConfig(Integer toyType, Integer lotteryOpenNumber);
}
