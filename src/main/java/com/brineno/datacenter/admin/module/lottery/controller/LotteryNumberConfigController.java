/*
 * Provides HTTP endpoints under /lotterynumberconfig for LotteryNumberConfig records: paged query,
 * single fetch, add, modify and delete. Each endpoint does only argument binding and forwards to
 * LotteryNumberConfigService. The paged query builds a MyBatis-Plus Page from the two path values
 * and answers with the total and the page's rows. Add and modify check the posted entity with bean
 * validation, and delete and fetch work from a path id.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryNumberConfig;
import com.brineno.datacenter.admin.module.lottery.service.LotteryNumberConfigService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.springmvc.ResponseResult;
import com.tengjiao.seed.admin.sys.comm.LogRequired;
import com.tengjiao.tool.core.model.Result;
import com.tengjiao.tool.core.model.ResultGenerator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 彩票特码规则表（主要用于派奖）
 * </p>
 *
 */
@RestController
@ResponseResult
@RequestMapping("/lotterynumberconfig")
@Api(tags = "彩票特码规则表（主要用于派奖） ")
public class LotteryNumberConfigController {
    /**
     * Service that owns all persistence work for these records.
     */
    @Autowired
    private LotteryNumberConfigService lotterynumberconfigService;

    /**
     * Page number and size come from the path, and page numbers start at 1. For current 1 and size
     * 15 the first 15 rows are returned. The BaseDTO body supplies the criteria passed to the
     * service.
     */
    @PostMapping(value = "/query/list/{current}/{size}")
    @ApiOperation("分页查询彩票特码规则表（主要用于派奖）_[单表单列可排序NonCount]")
    public Result pageLotteryNumberConfig(@PathVariable Integer current,
                                          @PathVariable Integer size, @RequestBody BaseDTO params) {
        IPage<LotteryNumberConfig> lotterynumberconfigPage = lotterynumberconfigService.page(new Page<LotteryNumberConfig>(current,
                size), params);
        // Only total and records are returned; the client tracks page number and size itself.
        return ResultGenerator.success(Dict.create().set("total", lotterynumberconfigPage.getTotal())
                .set("records", lotterynumberconfigPage.getRecords()));
    }

    @ApiOperation(value = "修改彩票特码规则表（主要用于派奖）")
    @PutMapping(value = "/mod")
    @LogRequired("修改彩票特码规则表（主要用于派奖）")
    public void modLotteryNumberConfig(@Validated @RequestBody LotteryNumberConfig lotterynumberconfig) {
        // The validated entity is passed unchanged to the service's mod.
        lotterynumberconfigService.mod(lotterynumberconfig);
    }

    /**
     * The same validation runs on a new record before it is inserted.
     */
    @ApiOperation(value = "添加彩票特码规则表（主要用于派奖）")
    @PostMapping(value = "/add")
    @LogRequired("添加彩票特码规则表（主要用于派奖）")
    public void addLotteryNumberConfig(@Validated @RequestBody LotteryNumberConfig lotterynumberconfig) {
        lotterynumberconfigService.add(lotterynumberconfig);
    }

    /**
     * Removal needs only the id from the path, which is passed through as a Serializable.
     */
    @ApiOperation(value = "删除彩票特码规则表（主要用于派奖）")
    @DeleteMapping(value = "/del/{id}")
    @LogRequired("删除彩票特码规则表（主要用于派奖）")
    public void delLotteryNumberConfig(@PathVariable Serializable id) {
        lotterynumberconfigService.del(id);
    }

    /**
     * Returns the one record that the service finds for the path id.
     */
    @ApiOperation(value = "查询一个彩票特码规则表（主要用于派奖）")
    @GetMapping(value = "/query/one/{id}")
    public LotteryNumberConfig queryLotteryNumberConfigById(@PathVariable Serializable id) {
        return lotterynumberconfigService.getOne(id);
    }
}
