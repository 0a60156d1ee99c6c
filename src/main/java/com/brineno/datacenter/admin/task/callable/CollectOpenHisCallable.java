/*
 * Fetches the draw history for the task's lottery type from the collector bean named by its
 * callee. The list is returned exactly as the collector gives it, and the log records only the
 * type and the elapsed time, not the size of the list.
 */
package com.brineno.datacenter.admin.task.callable;

import com.brineno.datacenter.admin.collector.AbstractCollector;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.task.CollectTask;
import com.tengjiao.part.springmvc.SpringContextHolder;

import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectOpenHisCallable implements Callable<List<LotteryDTO>> {
    private final static Logger log = LoggerFactory.getLogger(CollectOpenHisCallable.class);

    private CollectTask.CollectDTO collectDTO;

    public CollectOpenHisCallable(CollectTask.CollectDTO collectDTO) {
        this.collectDTO = collectDTO;
    }

    @Override
    public List<LotteryDTO> call() throws Exception {
        String beanName = collectDTO.getCallee();

        // Each call resolves the bean afresh; nothing is cached in this object.
        AbstractCollector obj = (AbstractCollector) SpringContextHolder.getObject(beanName);

        long start = System.currentTimeMillis();

        List<LotteryDTO> lotteryDTOList = obj.collectOpenHis(collectDTO.getLotterySource(), collectDTO.getDomain(), collectDTO.getLotteryType(), collectDTO.getTimeout());

        // Timing starts after the lookup, so the logged milliseconds cover only collectOpenHis.
        log.info(beanName + " 率先得到开jiang历史。" +
                "类型[" + collectDTO.getLotteryType() + "]，" +
                "耗时[" + (System.currentTimeMillis() - start) + "]毫秒");

        return lotteryDTOList;
    }
}
