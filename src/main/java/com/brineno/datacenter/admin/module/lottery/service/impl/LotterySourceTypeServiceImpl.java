/*
 * Manages lottery source type rows and serves the list returned by the mapper's selectValid query
 * from a Redis cache. selectValid reads the cache first and, on a miss, runs the query and stores
 * the result. The mod, add and del methods of this class and of LotterySourceServiceImpl register
 * evictAfterCommit, so the next selectValid after such a commit reloads from the database. The
 * cache key and the eviction helper are shared by both classes.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySourceType;
import com.brineno.datacenter.admin.module.lottery.mapper.LotterySourceTypeMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceTypeService;
import com.brineno.datacenter.admin.task.CollectTask;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.part.redis.ModeDict;
import com.tengjiao.part.redis.RedisTool;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 彩票资源类型 接口实现
 */
@Slf4j
@Service("lotterysourcetypeService")
@Transactional(rollbackFor = Exception.class)
public class LotterySourceTypeServiceImpl extends ServiceImpl<LotterySourceTypeMapper, LotterySourceType> implements LotterySourceTypeService {

    /**
     * Used for selectValid, a query declared on the mapper itself rather than reached through the
     * base service methods.
     */
    private LotterySourceTypeMapper lotterySourceTypeMapper;
    private RedisTool redisTool;

    /**
     * Redis key shared by selectValid and every eviction; the reads and the deletes must use the
     * same key and the APP mode for the cache to be cleared.
     */
    public static final String LOTTERY_SOURCE_TYPE_KEY = "LOTTERY_SOURCE_TYPE";

    /**
     * Drops the cached selectValid list once the current transaction commits, so a selectValid
     * that runs before the commit cannot cache the old rows again.
     */
    static void evictAfterCommit(RedisTool redisTool) {
        // registerSynchronization needs active transaction synchronization, which the class-level
        // @Transactional provides when these methods are called through the Spring proxy; outside
        // a transaction it throws IllegalStateException. Several writes in one transaction
        // register several callbacks, and each deletes the same key.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                // The callback runs only after a commit; on rollback it is discarded and the
                // cached list stays.
                redisTool.del(ModeDict.APP, LOTTERY_SOURCE_TYPE_KEY);
            }
        });
    }

    public LotterySourceTypeServiceImpl(LotterySourceTypeMapper lotterySourceTypeMapper,RedisTool redisTool) {
        this.lotterySourceTypeMapper = lotterySourceTypeMapper;
        this.redisTool = redisTool;
    }

    @Override
    @Transactional(readOnly = true)
    public IPage<LotterySourceType> page(Page<LotterySourceType> page, BaseDTO params) {
        // Only sort keys that match a snake_case entity column reach orderBy; when none match, no
        // ORDER BY is added.
        String[] sortColumns = params.getSort().stream().map(CharSequenceUtil::toUnderlineCase)
                .filter(sortableColumns(LotterySourceType.class)::contains).toArray(String[]::new);
        return SqlUtil.likeAll(LotterySourceType.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    private static Set<String> sortableColumns(Class<?> entityClass) {
        return Arrays.stream(ReflectUtil.getFields(entityClass))
                .filter(f -> !Modifier.isStatic(f.getModifiers()))
                .map(f -> CharSequenceUtil.toUnderlineCase(f.getName()))
                .collect(Collectors.toSet());
    }

    @Override
    public boolean mod(LotterySourceType lotterysourcetype) {
        // Registered before the row is read, so the commit clears the cache even if the update
        // changes nothing.
        evictAfterCommit(redisTool);
        LotterySourceType oldLotterySourceType = super.getById(lotterysourcetype.getId());
        //将所有的空属性不覆盖
        BeanUtil.copyProperties(lotterysourcetype, oldLotterySourceType, CopyOptions.create().ignoreNullValue());
        return super.updateById(oldLotterySourceType);
    }

    @Override
    public boolean add(LotterySourceType lotterysourcetype) {
        // Eviction happens once the insert commits.
        evictAfterCommit(redisTool);
        return super.save(lotterysourcetype);
    }

    @Override
    public boolean del(Serializable id) {
        // The cache is cleared on commit whether or not a row with this id existed.
        evictAfterCommit(redisTool);
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotterySourceType getOne(Serializable id) {
        return super.getById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public List<CollectTask.CollectDTO> selectValid(){
        // The cache is read first; any non-null cached list is returned without a database query.
        List<CollectTask.CollectDTO> list = redisTool.get(LOTTERY_SOURCE_TYPE_KEY,ModeDict.APP);
        if(list == null){
            // On a miss, the mapper result is stored under the shared key, and later calls are
            // served from Redis until a source or source type write commits.
            list = lotterySourceTypeMapper.selectValid();
            redisTool.set(LOTTERY_SOURCE_TYPE_KEY,list,ModeDict.APP);
        }
        return list;
    }
}
