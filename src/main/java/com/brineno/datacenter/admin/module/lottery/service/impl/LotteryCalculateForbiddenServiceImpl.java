/*
 * Stores and queries rows of the forbidden-number table through the mapper-backed methods that
 * MyBatis-Plus ServiceImpl supplies. A paged search passes free text to SqlUtil.likeAll and sorts
 * only by requested names that are mapped columns. An edit copies the incoming non-null fields
 * onto the stored row and then writes it back. Lookups filter by lottery type and period,
 * returning one row or the newest rows up to a given count. The class runs in a transaction that
 * rolls back on any Exception, and the read methods declare read-only transactions.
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
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryCalculateForbiddenMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForbiddenService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* 彩票禁买数字(LotteryCalculateForbidden)表服务实现类
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class LotteryCalculateForbiddenServiceImpl extends ServiceImpl<LotteryCalculateForbiddenMapper, LotteryCalculateForbidden> implements LotteryCalculateForbiddenService {
    private static final Logger log = LoggerFactory.getLogger(LotteryCalculateForbiddenServiceImpl.class);

    /**
     * The sort names are filtered before the query is built, so it is never ordered by a name that
     * is not a mapped column. If none are left, orderBy gets a false condition and adds no ORDER
     * BY. The single direction from isAsc applies to every kept column.
     */
    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryCalculateForbidden> page(Page<LotteryCalculateForbidden> page, BaseDTO params) {
        String[] sortColumns = sortColumns(params);
        return SqlUtil
            .likeAll(LotteryCalculateForbidden.class, query(), params.getText())
            .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
            .page(page);
    }

    /**
     * Converts each requested sort name from camelCase to underscore form and keeps it only if it
     * matches the key column or a mapped field column, ignoring case. For example, "loPrd" becomes
     * "lo_prd" and is dropped unless the table metadata lists that column. The request order is
     * kept.
     */
    private static String[] sortColumns(BaseDTO params) {
        Set<String> columns = new HashSet<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryCalculateForbidden.class);
        // With no table metadata the allowed set stays empty, so every requested sort name is
        // dropped.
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
     * This is a partial update. The row is loaded by id, only the non-null properties of the
     * argument are copied onto it, and the merged row is written back, so a field sent as null
     * keeps its stored value.
     */
    @Override
    public boolean mod(LotteryCalculateForbidden lotterycalculateforbidden) {
        LotteryCalculateForbidden oldLotteryCalculateForbidden = super.getById(lotterycalculateforbidden.getId());
        BeanUtil.copyProperties(lotterycalculateforbidden, oldLotteryCalculateForbidden, CopyOptions.create().ignoreNullValue());
        System.out.println("更新成功");
        return super.updateById(oldLotteryCalculateForbidden);
    }
    
    @Override
    public boolean add(LotteryCalculateForbidden lotterycalculateforbidden) {
        return super.save(lotterycalculateforbidden);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateForbidden getOne(Serializable id) {
        return super.getById(id);
    }

    /**
     * Passing false to getOne means several rows with the same type and period give the first one
     * instead of an exception. The result is null when nothing matches.
     */
    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateForbidden selectLotteryForbidden(Integer lotteryType, String section) {
        LambdaQueryWrapper<LotteryCalculateForbidden> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateForbidden::getLoTyp, lotteryType)
                .eq(LotteryCalculateForbidden::getLoPrd, section);
        return super.getOne(queryWrapper, false);
    }

    /**
     * Returns at most lastSize rows of the type, highest period first. last appends "limit N" to
     * the SQL as plain text, so lastSize 5 yields at most five rows.
     */
    @Override
    @Transactional(readOnly = true)
    public List<LotteryCalculateForbidden> selectLotteryForbiddenList(Integer loTyp, int lastSize) {
        LambdaQueryWrapper<LotteryCalculateForbidden> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateForbidden::getLoTyp, loTyp)
                .orderByDesc(LotteryCalculateForbidden::getLoPrd).last("limit " + lastSize);
        return list(queryWrapper);
    }

    /**
     * Works like the two-argument form and also requires lorstFlg to equal the given flag.
     */
    @Override
    @Transactional(readOnly = true)
    public List<LotteryCalculateForbidden> selectLotteryForbiddenList(Integer loTyp, Boolean lorstFlg, Integer lastSize) {
        LambdaQueryWrapper<LotteryCalculateForbidden> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateForbidden::getLoTyp, loTyp)
                .eq(LotteryCalculateForbidden::getLorstFlg, lorstFlg)
                .orderByDesc(LotteryCalculateForbidden::getLoPrd).last("limit " + lastSize);
        return list(queryWrapper);
    }

}
