package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.api.model.rule.AccessUrlJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 彩票站表 服务类
 * </p>
 *
 */
public interface LotteryStationService extends IService<LotteryStation> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryStation> page(Page<LotteryStation> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryStation
	 * @return
	 */
	boolean add(LotteryStation lotteryStation);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryStation
	 * @return
	 */
	boolean mod(LotteryStation lotteryStation);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryStation getOne(Serializable id);

    /**
     * 通过条件查询详细
     *
     * @param appId    应用标识
     * @param platform 平台
     * @return
     */
    LotteryStation getOne(String appId, Integer platform);

    /**
     * 更新网站的访问服务路径
     * @param stationId 站点id
     *  @param jsonList 服务url信息
     */
    boolean updateAccessUrl(Integer stationId, List<AccessUrlJson> jsonList);
}
