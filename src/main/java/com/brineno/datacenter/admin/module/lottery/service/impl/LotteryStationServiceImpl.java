/*
 * Serves paged search, lookup, create, update and delete of lottery station rows on top of
 * MyBatis-Plus ServiceImpl, so every database call goes through the inherited mapper-backed
 * methods. The class-level transaction rolls back on any Exception, and the read methods switch to
 * read-only transactions. Paging cleans the requested sort fields with sortColumns before handing
 * them to the query chain. Updates either merge non-null fields into the stored row or overwrite
 * only the access URL column.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.api.model.rule.AccessUrlJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryStationMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryStationService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 彩站管理接口实现类
 *
 */

@Service("lotterystationService")
@Transactional(rollbackFor = Exception.class)
@Slf4j
public class LotteryStationServiceImpl extends ServiceImpl<LotteryStationMapper, LotteryStation> implements LotteryStationService {
    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryStation> page(Page<LotteryStation> page, BaseDTO params) {
        // Each sort field is turned from camel case to underscore case, and sortColumns then drops
        // any name that is not a mapped column. For example, ["createTime","foo"] becomes
        // ["create_time","foo"] and then ["create_time"] if create_time is mapped. With nothing
        // left, orderBy's false condition adds no ORDER BY at all.
        String[] sortColumns = sortColumns(params.getSort().stream().map(CharSequenceUtil::toUnderlineCase).toArray(String[]::new));
        return SqlUtil.likeAll(LotteryStation.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    /**
     * The allowed set is the key column plus every mapped field column from MyBatis-Plus table
     * metadata. If the entity has no registered table info, an empty array comes back and paging
     * runs unsorted.
     */
    private static String[] sortColumns(String[] fields) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryStation.class);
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
    public boolean mod(LotteryStation lotterystation) {
        // The stored row is read first so that fields left null in the request keep their current
        // values. ignoreNullValue copies only the non-null properties onto it before the full-row
        // update.
        LotteryStation oldLotteryStation = super.getById(lotterystation.getId());
        BeanUtil.copyProperties(lotterystation, oldLotteryStation, CopyOptions.create().ignoreNullValue());
        return super.updateById(oldLotteryStation);
    }

    @Override
    public boolean add(LotteryStation lotterystation) {
        return super.save(lotterystation);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryStation getOne(Serializable id) {
        return super.getById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryStation getOne(String appId, Integer platform) {
        QueryWrapper<LotteryStation> qw = new QueryWrapper<>();
        qw.lambda().eq(LotteryStation::getAppId, appId).eq(LotteryStation::getPlatform, platform);
        // With throwEx set to false, several rows matching this appId and platform do not raise an
        // error and one of them is returned. No match gives null.
        return getOne(qw, false);
    }

    @Override
    public boolean updateAccessUrl(Integer id, List<AccessUrlJson> urls) {
        // The whole list is stored as one JSON string. The update touches only the access_url
        // column of the row with this id.
        String jsonStr = JSONUtil.toJsonStr(urls);
        return super.update(new LambdaUpdateWrapper<LotteryStation>().eq(LotteryStation::getId, id).set(LotteryStation::getAccessUrl, jsonStr));
    }
}
