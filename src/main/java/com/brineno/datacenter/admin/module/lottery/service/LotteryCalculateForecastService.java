package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 计算预测数据表 服务类
 * </p>
 *
 */
public interface LotteryCalculateForecastService extends IService<LotteryCalculateForecast> {

    /**
     * 分页查询
     *
     * @param page    分页条件
     * @param baseDTO 请求参数
     * @return
     */
    IPage<LotteryCalculateForecast> page(Page<LotteryCalculateForecast> page, BaseDTO baseDTO);

    /**
     * 新增
     *
     * @param lotteryCalculateForecast
     * @return
     */
    boolean add(LotteryCalculateForecast lotteryCalculateForecast);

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
     * @param lotteryCalculateForecast
     * @return
     */
    boolean mod(LotteryCalculateForecast lotteryCalculateForecast);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    LotteryCalculateForecast getOne(Serializable id);

    /**
     * 根据条件查询
     *
     * @param stationId 平台id
     * @param typeCode  彩种标识
     * @return
     */
    LotteryCalculateForecast selectLotteryForecast(Integer stationId, String typeCode);


    /**
     * 根据平台id查询
     *
     * @param stationId 平台id
     * @param lastSize  要查询的最后期数的数量
     * @return
     */
    List<LotteryCalculateForecast> selectLotteryForecastList(Integer stationId, int lastSize);

    /**
     * 根据条件查询
     *
     * @param stationId 平台id
     * @param enabled   是否启用
     * @param lastSize  要查询的最后期数的数量
     * @return
     */
    List<LotteryCalculateForecast> selectLotteryForecastList(Integer stationId, Boolean enabled, int lastSize);
}
