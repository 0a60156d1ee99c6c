package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.api.model.rule.RoomJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRule;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 房间规则表 服务类
 * </p>
 *
 */
public interface LotteryRuleService extends IService<LotteryRule> {

	/**
	 * 分页查询
	 * 
	 * @param page 分页条件
	 * @param baseDTO 请求参数
	 * @return
	 */
	IPage<LotteryRule> page(Page<LotteryRule> page, BaseDTO baseDTO);

	/**
	 * 新增
	 *  
	 * @param lotteryRule
	 * @return
	 */
	boolean add(LotteryRule lotteryRule);

	/**
	 * 删除
	 * @param id
	 * @return
	 */
	boolean del(Serializable id);

	/**
	 * 修改
	 * 
	 * @param lotteryRule
	 * @return
	 */
	boolean mod(LotteryRule lotteryRule);

	/**
	 * 根据id查询
	 * 
	 * @param id
	 * @return
	 */
	LotteryRule getOne(Serializable id);

    /**
     * 查询特定模式
     *
     * @param roomId    房间id
     * @param paramName 规则参数标识
     * @return
     */
    LotteryRule getOneByRoomAndParamName(Integer roomId, String paramName);

    /**
     * 获取特定参数的值
     *
     * @param paramName    规则参数标识
     * @param roomId       房间id
     * @param betMoney     投注金额
     * @return
     */
    BigDecimal getSpecialParamValue(Integer roomId, String paramName, BigDecimal betMoney);

    /**
     * 获取特定参数的值
     *
     * @param roomId       房间id
     * @param paramName    规则参数标识
     * @param betMoney     投注金额
     * @return
     */
    BigDecimal getSpecialParamValue2(Integer roomId, String paramName, BigDecimal betMoney);

    /**
     * 根据条件查询
     *
     * @param paramName 规则参数标识
     * @param roomId    房间id
     * @return
     */
    LotteryRule getOne(String paramName, Integer roomId);

    /**
     * 通过站点信息初始化房间规则
     *
     * @param station 房间站点
     * @param roomJsons  房间dto list
     */
    void initLotteryRule(LotteryStation station, List<RoomJson> roomJsons);
}
