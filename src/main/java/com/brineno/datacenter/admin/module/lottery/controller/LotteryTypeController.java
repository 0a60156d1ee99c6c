/*
 * Handles /lotterytype requests, binding page coordinates, JSON bodies or an id from the path and
 * passing each to LotteryTypeService in one call. Paging results are narrowed to total and
 * records, and reads of one type return the entity itself.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.brineno.datacenter.admin.module.lottery.service.LotteryTypeService;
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
@RequestMapping("/lotterytype")
@Api(tags = " ")
public class LotteryTypeController {

    /**
     * This is the only collaborator, and every handler below delegates to it.
     */
    @Autowired
    private LotteryTypeService lotterytypeService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询_[单表单列可排序NonCount]")
    public Result pageLotteryType(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {
        // With current=4 and size=25 the Page addresses rows 76 to 100, since page numbers count
        // from one; params goes to the service as given.
        IPage<LotteryType> lotterytypePage = lotterytypeService.page(new Page<LotteryType>(current, size), params);
        // Building the Dict with chained set calls keeps the payload to exactly two entries, with
        // total first and records second.
        return ResultGenerator.success(Dict.create().set("total", lotterytypePage.getTotal()).set("records", lotterytypePage.getRecords()));
    }

    @PutMapping("/mod")
    @ApiOperation("修改")
    @LogRequired("修改")
    public void modLotteryType(@Validated() @RequestBody LotteryType lotterytype) {
        // @Validated means a body that breaks the entity's constraints is rejected before the
        // update is forwarded.
        lotterytypeService.mod(lotterytype);
    }

    @PostMapping("/add")
    @ApiOperation("添加")
    @LogRequired("添加")
    public void addLotteryType(@Validated() @RequestBody LotteryType lotterytype) {
        lotterytypeService.add(lotterytype);
    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除")
    @LogRequired("删除")
    public void delLotteryType(@PathVariable Serializable id) {
        // id stays the String taken from the path, since a Serializable parameter needs no
        // conversion from it.
        lotterytypeService.del(id);
    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个")
    public LotteryType queryLotteryTypeById(@PathVariable Serializable id) {
        return lotterytypeService.getOne(id);
    }
}
