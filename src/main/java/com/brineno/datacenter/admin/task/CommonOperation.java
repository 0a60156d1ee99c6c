/*
 * Turns a collected draw result into a saved period row, then derives statistics, forecast and
 * forbidden-group rows from it. open either builds a new period from the DTO when none is passed
 * or updates the given one. It sets the status by comparing the open time with the clock and saves
 * the row, throwing when the save reports failure so the scheduler can retry. doStat is meant to
 * run after open, on the period open returned. It only logs its failures and never rethrows them.
 */
package com.brineno.datacenter.admin.task;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForbiddenService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForecastService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateStatService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.model.SystemException;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 采集时的开奖、统计数据生成操作
 *
 */
@Component
public class CommonOperation {

    private static final Logger log = LoggerFactory.getLogger(CommonOperation.class);

    /**
     * Set once by the constructor; open uses only the periods service, doStat the other three.
     */
    private LotteryPeriodsService lotteryPeriodsService;
    private LotteryCalculateStatService lotteryCalculateStatService;
    private LotteryCalculateForecastService lotteryCalculateForecastService;
    private LotteryCalculateForbiddenService lotteryCalculateForbiddenService;

    /**
     * Returns the saved period. duration is the period length in seconds and is used only when a
     * new period is built, to place the begin time that many seconds before the open time.
     * Example: open time 12:05:00 with duration 300 gives a begin time of 12:00:00.
     */
    public LotteryPeriods open(LotteryPeriods lotteryPeriods, LotteryDTO lotteryDTO, int duration) {
        if (lotteryPeriods == null) {
            lotteryPeriods = new LotteryPeriods();
            lotteryPeriods.setLotteryTypeId(lotteryDTO.getLotteryType());
            lotteryPeriods.setLotteryPeriods(lotteryDTO.getLotteryPeriods());
            lotteryPeriods.setLotteryBeginTime(DateTool.addSeconds(lotteryDTO.getLotteryOpenTime(), -duration));
            lotteryPeriods.setLotteryOpenTime(lotteryDTO.getLotteryOpenTime());
        }
        // 未到开奖时间为 1，否则为 3
        lotteryPeriods.setLotteryStatus(System.currentTimeMillis() < lotteryPeriods.getLotteryOpenTime().getTime() ? 1 : 3);
        lotteryPeriods.setFtOpenNumber(lotteryDTO.getFtOpenNumber());
        lotteryPeriods.setFtTotalNumber(lotteryDTO.getFtTotalNumber());
        lotteryPeriods.setLotteryOpenContent(lotteryDTO.getLotteryOpenContent());
        lotteryPeriods.setLotteryOpenNumber(lotteryDTO.getLotteryOpenNumber());
        lotteryPeriods.setLotteryShowContent(lotteryDTO.getLotteryShowContent());
        lotteryPeriods.setLotteryCollectTime(new Date());
        // The source collect time comes from the DTO's open time, not from the clock used for the
        // collect time just above.
        lotteryPeriods.setLotterySourceCollectTime(lotteryDTO.getLotteryOpenTime());
        // The data source is copied from the DTO for every label except this one literal; for that
        // label the field keeps whatever value the period already held.
        if (!"星河数据源".equals(lotteryDTO.getLotteryDataSource())) {
            lotteryPeriods.setLotteryDataSource(lotteryDTO.getLotteryDataSource());
        }
        // Runs after the explicit setters, so it has the final say on any field that both of them
        // set.
        LotteryUtils.fillProperties(lotteryPeriods, lotteryDTO);
        boolean ret = lotteryPeriodsService.saveOrUpdate(lotteryPeriods);
        // A failed save on a period that already has an id is reported as an optimistic-lock
        // conflict, one without an id as a repair failure. Either way the thrown exception stops
        // the caller before doStat runs.
        if (!ret) {
            throw new SystemException(lotteryPeriods.getId() != null ? "乐观锁异常，定时器稍后重试" : "数据修复异常，定时器稍后重试");
        }
        return lotteryPeriods;
    }

    /**
     * Does nothing for type ids other than 1, 2, 7 and 8. Each of the three steps looks up an
     * existing row by type and period number and hands it to the utility, and a null result skips
     * that save.
     */
    public void doStat(LotteryPeriods lotteryPeriods, LotteryDTO lotteryDTO) {
        // 统计数据等
        Integer lotteryType = lotteryPeriods.getLotteryTypeId();
        try {
            if (lotteryType == 1 || lotteryType == 2 || lotteryType == 7 || lotteryType == 8) {
                // 生成统计数据
                LotteryCalculateStat lotteryStat = LotteryUtils.generateStat(lotteryPeriods, lotteryDTO.getBds(),
                    lotteryCalculateStatService.lastLottoStat(lotteryPeriods.getLotteryTypeId(), lotteryPeriods.getLotteryPeriods()));
                if (lotteryStat != null) {
                    lotteryCalculateStatService.saveOrUpdate(lotteryStat);
                }
                // 生成预测数据
                LotteryCalculateForecast lotteryForecast = LotteryUtils.processForecast(lotteryPeriods,
                    lotteryCalculateForecastService.selectLotteryForecast(lotteryPeriods.getLotteryTypeId(), lotteryPeriods.getLotteryPeriods()));
                if (lotteryForecast != null) {
                    lotteryCalculateForecastService.saveOrUpdate(lotteryForecast);
                }
                // 杀组
                LotteryCalculateForbidden lotteryForbidden = LotteryUtils.processForbidden(lotteryPeriods,
                    lotteryCalculateForbiddenService.selectLotteryForbidden(lotteryPeriods.getLotteryTypeId(), lotteryPeriods.getLotteryPeriods()),
                    lotteryForecast.getLofrcstBigsmall(), lotteryForecast.getLofrcstEvenodd());
                if (lotteryForbidden != null) {
                    lotteryCalculateForbiddenService.saveOrUpdate(lotteryForbidden);
                }
            }
        } catch (Exception e) {
            // Any exception from the three steps, saves included, ends here after two warnings, so
            // the caller never sees a failure from this method.
            log.warn("生成预测、杀组数据失败。采种：{}，期数：{}", lotteryPeriods.getLotteryTypeId(), lotteryPeriods.getLotteryPeriods());
            log.warn(ExceptionUtil.getMessage(e));
        }
    }

    /**
     * Spring injects all four services through this sole constructor.
     */
    public CommonOperation(LotteryPeriodsService lotteryPeriodsService, LotteryCalculateStatService lotteryCalculateStatService,
                           LotteryCalculateForecastService lotteryCalculateForecastService, LotteryCalculateForbiddenService lotteryCalculateForbiddenService) {
        this.lotteryPeriodsService = lotteryPeriodsService;
        this.lotteryCalculateStatService = lotteryCalculateStatService;
        this.lotteryCalculateForecastService = lotteryCalculateForecastService;
        this.lotteryCalculateForbiddenService = lotteryCalculateForbiddenService;
    }
}
