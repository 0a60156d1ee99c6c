/*
 * Provides paging, single-row lookup and create, update and delete for default rule rows, with
 * storage handled by the MyBatis-Plus base service. Listing turns the requested sort names into
 * snake_case and keeps only those that match a field of the entity. mod merges the non-null fields
 * of its argument into the stored row before writing it back. The lookup by parameter name and toy
 * type is what the room rule service calls to check that a submitted rule name is known.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRuleDefault;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryRuleDefaultMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleDefaultService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.tool.core.model.SystemException;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 彩票默认玩法表 接口实现
 */
@Slf4j
@Service("lotteryruledefaultService")
@Transactional(rollbackFor = Exception.class)
public class LotteryRuleDefaultServiceImpl extends ServiceImpl<LotteryRuleDefaultMapper, LotteryRuleDefault> implements LotteryRuleDefaultService {

    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryRuleDefault> page(Page<LotteryRuleDefault> page, BaseDTO params) {
        // Each requested sort key is converted to snake_case, so createTime becomes create_time,
        // and is dropped unless it matches an entity column; when none are left, the orderBy
        // condition is false and no ORDER BY is added.
        String[] sortColumns = params.getSort().stream().map(CharSequenceUtil::toUnderlineCase)
                .filter(sortableColumns(LotteryRuleDefault.class)::contains).toArray(String[]::new);
        return SqlUtil.likeAll(LotteryRuleDefault.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    /**
     * Builds the list of allowed sort columns from the non-static fields that ReflectUtil returns
     * for the class, in snake_case; the set is rebuilt on every page call.
     */
    private static Set<String> sortableColumns(Class<?> entityClass) {
        return Arrays.stream(ReflectUtil.getFields(entityClass))
                .filter(f -> !Modifier.isStatic(f.getModifiers()))
                .map(f -> CharSequenceUtil.toUnderlineCase(f.getName()))
                .collect(Collectors.toSet());
    }

    @Override
    public boolean mod(LotteryRuleDefault lotteryruledefault) {
        LotteryRuleDefault oldLotteryRuleDefault = super.getById(lotteryruledefault.getId());
        // An unknown id fails with a SystemException, so mod never inserts a new row.
        if (oldLotteryRuleDefault == null) {
            throw new SystemException("默认玩法规则不存在");
        }
        //将所有的空属性不覆盖
        BeanUtil.copyProperties(lotteryruledefault, oldLotteryRuleDefault, CopyOptions.create().ignoreNullValue());
        // The merged stored entity is written, not the argument, so the primary key and all
        // untouched columns come from the database row.
        return super.updateById(oldLotteryRuleDefault);
    }

    @Override
    public boolean add(LotteryRuleDefault lotteryruledefault) {
        return super.save(lotteryruledefault);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryRuleDefault getOne(Serializable id) {
        return super.getById(id);
    }


    @Override
    public LotteryRuleDefault getOne(String paramName, Integer toyType) {
        QueryWrapper<LotteryRuleDefault> qw = new QueryWrapper<>();
        // Both conditions must match, so the same parameter name registered under the other toy
        // type is not found.
        qw.lambda().eq(LotteryRuleDefault::getParamName,paramName)
                .eq(LotteryRuleDefault::getToyType,toyType);
        // With false, getOne returns the first match instead of throwing when several rows share
        // the name and toy type; null means there is no match.
        return getOne(qw,false);
    }
}
