/*
 * Looks up the collector bean named by the task's callee, asks it for the current draw period, and
 * rejects a result whose time window does not hold the present moment. The period and its begin
 * and open times come back in a CurrentSectionDTO. A window that fails the check surfaces as a
 * SystemException thrown from call(), and the result is not returned.
 */
package com.brineno.datacenter.admin.task.callable;

import com.brineno.datacenter.admin.collector.AbstractCollector;
import com.brineno.datacenter.admin.task.CollectTask;
import com.tengjiao.part.springmvc.SpringContextHolder;
import com.tengjiao.tool.core.model.SystemException;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectCurrentSectionCallable implements Callable<AbstractCollector.CurrentSectionDTO> {
    private final static Logger log = LoggerFactory.getLogger(CollectCurrentSectionCallable.class);

    private CollectTask.CollectDTO collectDTO;

    public CollectCurrentSectionCallable(CollectTask.CollectDTO collectDTO) {
        this.collectDTO = collectDTO;
    }

    @Override
    public AbstractCollector.CurrentSectionDTO call() throws Exception {
        String beanName = collectDTO.getCallee();

        // The bean must be an AbstractCollector; a bean of any other type fails here with
        // ClassCastException.
        AbstractCollector obj = (AbstractCollector) SpringContextHolder.getObject(beanName);

        long start = System.currentTimeMillis();

        AbstractCollector.CurrentSectionDTO currentSectionDTO = obj.collectCurrentSection(collectDTO.getLotterySource(),collectDTO.getDomain(), collectDTO.getLotteryType(), collectDTO.getTimeout() , collectDTO.getDuration() );

        long now = System.currentTimeMillis();
        long begin = currentSectionDTO.getBeginTime().getTime();
        long open = currentSectionDTO.getOpenTime().getTime();
        // Duration is in seconds, hence the factor 1000. With begin=0, open=60000 and duration 30,
        // the section is accepted only while now lies in [0, 90000).
        if(now < begin || now >= open + collectDTO.getDuration() * 1000){
            throw new SystemException("采集的期数时间区间不合法");
        }

        log.info(beanName + " 率先得到期数。" +
                "类型[" + collectDTO.getLotteryType() + "]，" +
                "期数[" + currentSectionDTO.getSection() + "]，" +
                "耗时[" + (System.currentTimeMillis() - start) + "]毫秒");

        return currentSectionDTO;
    }
}
