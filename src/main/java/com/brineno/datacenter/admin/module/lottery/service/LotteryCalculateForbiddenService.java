package com.brineno.datacenter.admin.module.lottery.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;
import com.tengjiao.part.mybatisplus.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 计算黑名单表 服务类
 * </p>
 *
 */
public interface LotteryCalculateForbiddenService extends IService<LotteryCalculateForbidden> {

    /**
     * 分页查询
     *
     * @param page    分页条件
     * @param baseDTO 请求参数
     * @return
     */
    IPage<LotteryCalculateForbidden> page(Page<LotteryCalculateForbidden> page, BaseDTO baseDTO);

    /**
     * 新增
     *
     * @param lotteryCalculateForbidden
     * @return
     */
    boolean add(LotteryCalculateForbidden lotteryCalculateForbidden);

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
     * @param lotteryCalculateForbidden
     * @return
     */
    boolean mod(LotteryCalculateForbidden lotteryCalculateForbidden);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    LotteryCalculateForbidden getOne(Serializable id);


    /**
     * 获取封号规则
     *
     * @param lotteryType 彩种
     * @param section     期数
     * @return
     */
    LotteryCalculateForbidden selectLotteryForbidden(Integer lotteryType, String section);

    /**
     * 根据彩种查询
     *
     * @param lotteryType 彩种
     * @param lastSize    要查询的最后期数的数量
     * @return
     */
    List<LotteryCalculateForbidden> selectLotteryForbiddenList(Integer lotteryType, int lastSize);

    /**
     * 根据条件查询
     *
     * @param lotteryType 彩种
     * @param lorstFlg    是否开奖
     * @param lastSize    要查询的最后期数的数量
     * @return
     */
    List<LotteryCalculateForbidden> selectLotteryForbiddenList(Integer lotteryType, Boolean lorstFlg, Integer lastSize);
}
