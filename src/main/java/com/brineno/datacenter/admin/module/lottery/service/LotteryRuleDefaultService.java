package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRuleDefault;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;

/**
 * <p>
 * 默认规则表 服务类
 * </p>
 *
 */
public interface LotteryRuleDefaultService extends IService<LotteryRuleDefault> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryRuleDefault> page(Page<LotteryRuleDefault> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryRuleDefault
	 * @return
	 */
	boolean add(LotteryRuleDefault lotteryRuleDefault);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryRuleDefault
	 * @return
	 */
	boolean mod(LotteryRuleDefault lotteryRuleDefault);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryRuleDefault getOne(Serializable id);

    /**
     * 通过条件查询
     *
     * @param paramName   规则参数标识
     * @param toyType     玩法类型
     * @return
     */
    LotteryRuleDefault getOne(String paramName, Integer toyType);
}
