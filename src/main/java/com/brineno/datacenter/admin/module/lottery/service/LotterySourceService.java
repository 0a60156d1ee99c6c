package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySource;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;

/**
 * <p>
 * 数据源 服务类
 * </p>
 *
 */
public interface LotterySourceService extends IService<LotterySource> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotterySource> page(Page<LotterySource> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotterySource
	 * @return
	 */
	boolean add(LotterySource lotterySource);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotterySource
	 * @return
	 */
	boolean mod(LotterySource lotterySource);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotterySource getOne(Serializable id);
}
