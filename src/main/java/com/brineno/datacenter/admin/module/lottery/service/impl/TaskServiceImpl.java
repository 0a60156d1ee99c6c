/*
 * Purges old rows from five lottery tables in a single method whose cutoff depends on the table.
 * One "now" is taken and shifted back by one, ten or two days, and each cutoff is formatted as a
 * "yyyy-MM-dd HH:mm:ss" string for the matching mapper's clearRecently. All five calls share the
 * class-level transaction, so an exception in any of them rolls back the others.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import com.brineno.datacenter.admin.module.lottery.mapper.LotteryCalculateForbiddenMapper;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryCalculateForecastMapper;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryCalculateStatMapper;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryOrderMapper;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryPeriodsMapper;
import com.brineno.datacenter.admin.module.lottery.service.TaskService;
import com.tengjiao.tool.core.DateTool;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("taskService")
@Transactional(rollbackFor = Exception.class)
public class TaskServiceImpl implements TaskService {
    private LotteryCalculateForbiddenMapper forbiddenMapper;
    private LotteryCalculateForecastMapper forecastMapper;
    private LotteryCalculateStatMapper statMapper;
    private LotteryOrderMapper orderMapper;
    private LotteryPeriodsMapper periodsMapper;

    @Override
    public void clearRecently() {
        String datePattern = "yyyy-MM-dd HH:mm:ss";
        // All cutoffs are derived from this single instant, so the three windows stay consistent
        // within one run.
        Date now = new Date();
        // order 数据以一天前为界清理
        Date yesterday = DateTool.addDays(now, -1);
        orderMapper.clearRecently(DateTool.format(yesterday, datePattern));
        // 期数数据以十天前为界清理
        Date last10Day = DateTool.addDays(now, -10);
        periodsMapper.clearRecently(DateTool.format(last10Day, datePattern));
        // 其他计算表以两天前为界清理
        Date last2Day = DateTool.addDays(now, -2);
        // The forbidden, forecast and stat tables share the same two-day cutoff string.
        forbiddenMapper.clearRecently(DateTool.format(last2Day, datePattern));
        forecastMapper.clearRecently(DateTool.format(last2Day, datePattern));
        statMapper.clearRecently(DateTool.format(last2Day, datePattern));
    }

    /**
     * Spring injects the five mappers through this constructor, and clearRecently uses every one
     * of them.
     */
    public TaskServiceImpl(LotteryCalculateForbiddenMapper forbiddenMapper, LotteryCalculateForecastMapper forecastMapper, LotteryCalculateStatMapper statMapper, LotteryOrderMapper orderMapper, LotteryPeriodsMapper periodsMapper) {
        this.forbiddenMapper = forbiddenMapper;
        this.forecastMapper = forecastMapper;
        this.statMapper = statMapper;
        this.orderMapper = orderMapper;
        this.periodsMapper = periodsMapper;
    }
}
