/*
 * Asks the collector bean named by the task's callee for the draw result of one given period, logs
 * that result with the elapsed time, and returns it unchanged. The period is passed in separately
 * from the task settings, and the lottery source, domain, type and timeout all come from the task.
 */
package com.brineno.datacenter.admin.task.callable;

import com.brineno.datacenter.admin.collector.AbstractCollector;
import com.brineno.datacenter.admin.task.CollectTask;
import com.tengjiao.part.springmvc.SpringContextHolder;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectOpenContentCallable implements Callable<AbstractCollector.OpenContentDTO> {
    private final static Logger log =  LoggerFactory.getLogger(CollectOpenContentCallable.class);

    private CollectTask.CollectDTO collectDTO;

    /**
     * Period whose result is fetched; it is passed straight to collectOpenContent as the fourth
     * argument.
     */
    private String section;

    public CollectOpenContentCallable(CollectTask.CollectDTO collectDTO, String section) {
        this.collectDTO = collectDTO;
        this.section = section;
    }

    @Override
    public AbstractCollector.OpenContentDTO call() throws Exception {
        String beanName = collectDTO.getCallee();

        AbstractCollector obj = (AbstractCollector) SpringContextHolder.getObject(beanName);

        long start = System.currentTimeMillis();

        AbstractCollector.OpenContentDTO openContentDTO = obj.collectOpenContent(collectDTO.getLotterySource(),
                collectDTO.getDomain(),
                collectDTO.getLotteryType(),
                section,
                collectDTO.getTimeout());

        // The start time is taken after the bean lookup, so the logged milliseconds cover only the
        // collector call.
        log.info(beanName + " 率先得到开jiang结果。" +
                "类型[" + collectDTO.getLotteryType() + "]，" +
                "期数[" + section + "]，" +
                "开jiang结果[" + openContentDTO.getOpenContent() + "]，" +
                "耗时[" + (System.currentTimeMillis() - start) + "]毫秒");

        return openContentDTO;
    }
}
