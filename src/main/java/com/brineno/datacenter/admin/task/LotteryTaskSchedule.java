/*
 * Runs four jobs on cron schedules read from properties. collect and repair pass their configured
 * parameter to CollectTask, generate calls PrivateGenerateTask once per configured type, and clear
 * calls TaskService.clearRecently. A cron value of "-" switches that job off in Spring, which the
 * tests rely on.
 */
package com.brineno.datacenter.admin.task;

import com.brineno.datacenter.admin.module.lottery.service.TaskService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时任务：采集、修补、私有彩种生成、清理；参数与周期见 application.yml 的 task.*
 */
@Component
@EnableScheduling
public class LotteryTaskSchedule {
    private static final Logger log = LoggerFactory.getLogger(LotteryTaskSchedule.class);

    private final CollectTask collectTask;
    private final PrivateGenerateTask privateGenerateTask;
    private final TaskService taskService;

    @Value("${task.collect.param}")
    private String collectParam;
    @Value("${task.repair.param}")
    private String repairParam;
    /**
     * Spring splits a comma-separated property into this array, so entries can carry spaces;
     * generate trims each one before use.
     */
    @Value("${task.generate.types}")
    private String[] generateTypes;

    @Scheduled(cron = "${task.collect.cron}")
    public void collect() {
        collectTask.collect(collectParam);
    }

    @Scheduled(cron = "${task.repair.cron}")
    public void repair() {
        collectTask.repair(repairParam);
    }

    @Scheduled(cron = "${task.generate.cron}")
    public void generate() {
        for (String type : generateTypes) {
            // Each type gets its own try, so a failing type is logged and the remaining types
            // still run in the same round.
            try {
                privateGenerateTask.generate(type.trim());
            } catch (RuntimeException e) {
                log.error("私有彩种[" + type + "]生成失败", e);
            }
        }
    }

    @Scheduled(cron = "${task.clear.cron}")
    public void clear() {
        taskService.clearRecently();
    }

    /**
     * Constructor injection; Spring supplies all three beans.
     */
    public LotteryTaskSchedule(CollectTask collectTask, PrivateGenerateTask privateGenerateTask, TaskService taskService) {
        this.collectTask = collectTask;
        this.privateGenerateTask = privateGenerateTask;
        this.taskService = taskService;
    }
}
