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
     * @param stationId 站点id
     * @param typeCode  彩票种类标识
     * @return
     */
    LotteryCalculateStat lastLottoStat(Integer stationId, String typeCode);

    /**
     * 根据条件查询
     *
     * @param stationId 站点id
     * @param typeCode  彩票种类
     * @return
     */
    LotteryCalculateStat selectLotteryStat(Integer stationId, String typeCode);

}
