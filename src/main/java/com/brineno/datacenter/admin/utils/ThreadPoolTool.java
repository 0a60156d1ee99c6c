/*
 * Builds a fixed-shape thread pool from two sizes, a keep-alive in seconds and a thread-name
 * prefix.
 */
package com.brineno.datacenter.admin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * 线程池工具
 */
public class ThreadPoolTool {

    /**
     * Threads are named name-1, name-2, ...
     */
    public static ExecutorService threadPoolInit(int corePoolSize, int maximumPoolSize, long keepAliveSeconds, String name) {
        // The queue has no bound, so a task that finds corePoolSize (at least one) threads busy
        // waits in it, and threads past corePoolSize are not started.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new CustomizableThreadFactory(name + "-"));
    }
}
