package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;

/**
 * <p>
 * 彩种表 服务类
 * </p>
 *
 */
public interface LotteryTypeService extends IService<LotteryType> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryType> page(Page<LotteryType> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryType
	 * @return
	 */
	boolean add(LotteryType lotteryType);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryType
	 * @return
	 */
	boolean mod(LotteryType lotteryType);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryType getOne(Serializable id);
}
