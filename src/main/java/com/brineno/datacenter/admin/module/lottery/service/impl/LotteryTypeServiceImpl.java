/*
 * Handles paged search and CRUD for lottery types through MyBatis-Plus ServiceImpl, and ties
 * update and delete to a cache eviction. Paging maps sort fields to underscore case and keeps only
 * real table columns before ordering. mod and del each call
 * LotterySourceTypeServiceImpl.evictAfterCommit with the injected RedisTool before touching the
 * database. Writes run in a transaction that rolls back on any Exception, and reads use read-only
 * transactions.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryTypeMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryTypeService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.part.redis.RedisTool;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 彩种管理接口实现类
 *
 */

@Service("lotterytypeService")
@Transactional(rollbackFor = Exception.class)
@Slf4j
public class LotteryTypeServiceImpl extends ServiceImpl<LotteryTypeMapper, LotteryType> implements LotteryTypeService {

    /**
     * Held only so it can be passed to evictAfterCommit from mod and del. It arrives through
     * constructor injection.
     */
    private RedisTool redisTool;

    public LotteryTypeServiceImpl(RedisTool redisTool) {
        this.redisTool = redisTool;
    }

    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryType> page(Page<LotteryType> page, BaseDTO params) {
        // Unmapped sort names are filtered out here, so only known columns reach orderBy. An empty
        // result skips ordering.
        String[] sortColumns = sortColumns(params.getSort().stream().map(CharSequenceUtil::toUnderlineCase).toArray(String[]::new));
        return SqlUtil.likeAll(LotteryType.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    /**
     * Returns the requested names that equal the key column or a mapped field column, in their
     * original order. If the table metadata is missing, it returns an empty array.
     */
    private static String[] sortColumns(String[] fields) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryType.class);
        if (tableInfo == null) {
            return new String[0];
        }
        Set<String> columns = new HashSet<>();
        if (tableInfo.getKeyColumn() != null) {
            columns.add(tableInfo.getKeyColumn());
        }
        tableInfo.getFieldList().forEach(f -> columns.add(f.getColumn()));
        return Arrays.stream(fields).filter(columns::contains).toArray(String[]::new);
    }

    @Override
    public boolean mod(LotteryType lotterytype) {
        // The cache entry is dropped once the update commits; a rollback leaves it in place.
        LotterySourceTypeServiceImpl.evictAfterCommit(redisTool);
        // Loading the current row lets the null-ignoring copy keep stored values for any property
        // the caller left null.
        LotteryType oldLotteryType = super.getById(lotterytype.getId());
        BeanUtil.copyProperties(lotterytype, oldLotteryType, CopyOptions.create().ignoreNullValue());
        return super.updateById(oldLotteryType);
    }

    @Override
    public boolean add(LotteryType lotterytype) {
        // Unlike mod and del, insertion requests no cache eviction.
        return super.save(lotterytype);
    }

    @Override
    public boolean del(Serializable id) {
        // Drops the same cached entry once the removal commits.
        LotterySourceTypeServiceImpl.evictAfterCommit(redisTool);
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryType getOne(Serializable id) {
        return super.getById(id);
    }

}
