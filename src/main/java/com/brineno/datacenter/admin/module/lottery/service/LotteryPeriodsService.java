package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 彩种期数表 服务类
 * </p>
 *
 */
public interface LotteryPeriodsService extends IService<LotteryPeriods> {

    /**
     * 分页查询
     *
     * @param page    分页条件
     * @param baseDTO 请求参数
     * @return
     */
    IPage<LotteryPeriods> page(Page<LotteryPeriods> page, BaseDTO baseDTO);

    /**
     * 新增
     *
     * @param lotteryPeriods
     * @return
     */
    boolean add(LotteryPeriods lotteryPeriods);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    boolean del(Serializable id);

    /**
     * 修改
     *
     * @param lotteryPeriods
     * @return
     */
    boolean mod(LotteryPeriods lotteryPeriods);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    LotteryPeriods getOne(Serializable id);

    /**
     * 根据条件查询
     *
     * @param lotteryType 彩种
     * @param section     期号
     * @return
     */
    LotteryPeriods selectLotteryPeriods(Integer lotteryType, String section);

    /**
     * 获取最后一期
     *
     * @param lotteryType 彩种
     * @param duration    开奖时长（单位：秒）
     * @return 期数
     */
    LotteryPeriods getLastPeriod(Integer lotteryType, Integer duration);

    /**
     * 获取特定时间的期数
     *
     * @param lotteryTypeId 彩种id
     * @param date          时间
     * @return 期数
     */
    LotteryPeriods getLotteryPeriodsByDate(Integer lotteryTypeId, Date date);

    /**
     * 获取建议开奖结果
     *
     * @param lottoPeriodsNow 未开奖的期数
     * @return 开奖结果
     */
    LotteryDTO getPrivateOpenResult(LotteryPeriods lottoPeriodsNow);

    /**
     * 根据状态查询期数列表
     *
     * @param lotteryType   彩种
     * @param lotteryStatus 期数状态
     * @param lastSize      要查询的最后期数的数量
     * @return
     */
    List<LotteryPeriods> selectLotteryPeriodsList(Integer lotteryType, int lotteryStatus, int lastSize);
}
