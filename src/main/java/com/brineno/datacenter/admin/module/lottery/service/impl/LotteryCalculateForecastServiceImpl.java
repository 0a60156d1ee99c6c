/*
 * Reads and writes the statistical-forecast table, with the generic CRUD supplied by MyBatis-Plus
 * ServiceImpl. The paged search hands its text to SqlUtil.likeAll and orders only by names that
 * resolve to mapped columns. An update merges the incoming non-null fields into the stored row
 * before saving it by id. Other reads select by lottery type and period, either one row or the
 * newest rows by period up to a caller-given limit. Writes run in a transaction that rolls back on
 * any Exception, and reads use read-only transactions.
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
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryCalculateForecastMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForecastService;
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
* 彩种统计预测(LotteryCalculateForecast)表服务实现类
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class LotteryCalculateForecastServiceImpl extends ServiceImpl<LotteryCalculateForecastMapper, LotteryCalculateForecast> implements LotteryCalculateForecastService {
    private static final Logger log = LoggerFactory.getLogger(LotteryCalculateForecastServiceImpl.class);

    /**
     * Column checking happens first, so a client sort name that is not a column never reaches the
     * SQL. When the checked list is empty, the false condition makes orderBy a no-op. Ascending or
     * descending comes from params.isAsc and is shared by all kept columns.
     */
    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryCalculateForecast> page(Page<LotteryCalculateForecast> page, BaseDTO params) {
        String[] sortColumns = sortColumns(params);
        return SqlUtil
            .likeAll(LotteryCalculateForecast.class, query(), params.getText())
            .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
            .page(page);
    }

    /**
     * Builds an allow-set from the lower-cased key column and field columns in the MyBatis-Plus
     * metadata. Each sort name is then turned to underscore form, so "lorstFlg" becomes
     * "lorst_flg", and kept only if its lower-case form is in the set.
     */
    private static String[] sortColumns(BaseDTO params) {
        Set<String> columns = new HashSet<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryCalculateForecast.class);
        // When metadata is missing the set is empty and no sort name passes the filter.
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
     * Fields that are null in the argument are not copied, so they keep their stored values. Every
     * other property overwrites the row loaded by id, and that row is then updated.
     */
    @Override
    public boolean mod(LotteryCalculateForecast lotterycalculateforecast) {
        LotteryCalculateForecast oldLotteryCalculateForecast = super.getById(lotterycalculateforecast.getId());
        BeanUtil.copyProperties(lotterycalculateforecast, oldLotteryCalculateForecast, CopyOptions.create().ignoreNullValue());
        System.out.println("更新成功");
        return super.updateById(oldLotteryCalculateForecast);
    }
    
    @Override
    public boolean add(LotteryCalculateForecast lotterycalculateforecast) {
        return super.save(lotterycalculateforecast);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateForecast getOne(Serializable id) {
        return super.getById(id);
    }

    /**
     * With throwEx false, getOne returns the first of several matching rows rather than failing,
     * and returns null when none match.
     */
    @Override
    @Transactional(readOnly = true)
    public LotteryCalculateForecast selectLotteryForecast(Integer lotteryType, String section) {
        LambdaQueryWrapper<LotteryCalculateForecast> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateForecast::getLoTyp, lotteryType)
                .eq(LotteryCalculateForecast::getLoPrd, section);
        return super.getOne(queryWrapper, false);
    }

    /**
     * Filters by type and sorts by period descending. The raw "limit " + lastSize suffix caps the
     * result, so lastSize 3 returns the three rows with the highest periods, or fewer if the type
     * has fewer.
     */
    @Override
    @Transactional(readOnly = true)
    public List<LotteryCalculateForecast> selectLotteryForecastList(Integer loTyp, int lastSize) {
        LambdaQueryWrapper<LotteryCalculateForecast> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateForecast::getLoTyp, loTyp)
                .orderByDesc(LotteryCalculateForecast::getLoPrd).last("limit " + lastSize);
        return list(queryWrapper);
    }

    /**
     * Adds an equality test on lorstFlg to the type filter, then applies the same newest-first
     * ordering and limit.
     */
    @Override
    @Transactional(readOnly = true)
    public List<LotteryCalculateForecast> selectLotteryForecastList(Integer loTyp,  Boolean lorstFlg, int lastSize) {
        LambdaQueryWrapper<LotteryCalculateForecast> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LotteryCalculateForecast::getLoTyp, loTyp)
                .eq(LotteryCalculateForecast::getLorstFlg, lorstFlg)
                .orderByDesc(LotteryCalculateForecast::getLoPrd).last("limit " + lastSize);

        return list(queryWrapper);
    }
}
