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
     * @param lotteryType 彩种
     * @param section     期数
     * @return
     */
    LotteryCalculateForecast selectLotteryForecast(Integer lotteryType, String section);


    /**
     * 根据彩种查询
     *
     * @param lotteryType 彩种
     * @param lastSize    要查询的最后期数的数量
     * @return
     */
    List<LotteryCalculateForecast> selectLotteryForecastList(Integer lotteryType, int lastSize);

    /**
     * 根据条件查询
     *
     * @param lotteryType 彩种
     * @param lorstFlg    是否开奖
     * @param lastSize    要查询的最后期数的数量
     * @return
     */
    List<LotteryCalculateForecast> selectLotteryForecastList(Integer lotteryType, Boolean lorstFlg, int lastSize);
}
