/*
 * Keeps the number-configuration table on top of the MyBatis-Plus ServiceImpl CRUD methods. The
 * paged search filters by text through SqlUtil.likeAll and orders only by requested names that
 * match mapped columns. An edit overlays non-null incoming fields on the stored row and writes it
 * back. findLotteryNumberConfig fetches one row by toy type and code. Reads run in read-only
 * transactions, and writes run in the class transaction that rolls back on any Exception.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryNumberConfig;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryNumberConfigMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryNumberConfigService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean is registered under the explicit name given here rather than the default derived from
 * the class name.
 */
@Service("lotterynumberconfigService")
@Transactional(rollbackFor = Exception.class)
public class LotteryNumberConfigServiceImpl extends ServiceImpl<LotteryNumberConfigMapper, LotteryNumberConfig> implements LotteryNumberConfigService {
    private static final Logger log = LoggerFactory.getLogger(LotteryNumberConfigServiceImpl.class);

    /**
     * Sort names are validated first, and the ORDER BY is added only when at least one survives.
     * All surviving columns share the direction from isAsc.
     */
    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryNumberConfig> page(Page<LotteryNumberConfig> page, BaseDTO params) {
        String[] sortColumns = sortColumns(params);
        return SqlUtil
                .likeAll(LotteryNumberConfig.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    /**
     * Returns the requested names, in request order, after camelCase-to-underscore conversion,
     * keeping only those equal, ignoring case, to the key or a field column. With no table
     * metadata nothing is kept.
     */
    private static String[] sortColumns(BaseDTO params) {
        Set<String> columns = new HashSet<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryNumberConfig.class);
        if (tableInfo != null) {
            if (tableInfo.getKeyColumn() != null) {
                columns.add(tableInfo.getKeyColumn().toLowerCase(Locale.ROOT));
            }
            tableInfo.getFieldList().forEach(field -> columns.add(field.getColumn().toLowerCase(Locale.ROOT)));
        }
        return params.getSort().stream()
                .map(CharSequenceUtil::toUnderlineCase)
                .filter(column -> columns.contains(column.toLowerCase(Locale.ROOT)))
                .toArray(String[]::new);
    }

    /**
     * A partial update: the stored row is loaded by id, only non-null properties from the argument
     * are copied onto it, and it is saved by id. A null field therefore leaves the column as it
     * was.
     */
    @Override
    public boolean mod(LotteryNumberConfig lotterynumberconfig) {
        LotteryNumberConfig oldLotteryNumberConfig = super.getById(lotterynumberconfig.getId());
        BeanUtil.copyProperties(lotterynumberconfig, oldLotteryNumberConfig, CopyOptions.create().ignoreNullValue());
        return super.updateById(oldLotteryNumberConfig);
    }

    @Override
    public boolean add(LotteryNumberConfig lotterynumberconfig) {
        return super.save(lotterynumberconfig);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryNumberConfig getOne(Serializable id) {
        return super.getById(id);
    }

    /**
     * Matches toyType and a code equal to lotteryOpenNumber. If several rows match, getOne with
     * false returns the first instead of throwing, and it returns null when none match.
     */
    @Override
    @Transactional(readOnly = true)
    public LotteryNumberConfig findLotteryNumberConfig(Integer toyType, Integer lotteryOpenNumber) {
        LambdaQueryWrapper<LotteryNumberConfig> lqw = new LambdaQueryWrapper<>();
        lqw.eq(LotteryNumberConfig::getToyType, toyType).eq(LotteryNumberConfig::getCode, lotteryOpenNumber);
        return super.getOne(lqw, false);
    }
}
