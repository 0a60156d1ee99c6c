package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;

/**
 * <p>
 * 计算统计表 服务类
 * </p>
 *
 */
public interface LotteryCalculateStatService extends IService<LotteryCalculateStat> {

    /**
     * 分页查询
     *
     * @param page    分页条件
     * @param baseDTO 请求参数
     * @return
     */
    IPage<LotteryCalculateStat> page(Page<LotteryCalculateStat> page, BaseDTO baseDTO);

    /**
     * 新增
     *
     * @param lotteryCalculateStat
     * @return
     */
    boolean add(LotteryCalculateStat lotteryCalculateStat);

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
     * @param lotteryCalculateStat
     * @return
     */
    boolean mod(LotteryCalculateStat lotteryCalculateStat);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    LotteryCalculateStat getOne(Serializable id);

    /**
     * 查询最后所有期数统计
     *
     * @param lotteryType    彩种
     * @param lotteryPeriods 除外的期数
     * @return
     */
    LotteryCalculateStat lastLottoStat(Integer lotteryType, String lotteryPeriods);

    /**
     * 根据条件查询
     *
     * @param lotteryType 彩种
     * @param section     期数
     * @return
     */
    LotteryCalculateStat selectLotteryStat(Integer lotteryType, String section);

}
