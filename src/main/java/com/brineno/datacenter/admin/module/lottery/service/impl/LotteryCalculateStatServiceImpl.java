/*
 * Serves the calculation-statistics table through the MyBatis-Plus ServiceImpl base, which
 * provides save, getById, updateById, removeById and getOne. The paged search uses SqlUtil.likeAll
 * on the text and sorts only by names found among the mapped columns. Edits overlay the non-null
 * incoming fields on the stored row. Two lookups select by lottery type: one for an exact period,
 * and one for the highest period other than a given one. Read methods use read-only transactions,
 * and writes use the class transaction, which rolls back on any Exception.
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
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryCalculateStatMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateStatService;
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
 * 彩票计算统计(LotteryCalculateStat)表服务实现类
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class LotteryCalculateStatServiceImpl extends ServiceImpl<LotteryCalculateStatMapper, LotteryCalculateStat> implements LotteryCalculateStatService {
    private static final Logger log = LoggerFactory.getLogger(LotteryCalculateStatServiceImpl.class);

    /**
     * Sort names are checked against the mapped columns before querying. The ORDER BY is added
     * only when at least one name passes, and it uses the one direction from isAsc for all
     * columns.
     */
    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryCalculateStat> page(Page<LotteryCalculateStat> page, BaseDTO params) {
        String[] sortColumns = sortColumns(params);
        return SqlUtil
                .likeAll(LotteryCalculateStat.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    /**
     * Each requested name is turned to underscore form and kept only if it matches, ignoring case,
     * the key column or a field column from the table metadata. For example, "id" is kept when the
     * key column is id.
     */
    private static String[] sortColumns(BaseDTO params) {
        Set<String> columns = new HashSet<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryCalculateStat.class);
        // If the metadata is missing, the allowed set is empty and all sort names are discarded.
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
     * Merges by loading the row with the argument's id, copying over only the non-null properties,
     * and updating that row. Fields the caller leaves null are unchanged.
     */
    @Override
    public boolean mod(LotteryCalculateStat lotterycalculatestat) {
        LotteryCalculateStat oldLotteryCalculateStat = super.getById(lotterycalculatestat.getId());
        BeanUtil.copyProperties(lotterycalculatestat, oldLotteryCalculateStat, CopyOptions.create().ignoreNullValue());
        System.out.println("更新成功");
        return super.updateById(oldLotteryCalculateStat);
    }

    @Override
    public boolean add(LotteryCalculateStat lotterycalculatestat) {
        return super.save(lotterycalculatestat);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateStat getOne(Serializable id) {
        return super.getById(id);
    }

    /**
     * Picks the row of the type with the highest period that is not lotteryPeriods. If the stored
     * periods are A < B < C, passing C returns B, and passing B returns C, because the exclusion
     * only removes the given period.
     */
    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateStat lastLottoStat(Integer lotteryType, String lotteryPeriods) {
        LambdaQueryWrapper<LotteryCalculateStat> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateStat::getLoTyp, lotteryType)
                .ne(LotteryCalculateStat::getLoPrd, lotteryPeriods)
                .orderByDesc(LotteryCalculateStat::getLoPrd).last("limit 1");
        // getOne with false returns null when no row qualifies, and limit 1 keeps at most one row.
        return super.getOne(queryWrapper, false);
    }

    /**
     * Looks up the row for an exact type and period. If several match, the first is returned
     * instead of throwing, and null is returned when none match.
     */
    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateStat selectLotteryStat(Integer loTyp, String loPrd) {
        LambdaQueryWrapper<LotteryCalculateStat> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateStat::getLoTyp, loTyp)
                .eq(LotteryCalculateStat::getLoPrd, loPrd);
        return super.getOne(queryWrapper, false);
    }


}
