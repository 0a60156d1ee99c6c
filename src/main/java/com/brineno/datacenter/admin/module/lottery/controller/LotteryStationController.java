/*
 * Provides the /lotterystation endpoints for listing by page, updating, adding, deleting and
 * fetching one station record, each a one-line hand-off to LotteryStationService. The paging reply
 * is repackaged into total and records, while the other handlers return the service result or
 * nothing.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.brineno.datacenter.admin.module.lottery.service.LotteryStationService;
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

@RestController
@ResponseResult
@RequestMapping("/lotterystation")
@Api(tags = " ")
public class LotteryStationController {

    /**
     * This field-injected service is the controller's only field, so concurrent requests share
     * nothing else here.
     */
    @Autowired
    private LotteryStationService lotterystationService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询_[单表单列可排序NonCount]")
    public Result pageLotteryStation(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {
        // A Page built from current=1 and size=50 requests the first fifty rows; a non-numeric
        // path segment fails Integer binding before the handler runs.
        IPage<LotteryStation> lotterystationPage = lotterystationService.page(new Page<LotteryStation>(current, size), params);
        // Other IPage properties, such as pages or current, are dropped, and the caller receives
        // only the total and this page's records.
        return ResultGenerator.success(Dict.create().set("total", lotterystationPage.getTotal()).set("records", lotterystationPage.getRecords()));
    }

    @PutMapping("/mod")
    @ApiOperation("修改")
    @LogRequired("修改")
    public void modLotteryStation(@Validated() @RequestBody LotteryStation lotterystation) {
        lotterystationService.mod(lotterystation);
    }

    @PostMapping("/add")
    @ApiOperation("添加")
    @LogRequired("添加")
    public void addLotteryStation(@Validated() @RequestBody LotteryStation lotterystation) {
        // Insertion is reached only after bean validation of the JSON body succeeds.
        lotterystationService.add(lotterystation);
    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除")
    @LogRequired("删除")
    public void delLotteryStation(@PathVariable Serializable id) {
        lotterystationService.del(id);
    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个")
    public LotteryStation queryLotteryStationById(@PathVariable Serializable id) {
        // The path id is passed as an unconverted String because the parameter type is
        // Serializable.
        return lotterystationService.getOne(id);
    }
}
