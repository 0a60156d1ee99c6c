/*
 * Offers paging, lookup and create, update and delete for lottery source rows. Each write calls
 * LotterySourceTypeServiceImpl.evictAfterCommit to drop the Redis entry that caches the
 * selectValid list. The eviction is registered before the write runs and fires only when the
 * surrounding transaction commits. A rollback therefore leaves the cached list as it was.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySource;
import com.brineno.datacenter.admin.module.lottery.mapper.LotterySourceMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.part.redis.RedisTool;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 彩票资源 接口实现
 */
@Slf4j
@Service("lotterysourceService")
@Transactional(rollbackFor = Exception.class)
public class LotterySourceServiceImpl extends ServiceImpl<LotterySourceMapper, LotterySource> implements LotterySourceService {

    /**
     * Only passed to the shared eviction helper; this class never reads the cache itself.
     */
    private RedisTool redisTool;

    public LotterySourceServiceImpl(RedisTool redisTool) {
        this.redisTool = redisTool;
    }

    @Override
    @Transactional(readOnly = true)
    public IPage<LotterySource> page(Page<LotterySource> page, BaseDTO params) {
        // As in the other lottery services, only sort keys that match a snake_case entity column
        // reach orderBy.
        String[] sortColumns = params.getSort().stream().map(CharSequenceUtil::toUnderlineCase)
                .filter(sortableColumns(LotterySource.class)::contains).toArray(String[]::new);
        return SqlUtil.likeAll(LotterySource.class, query(), params.getText())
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
    public boolean mod(LotterySource lotterysource) {
        // Every write here drops that cached list once it commits, so the next selectValid rebuilds
        // it from the database.
        LotterySourceTypeServiceImpl.evictAfterCommit(redisTool);
        // The row is loaded by id, the non-null fields of the argument are merged onto it, and the
        // merged row is written back.
        LotterySource oldLotterySource = super.getById(lotterysource.getId());
        //将所有的空属性不覆盖
        BeanUtil.copyProperties(lotterysource, oldLotterySource, CopyOptions.create().ignoreNullValue());
        return super.updateById(oldLotterySource);
    }

    @Override
    public boolean add(LotterySource lotterysource) {
        // Eviction happens once the insert commits.
        LotterySourceTypeServiceImpl.evictAfterCommit(redisTool);
        // The eviction is registered whatever save returns, so any committed transaction clears
        // the cached list.
        return super.save(lotterysource);
    }

    @Override
    public boolean del(Serializable id) {
        // The eviction is registered even when no row has this id, so a commit after a delete that
        // removed nothing still clears the cache.
        LotterySourceTypeServiceImpl.evictAfterCommit(redisTool);
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotterySource getOne(Serializable id) {
        return super.getById(id);
    }
}
