/*
 * Serves paged, single and write operations for source-type records at /lotterysourcetype by
 * handing each request's path values or JSON body to LotterySourceTypeService. Writes return no
 * body of their own, reads return service data directly, and paging condenses the IPage into total
 * plus records.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySourceType;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceTypeService;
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
 * 采集种类 
 * 模块
 */
@RestController
@ResponseResult
@RequestMapping("/lotterysourcetype")
@Api(tags = "采集种类 ")
public class LotterySourceTypeController {

    /**
     * Spring fills this by field injection, and without a LotterySourceTypeService bean the
     * context fails to start.
     */
    @Autowired
    private LotterySourceTypeService lotterysourcetypeService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询采集种类_[单表单列可排序NonCount]")
    public Result pageLotterySourceType(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {
        // Page numbers start at one, so current=3 with size=15 selects rows 31 to 45; the BaseDTO
        // body is forwarded untouched as the query parameters.
        IPage<LotterySourceType> lotterysourcetypePage = lotterysourcetypeService.page(new Page<LotterySourceType>(current, size), params);
        // Dict is an ordered map with a chainable set, which lets the two-entry reply be built in
        // one expression.
        return ResultGenerator.success(Dict.create().set("total", lotterysourcetypePage.getTotal()).set("records", lotterysourcetypePage.getRecords()));
    }

    @PutMapping("/mod")
    @ApiOperation("修改采集种类")
    @LogRequired("修改采集种类")
    public void modLotterySourceType(@Validated() @RequestBody LotterySourceType lotterysourcetype) {
        // Validation of the body happens before this call, so constraint failures never reach the
        // update.
        lotterysourcetypeService.mod(lotterysourcetype);
    }

    @PostMapping("/add")
    @ApiOperation("添加采集种类")
    @LogRequired("添加采集种类")
    public void addLotterySourceType(@Validated() @RequestBody LotterySourceType lotterysourcetype) {
        lotterysourcetypeService.add(lotterysourcetype);
    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除采集种类")
    @LogRequired("删除采集种类")
    public void delLotterySourceType(@PathVariable Serializable id) {
        // A Serializable parameter takes the path segment as a String with no numeric conversion,
        // so the service decides how to interpret it.
        lotterysourcetypeService.del(id);
    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个采集种类")
    public LotterySourceType queryLotterySourceTypeById(@PathVariable Serializable id) {
        return lotterysourcetypeService.getOne(id);
    }
}
