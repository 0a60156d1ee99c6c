package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySourceType;
import com.brineno.datacenter.admin.task.CollectTask;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 数据源类型表 服务类
 * </p>
 *
 */
public interface LotterySourceTypeService extends IService<LotterySourceType> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotterySourceType> page(Page<LotterySourceType> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotterySourceType
	 * @return
	 */
	boolean add(LotterySourceType lotterySourceType);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotterySourceType
	 * @return
	 */
	boolean mod(LotterySourceType lotterySourceType);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotterySourceType getOne(Serializable id);

	/**
	 * 查询有效的采集数据源
	 *
	 * @return
	 */
	List<CollectTask.CollectDTO> selectValid();
}
