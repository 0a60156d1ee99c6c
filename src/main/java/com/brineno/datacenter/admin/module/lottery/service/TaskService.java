package com.brineno.datacenter.admin.module.lottery.service;

/**
 * 定时任务
 *
 */
public interface TaskService {

    /**
     * 清除最近的统计数据
     */
    void clearRecently();
}
