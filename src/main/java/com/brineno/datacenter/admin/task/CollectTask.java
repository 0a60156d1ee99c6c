/*
 * Collects lottery periods on a schedule: a JSON parameter names a lottery type and optional
 * sources, and parse turns it into the matching valid source configs. collect, the open-content
 * step and repair each submit one callable per source to their own pool and keep the first
 * successful result, retrying a fixed number of times. collect either seeds the first period from
 * the current section or moves the latest stored period from status 1 to 2 once its open time
 * passes. It then fetches the open content, passes it to CommonOperation to open and compute
 * stats, and creates the next period. repair fetches a history list and reopens every period not
 * yet in status 3. The three pools are static and are created in afterPropertiesSet and shut down
 * in destroy, so the collection methods need that Spring lifecycle to have run first.
 */
package com.brineno.datacenter.admin.task;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.brineno.datacenter.admin.collector.AbstractCollector;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceTypeService;
import com.brineno.datacenter.admin.task.callable.CollectCurrentSectionCallable;
import com.brineno.datacenter.admin.task.callable.CollectOpenContentCallable;
import com.brineno.datacenter.admin.task.callable.CollectOpenHisCallable;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.brineno.datacenter.admin.utils.ThreadPoolTool;
import com.tengjiao.seed.admin.model.sys.entity.Config;
import com.tengjiao.seed.admin.service.sys.ConfigService;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.json.BasicJsonTool;
import com.tengjiao.tool.core.model.SystemException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 采集任务，采集彩种当前期期数、开奖内容、开奖历史
 */
@Component
public class CollectTask implements InitializingBean, DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(CollectTask.class);

    /**
     * Supplies the valid source configs that parse filters by lottery type and source id.
     */
    private final LotterySourceTypeService lotterySourceTypeService;
    private final LotteryPeriodsService lotteryPeriodsService;
    private final ConfigService configService;

    /**
     * 统计、计算、计划任务等操作都应该封装在 CommonOperation
     */
    private final CommonOperation commonOperation;

    /**
     * 采集当前期
     */
    private static ExecutorService collectCurrentSectionPool;

    /**
     * 采集开奖内容
     */
    private static ExecutorService collectOpenContentPool;

    /**
     * 采集开奖历史
     */
    private static ExecutorService collectOpenHisPool;

    @Override
    public void afterPropertiesSet() {
        // Each collection phase gets its own pool, and each invokeAny call submits only to the
        // pool of its phase.
        collectCurrentSectionPool = ThreadPoolTool.threadPoolInit(3, 5, 240, "collectCurrentSection");
        collectOpenContentPool = ThreadPoolTool.threadPoolInit(3, 5, 240, "collectOpenContent");
        collectOpenHisPool = ThreadPoolTool.threadPoolInit(2, 5, 240, "collectOpenHis");
    }


    @Override
    public void destroy() throws Exception {
        // The current-section pool is interrupted at once, while the other two pools each get up
        // to 10 seconds to finish running work before being interrupted, so shutdown can block for
        // about 20 seconds.
        collectCurrentSectionPool.shutdownNow();
        log.info("销毁 collectCurrentSectionPool");

        collectOpenContentPool.shutdown();
        if (!collectOpenContentPool.awaitTermination(10, TimeUnit.SECONDS)) {
            collectOpenContentPool.shutdownNow();
        }
        log.info("销毁 collectOpenContentPool");

        collectOpenHisPool.shutdown();
        if (!collectOpenHisPool.awaitTermination(10, TimeUnit.SECONDS)) {
            collectOpenHisPool.shutdownNow();
        }
        log.info("销毁 collectOpenHisPool");
    }

    /**
     * 解析 json 参数
     */
    private Set<CollectTask.CollectDTO> parse(String jsonParam) {
        //判断是否存在参数
        if (null == jsonParam || "".equals(jsonParam.trim())) {
            // A null result means the parameter is invalid, and collect and repair both stop on
            // it.
            log.error("JSON 参数不合法：collectPeriods  不能缺少参数 ");
            return null;
        }
        // The parameter must hold a numeric lotteryType and may hold lotterySource, a
        // comma-separated list of source ids.
        Map<String, Object> stringObjectMap = BasicJsonTool.parseMap(jsonParam);
        //判断是否存在lotteryType||传过来的参数lotteryType是否正确
        Object lotteryTypeObject = stringObjectMap.get("lotteryType");
        // A missing key or a quoted value such as "2" fails this check, while a decimal such as
        // 2.7 passes and intValue truncates it to 2.
        if (!(lotteryTypeObject instanceof Number)) {
            log.error("JSON 参数不合法：lotteryType 不能缺少");
            return null;
        }
        int lotteryType = ((Number) lotteryTypeObject).intValue();
        if (lotteryType < 1 || lotteryType > 5) {
            log.error("JSON 参数不合法：lotteryType 参数取值范围：1~5");
            return null;
        }

        // HashSet deduplicates through CollectDTO.equals, which compares only id.
        Set<CollectTask.CollectDTO> configSet = new HashSet<>();
        // Every config kept here has the requested lottery type, so later code can take the type
        // from any element.
        List<CollectDTO> validList = lotterySourceTypeService.selectValid().stream().filter(e -> e.getLotteryType().intValue()==lotteryType).collect(Collectors.toList());

        //处理lotterySource
        String lotterySource = (String) stringObjectMap.get("lotterySource");
        /** 如果lotterySource没配置 */
        if (null == lotterySource || "".equals(lotterySource.trim())) {
            // A blank or missing lotterySource selects every valid config of the type.
            configSet.addAll(validList);
        } else {
            /** 把lotterySource的String字符串拆开并获取到其中一个(有可能会多个)值 */
            Set<String> lotterySourceSet = Arrays.stream(lotterySource.split(","))
                    .collect(Collectors.toSet());

            // Ids are not trimmed, so "a, b" looks for " b"; repeated ids collapse in the set,
            // each id adds at most the first config with that source, and unknown ids are ignored.
            for (String lotterySourceId : lotterySourceSet) {
                for (CollectDTO valid : validList) {
                    if (valid.getLotterySource().equals(lotterySourceId)) {
                        configSet.add(valid);
                        break;
                    }
                }
            }
        }
        // The set can be empty when no id matches, and callers treat that like invalid input.
        return configSet;
    }

    /**
     * 采集入口
     */
    public void collect(String jsonParam) {
        // Entry point for the timer; all work runs on the calling thread, which blocks while the
        // pools collect.
        Set<CollectTask.CollectDTO> configSet = parse(jsonParam);
        if (configSet == null || configSet.size() == 0) {
            log.warn("采集配置或参数配置不满足任务触发条件。");
            return;
        }
        // lotteryType is the same in every element because parse filters on it, while duration
        // comes from whichever config the HashSet yields first.
        CollectTask.CollectDTO firstRecord = configSet.iterator().next();
        Integer lotteryType = firstRecord.lotteryType;
        Integer duration = firstRecord.duration;
        // 查询最后一期也就是最大一期
        LotteryPeriods lastPeriod = lotteryPeriodsService.getLastPeriod(lotteryType, duration);
        // No period stored yet for this type, so the current section is fetched from the sources
        // to seed the table.
        if (lastPeriod == null) {
            // collectCurrentSection
            //向线程池提交采集任务。其中一个任务结束后，取消所有任务，返回这个任务的结果
            List<Callable<AbstractCollector.CurrentSectionDTO>> tasks = new ArrayList<>(4);
            for (CollectDTO collectDTO : configSet) {
                tasks.add(new CollectCurrentSectionCallable(collectDTO));
            }
            AbstractCollector.CurrentSectionDTO currentSectionDTO = null;
            int counter = 0;
            // The wait covers the slowest source: timeouts of 5 and 8 seconds give 9 seconds for
            // each invokeAny call.
            int timeout = configSet.stream().max(Comparator.comparing(CollectTask.CollectDTO::getTimeout)).get().getTimeout() + 1;
            // At most 5 attempts, with a 2-second pause after each failure except the last; the
            // worst case is 5 timeouts plus 8 seconds of sleep.
            while (currentSectionDTO == null && ++counter <= maximumTimesOfCollectSectionCount) {
                try {
                    // invokeAny returns the result of the first callable that completes without
                    // throwing and cancels the rest; it throws ExecutionException only when every
                    // callable failed. A null result also counts as a failure and is retried.
                    currentSectionDTO = collectCurrentSectionPool.invokeAny(tasks, timeout, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    log.error(ExceptionUtil.getMessage(e));
                }
                if (currentSectionDTO == null && counter != maximumTimesOfCollectSectionCount) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        log.error(ExceptionUtil.getMessage(e));
                    }
                }
            }
            // Nothing is stored on failure, so the next trigger takes this bootstrap branch again.
            if (currentSectionDTO == null) {
                log.warn("采集无法取得当前期数，将在下一轮定时器触发时重试");
                return;
            }

            // The section may already be stored, and that row is reused so no duplicate is
            // inserted.
            LotteryPeriods period = lotteryPeriodsService.selectLotteryPeriods(lotteryType, currentSectionDTO.getSection());
            if (period == null) {
                Date now = new Date();
                period = new LotteryPeriods();
                period.setLotteryTypeId(lotteryType);
                period.setLotteryPeriods(currentSectionDTO.getSection());
                period.setLotteryBeginTime(currentSectionDTO.getBeginTime());
                period.setLotteryOpenTime(currentSectionDTO.getOpenTime());
                period.setLotteryCollectTime(now);
                // The source collect time is filled with the section's open time, not with now.
                period.setLotterySourceCollectTime(currentSectionDTO.getOpenTime());
                // 判断是直接写入“已开奖”还是“未开奖”状态,1未开奖,2已开奖
                Integer status = now.getTime() >= currentSectionDTO.getOpenTime().getTime() ? 2 : 1;
                period.setLotteryStatus(status);
                period.setLotteryDataSource(currentSectionDTO.getLotterySource());
                lotteryPeriodsService.add(period);
            }

            // The status comes from the stored row or from the new row; a new row is 2 when now
            // has reached its open time, e.g. open time 10:00 and now 10:01 gives 2.
            if (period.getLotteryStatus() == 2) {
                // 当前开奖了，获取开奖数据、即开始下一期
                if (period.getId() == null) {
                    // 未入库
                    return;
                }
                //采集开奖内容，并计算当前期和下一期
                collectOpenCont_doStat_createNextSection(configSet, period);
            }

        } else {
            // Status 1 is not yet opened, 2 is opened and waiting for content, and 3 is final.
            Integer status = lastPeriod.getLotteryStatus();
            // 状态为 3 的期数不再采集和修改
            if (status == 3) {
                return;
            }
            // A status-1 period is left for a later trigger until the current time reaches its
            // open time; only then is it marked 2.
            if (status == 1) {
                // 未到开奖时间，等下一轮定时器
                if (System.currentTimeMillis() < lastPeriod.getLotteryOpenTime().getTime()) {
                    return;
                }
                lastPeriod.setLotteryStatus(2);
                // A false result from updateById is treated as a version conflict; the exception
                // aborts this run and the next trigger retries. On success the period goes on to
                // content collection in the same run.
                boolean ret = lotteryPeriodsService.updateById(lastPeriod);
                if (!ret) {
                    // 乐观锁异常，数据库里的版本与实体上的版本不一致，
                    throw new SystemException("乐观锁异常，定时器稍后重试");
                }
            }
            // 如果状态不为3则 lastPeriod.getLotteryStatus()==1 || lastPeriod.getLotteryStatus()==2
            //采集开奖内容，并计算当前期和下一期
            collectOpenCont_doStat_createNextSection(configSet, lastPeriod);
        }
    }

    /**
     * 采集开奖内容、计算当前期和下一期
     */
    private void collectOpenCont_doStat_createNextSection(Set<CollectDTO> configSet, LotteryPeriods lotteryPeriods) {
        //collectOpenContent
        CollectDTO collectConfig = configSet.iterator().next();
        // 间隔时间
        int duration = collectConfig.duration;

        // One callable per source asks for the content of this period number; duration is the
        // period length in seconds, used by open and for the next open time.
        List<Callable<AbstractCollector.OpenContentDTO>> tasks = new ArrayList<>(4);
        for (CollectDTO collectDTO : configSet) {
            // 采集
            tasks.add(new CollectOpenContentCallable(collectDTO, lotteryPeriods.getLotteryPeriods()));
        }

        AbstractCollector.OpenContentDTO openContentDTO = null;
        int counter = 0;
        // Same timeout rule as the current-section step: the largest source timeout plus one
        // second.
        int timeout = configSet.stream().max(Comparator.comparing(CollectTask.CollectDTO::getTimeout)).get().getTimeout() + 1;
        // Up to 3 attempts with 5-second pauses in between.
        while (openContentDTO == null && ++counter <= maximumTimesOfCollectOpenContentCount) {
            try {
                openContentDTO = collectOpenContentPool.invokeAny(tasks, timeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                log.error(ExceptionUtil.getMessage(e));
            } catch (ExecutionException e) {
                log.error(ExceptionUtil.getMessage(e));
            } catch (TimeoutException e) {
                log.error(ExceptionUtil.getMessage(e));
            }
            if (openContentDTO == null && counter != maximumTimesOfCollectOpenContentCount) {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    log.error(ExceptionUtil.getMessage(e));
                }
            }
        }
        // Without content the period stays at status 2, and collect's else branch retries it on
        // the next trigger.
        if (openContentDTO == null) {
            return;
        }
        // Source, numbers and open time come from the collector, while type and period number come
        // from the stored period.
        LotteryDTO lotteryDTO = LotteryUtils.makeLotteryDTO(openContentDTO.getLotterySource()
                , lotteryPeriods.getLotteryTypeId()
                , lotteryPeriods.getLotteryPeriods()
                , openContentDTO.getOpenContent()
                , openContentDTO.getOpenTime());
        // 开奖
        lotteryPeriods = commonOperation.open(lotteryPeriods, lotteryDTO, duration);
        // 统计
        commonOperation.doStat(lotteryPeriods, lotteryDTO);

        // 时间信息
        Date beginTime = lotteryPeriods.getLotteryOpenTime();
        // The next period begins at this period's open time and opens duration seconds later; open
        // time 10:00:00 with duration 210 gives 10:03:30. Both use the period returned by open.
        Date openTime = DateTool.addSeconds(lotteryPeriods.getLotteryOpenTime(), duration);

        // 彩种 2 在配置的时间区间内不创建下一期
        Integer lotteryType = lotteryPeriods.getLotteryTypeId();
        // For type 2, config value "1" skips creation when the begin time's HH:mm falls in
        // 19:00-20:00, and "2" skips it when it falls in 20:00-21:00. A missing config or any
        // other value never skips.
        if (lotteryType == 2) {
            LambdaQueryWrapper<Config> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(Config::getName, "lottery_jnd_time_interval");
            Config config = configService.getOne(queryWrapper);
            String curTime = DateTool.format(beginTime, "HH:mm");
            String jndTimeInterval = config != null ? config.getValue() : null;
            if (StringUtils.isNotBlank(jndTimeInterval) && "1".equals(jndTimeInterval)) {
                // 时间区间（禁止）
                if (DateTool.isInTime("19:00-20:00", curTime)) {
                    return;
                }
            } else if (StringUtils.isNotBlank(jndTimeInterval) && "2".equals(jndTimeInterval)) {
                if (DateTool.isInTime("20:00-21:00", curTime)) {
                    return;
                }
            }
        }

        // 创建下一期
        String nextPeriods = LotteryUtils.nextPrd(lotteryPeriods.getLotteryTypeId(), lotteryPeriods.getLotteryPeriods());
        // nextPrd may give no number, in which case no period is created.
        if (StringUtils.isBlank(nextPeriods)) {
            // 无法计算出下一期号
            return;
        }
        LotteryPeriods period = lotteryPeriodsService.selectLotteryPeriods(lotteryType, nextPeriods);
        // The next period already exists, so nothing is added; this keeps repeated runs from
        // inserting it twice.
        if (period != null) {
            return;
        }
        period = new LotteryPeriods();
        period.setLotteryTypeId(lotteryType);
        period.setLotteryPeriods(nextPeriods);
        period.setLotteryBeginTime(beginTime);
        period.setLotteryOpenTime(openTime);
        // When the run lags behind, e.g. the next open time is already past, the period is stored
        // at status 2, and the next trigger collects its content straight away.
        Integer status = new Date().getTime() >= openTime.getTime() ? 2 : 1;
        period.setLotteryStatus(status);

        lotteryPeriodsService.add(period);
    }

    /**
     * 采集历史信息，修补开奖数据
     */
    public void repair(String jsonParam) {
        // Uses the same parameter format and source selection as collect.
        Set<CollectTask.CollectDTO> configSet = parse(jsonParam);
        if (configSet == null || configSet.size() == 0) {
            log.warn("配置或参数配置不满足任务触发条件。");
            return;
        }
        // 采集开奖信息，并更新。
        // 采集， 入库
        log.debug("自动修复开奖数据");
        // duration comes from the first config yielded by the set and is passed to every open call
        // below.
        CollectDTO collectConfig = configSet.iterator().next();
        // 间隔时间
        int duration = collectConfig.duration;

        List<Callable<List<LotteryDTO>>> tasks = new ArrayList<>(4);
        for (CollectDTO collectDTO : configSet) {
            tasks.add(new CollectOpenHisCallable(collectDTO));
        }

        List<LotteryDTO> lotteryDTOList = null;
        int counter = 0;
        int timeout = configSet.stream().max(Comparator.comparing(CollectTask.CollectDTO::getTimeout)).get().getTimeout() + 1;
        // The limit is 1, so there is a single attempt and the sleep branch never runs.
        while (lotteryDTOList == null && ++counter <= maximumTimesOfCollectOpenHisCount) {
            try {
                // Whichever source finishes first supplies the whole history list, and the other
                // sources are cancelled.
                lotteryDTOList = collectOpenHisPool.invokeAny(tasks, timeout, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                log.error(ExceptionUtil.getMessage(e));
            }
            if (lotteryDTOList == null && counter != maximumTimesOfCollectOpenHisCount) {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    log.error(ExceptionUtil.getMessage(e));
                }
            }
        }
        if (lotteryDTOList == null) {
            return;
        }
        // 开奖
        for (LotteryDTO lotteryDTO : lotteryDTOList) {
            // 更新开奖状态
            LotteryPeriods lotteryPeriods = lotteryPeriodsService.selectLotteryPeriods(lotteryDTO.getLotteryType(), lotteryDTO.getLotteryPeriods());
            // 颗粒度：每期开奖
            if (lotteryPeriods == null || lotteryPeriods.getLotteryStatus() != 3) {
                // Periods already at status 3 are skipped; a period with no stored row is passed
                // to open as null, and open's return value is ignored.
                commonOperation.open(lotteryPeriods, lotteryDTO, duration);
            }
        }
    }


    /**
     * Constructor injection; the pools are not set here but in afterPropertiesSet.
     */
    public CollectTask(LotterySourceTypeService lotterySourceTypeService,
                       LotteryPeriodsService lotteryPeriodsService,
                       ConfigService configService,
                       CommonOperation commonOperation) {
        this.lotterySourceTypeService = lotterySourceTypeService;
        this.lotteryPeriodsService = lotteryPeriodsService;
        this.configService = configService;
        this.commonOperation = commonOperation;
    }

    /**
     * One source config for a lottery type; collect and repair read lotteryType, timeout and
     * duration from it.
     */
    @Data
    public static class CollectDTO {
        private String id;
        /**
         * 彩种数据来源
         */
        private String lotterySource;
        /**
         * 彩种类型
         */
        private Integer lotteryType;
        /**
         * 采集器的 bean 名称
         */
        private String callee;
        /**
         * 采集的域名
         */
        private String domain;
        /**
         * 采集超时秒数
         */
        private Integer timeout;
        /**
         * 间隔时间
         */
        private Integer duration;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CollectTask.CollectDTO that = (CollectTask.CollectDTO) o;
            // Equality rests on id alone, so two configs with the same id count as one in parse's
            // set.
            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

    }

    /**
     * Attempt limits for the three phases: current section, open content and open history.
     */
    private static final int maximumTimesOfCollectSectionCount = 5;
    private static final int maximumTimesOfCollectOpenContentCount = 3;
    private static final int maximumTimesOfCollectOpenHisCount = 1;

}
