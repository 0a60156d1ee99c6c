/*
 * Keeps a private lottery type supplied with periods on each scheduled run. If a latest period
 * exists, its draw is settled; if none exists, a last period is derived from the clock. Up to ten
 * following periods are then pre-created. Settling locks the period by moving status 1 to 2, waits
 * up to four seconds, fetches the private result and hands it to CommonOperation.open and doStat.
 * Nothing is created while the clock is inside the type's stop window, and conflicting updates
 * surface as SystemException so a later run retries.
 */
package com.brineno.datacenter.admin.task;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryTypeService;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.brineno.datacenter.admin.task.utils.PrivateLotteryUtils;
import com.tengjiao.seed.admin.model.sys.entity.Config;
import com.tengjiao.seed.admin.service.sys.ConfigService;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.model.SystemException;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 私有采种：生成期数、拉取开奖结果、统计、预测、杀组
 */
@Component
public class PrivateGenerateTask {

    private static final Logger log = LoggerFactory.getLogger(PrivateGenerateTask.class);

    private final LotteryTypeService lotteryTypeService;
    private final LotteryPeriodsService lotteryPeriodsService;
    private final ConfigService configService;
    private final CommonOperation commonOperation;

    /**
     * The argument is parsed first, so non-numeric text throws NumberFormatException before the
     * switch; only 7, 8 and 9 run a task, and any other number throws SystemException.
     */
    public void generate(String lotteryType) {
        int lotteryTypeInt = Integer.parseInt(lotteryType);
        switch (lotteryTypeInt) {
            // 定时拉取期数
            case 7:
            case 8:
            case 9:
                doTask(lotteryTypeInt);
                break;
            default:
                throw new SystemException("不支持的私有类型[" + lotteryType + "]");
        }
    }

    /**
     * Returns without work when the type is missing or its status is not 1. duration is the type's
     * period length in seconds and drives every begin and open time computed below.
     */
    void doTask(Integer lotteryType) {
        LotteryType typeDict = lotteryTypeService.getOne(lotteryType);
        if (typeDict == null || typeDict.getStatus() != 1) {
            return;
        }
        int duration = typeDict.getDuration();
        PrivateLotteryUtils.PrivateLottery privateLottery = PrivateLotteryUtils.PrivateLottery.getByLotteryType(lotteryType);
        // When this returns null there is no period to settle, and a starting point is derived
        // from the clock instead.
        LotteryPeriods lastPeriod = lotteryPeriodsService.getLastPeriod(lotteryType, duration); // lp 最后一期，需要拉取开奖结果
        if (lastPeriod == null) {
            String stopTime = privateLottery.getStopTime();
            int stopHours = privateLottery.getStopHours();
            String endStopTime = PrivateLotteryUtils.endStopTime(stopTime, stopHours);
            String sourceTime = PrivateLotteryUtils.sourceTime(stopTime, endStopTime);
            // 封盘时间段内不生成
            if (PrivateLotteryUtils.isInTime(sourceTime)) {
                return;
            }
            LotteryPeriods currentPer = PrivateLotteryUtils.calculateCurrentPeriod(privateLottery, duration); // curr 当前应该开奖的期数
            // The derived period is never saved; it only supplies the period number and begin time
            // that pre-creation continues from.
            lastPeriod = calculateLastPeriod(currentPer, duration, sourceTime); // 初始化末期（lp）
        } else {
            Integer status = lastPeriod.getLotteryStatus();
            // Status 3 means the draw is already settled, so only pre-creation runs. Status 1 is
            // flipped to 2 by an id update that fails on a concurrent change. A period already at
            // 2 skips the lock and is fetched again, so an interrupted or failed earlier fetch
            // gets retried.
            if (status != 3) { // 尚未开奖，拉取开奖结果
                if (status == 1) { // 加锁
                    lastPeriod.setLotteryStatus(2);
                    boolean ret = lotteryPeriodsService.updateById(lastPeriod);
                    if (!ret) {
                        throw new SystemException("乐观锁异常，定时器稍后重试");
                    }
                }
                // nextInt(5) gives 0 to 4, so the fetch is delayed by up to four whole seconds.
                SecureRandom random = new SecureRandom();
                try {
                    TimeUnit.SECONDS.sleep(random.nextInt(5));
                } catch (InterruptedException e) {
                    // 任务被取消：保留中断标记并停止，状态 2 的期数下次再拉取
                    Thread.currentThread().interrupt();
                    return;
                }
                LotteryDTO lotteryDTO = lotteryPeriodsService.getPrivateOpenResult(lastPeriod);
                // open throws when its save fails, which skips doStat and pre-creation; doStat
                // only logs its own failures.
                lastPeriod = commonOperation.open(lastPeriod, lotteryDTO, duration); // 开奖
                commonOperation.doStat(lastPeriod, lotteryDTO); // 生成统计数据、预测、杀组
            }
        }
        // Reached by the fabricated, already-settled or just-settled last period alike, which
        // anchors the numbering and timing of the new periods.
        createNextTenPeriodsIfNeed(lotteryType, lastPeriod.getLotteryPeriods(), lastPeriod.getLotteryBeginTime(), duration, privateLottery);
    }

    /**
     * Creates at most ten consecutive periods after currentPeriods, stopping at the first number
     * that already exists or at the first failed insert. Each period begins where the previous one
     * opens. Example: duration 300 and last begin 10:00 give a first period of 10:05 to 10:10 and
     * a second of 10:10 to 10:15.
     */
    private void createNextTenPeriodsIfNeed(Integer lotteryType, String currentPeriods, Date beginTime, int duration, PrivateLotteryUtils.PrivateLottery privateLottery) {
        String stopTime = privateLottery.getStopTime();
        int stopHours = privateLottery.getStopHours();
        String endStopTime = PrivateLotteryUtils.endStopTime(stopTime, stopHours);
        String sourceTime = PrivateLotteryUtils.sourceTime(stopTime, endStopTime);
        // Rechecked here because this also runs after a draw is settled, a path that skips the
        // earlier window check.
        if (PrivateLotteryUtils.isInTime(sourceTime)) return;
        // 此时当前期数为末期（lp），查询出下一期，生成共10期
        String nextPeriods = LotteryUtils.nextPrd(lotteryType, currentPeriods);
        // 提前随机选出最优开奖的期数
        final int initPeriodNum = 10;
        // The config entry named by the type's win-set parameter holds an integer, which is passed
        // to listRandomSort with the count of ten. Each loop index from 1 to 10 found in the
        // returned list gets the best-draw source label.
        LambdaQueryWrapper<Config> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Config::getName, privateLottery.getWinSetParam());
        Config config = configService.getOne(queryWrapper);
        List<Integer> winList = PrivateLotteryUtils.listRandomSort(Integer.parseInt(config.getValue()), initPeriodNum);
        currentPeriods = nextPeriods;
        beginTime = DateTool.addSeconds(beginTime, duration);
        Date openTime = DateTool.addSeconds(beginTime, duration);
        for (int i = 1; i <= initPeriodNum; i++) {
            // 该期已存在则不再继续生成
            QueryWrapper<LotteryPeriods> qw = new QueryWrapper<>();
            qw.lambda().eq(LotteryPeriods::getLotteryTypeId, lotteryType).eq(LotteryPeriods::getLotteryPeriods, currentPeriods);
            if (lotteryPeriodsService.count(qw) > 0) {
                break;
            }
            // 开始时间落在封盘区间内，则顺延到封盘结束时间
            if (DateTool.isInTime(sourceTime, DateTool.format(beginTime, "HH:mm"))) {
                // The begin time is moved to the stop-end time on the same day; the open time
                // follows one duration later, and later periods chain from that shifted open time.
                Date newBeginTime = DateTool.parse(DateTool.format(beginTime, "yyyy-MM-dd") + " " + endStopTime, "yyyy-MM-dd HH:mm");
                // 当天的封盘结束时间已过则顺延到次日
                beginTime = newBeginTime.after(beginTime) ? newBeginTime : DateTool.addDays(newBeginTime, 1);
                openTime = DateTool.addSeconds(beginTime, duration);
            }
            LotteryPeriods period = new LotteryPeriods(); // 待插表数据
            period.setLotteryTypeId(lotteryType);
            period.setLotteryPeriods(currentPeriods);
            period.setLotteryBeginTime(beginTime);
            period.setLotteryOpenTime(openTime);
            // Status 2 marks a period whose open time has already passed, so the next run fetches
            // its result without taking the lock; otherwise the status is 1.
            period.setLotteryStatus(openTime.getTime() <= System.currentTimeMillis() ? 2 : 1);
            period.setLotteryDataSource(winList.contains(i) ? "最优开奖" : "");
            // Aborts the whole run when the open time lies more than one duration in the past;
            // periods inserted in earlier iterations are kept.
            if (openTime.getTime() < System.currentTimeMillis() - duration * 1000) {
                throw new SystemException("出错了！新加坡预创建期数开奖时间太小");
            }
            // 入库之后生成下一期的信息，currentPeriods 变为下一期的期数
            boolean ret = this.lotteryPeriodsService.add(period);
            // A failed insert ends the loop without throwing, which leaves fewer than ten new
            // periods.
            if (!ret) {
                log.error("初始化10期失败，当前初始化期数：" + currentPeriods);
                break;
            }
            currentPeriods = LotteryUtils.nextPrd(lotteryType, currentPeriods);
            beginTime = openTime;
            openTime = DateTool.addSeconds(beginTime, duration);
        }
    }

    /**
     * 根据当前期（curr），计算出末期（lp）的开奖、开始时间
     */
    private LotteryPeriods calculateLastPeriod(LotteryPeriods currentPer, int duration, String sourceTime) {
        // Takes the part before the first '-' as the stop-window start, which relies on sourceTime
        // having the start-end form built by PrivateLotteryUtils.sourceTime.
        String stopTime = sourceTime.split("-")[0];
        // The last period opens where the current one begins and begins one duration earlier.
        // Example: a current begin of 14:00 with duration 300 gives a last begin of 13:55 and a
        // last open of 14:00.
        Date lastOpenTime = currentPer.getLotteryBeginTime();
        Date lastBeginTime = DateTool.addSeconds(lastOpenTime, 0 - duration);
        // 开始时间落在封盘区间内，则以当天封盘开始时间作为开奖时间
        if (DateTool.isInTime(sourceTime, DateTool.format(lastBeginTime, "HH:mm"))) {
            // When that begin time falls in the stop window, the open time becomes today's stop
            // start and the begin time one duration before it.
            lastOpenTime = DateTool.parse(DateTool.format(new Date(), "yyyy-MM-dd") + " " + stopTime, "yyyy-MM-dd HH:mm");
            lastBeginTime = DateTool.addSeconds(lastOpenTime, 0 - duration);
        }
        LotteryPeriods lastPeriod = new LotteryPeriods();
        // The number is parsed as an integer and decremented, so only numeric period numbers work,
        // and leading zeros are dropped; for example '1057' becomes '1056'.
        lastPeriod.setLotteryPeriods(String.valueOf((Integer.parseInt(currentPer.getLotteryPeriods()) - 1))); // 末期（lp）为应开期数的前一期
        lastPeriod.setLotteryTypeId(currentPer.getLotteryTypeId());
        lastPeriod.setLotteryBeginTime(lastBeginTime);
        lastPeriod.setLotteryOpenTime(lastOpenTime);
        return lastPeriod;
    }

    /**
     * Spring injects all four dependencies through this sole constructor.
     */
    public PrivateGenerateTask(LotteryTypeService lotteryTypeService, LotteryPeriodsService lotteryPeriodsService, ConfigService configService, CommonOperation commonOperation) {
        this.lotteryTypeService = lotteryTypeService;
        this.lotteryPeriodsService = lotteryPeriodsService;
        this.configService = configService;
        this.commonOperation = commonOperation;
    }
}
