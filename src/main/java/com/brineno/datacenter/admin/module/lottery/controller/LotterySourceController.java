/*
 * Routes /lotterysource requests for paging, updating, adding, deleting and reading one source
 * record to the injected LotterySourceService, with each handler forwarding its bound arguments in
 * a single call. Only the paging handler reshapes the result, turning the service's IPage into a
 * map of total and records.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotterySource;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceService;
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
 * 采集源 
 * 模块
 */
@RestController
@ResponseResult
@RequestMapping("/lotterysource")
@Api(tags = "采集源 ")
public class LotterySourceController {

    /**
     * This is the controller's sole dependency and sole state, and every endpoint goes through it.
     */
    @Autowired
    private LotterySourceService lotterysourceService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询采集源_[单表单列可排序NonCount]")
    public Result pageLotterySource(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {
        // current and size must parse as integers or Spring rejects the request before this line;
        // with current=1 and size=10 the page covers the first ten rows.
        IPage<LotterySource> lotterysourcePage = lotterysourceService.page(new Page<LotterySource>(current, size), params);
        // The reply map holds exactly two keys, total and records, so clients get the overall
        // count beside just the requested slice of rows.
        return ResultGenerator.success(Dict.create().set("total", lotterysourcePage.getTotal()).set("records", lotterysourcePage.getRecords()));
    }

    @PutMapping("/mod")
    @ApiOperation("修改采集源")
    @LogRequired("修改采集源")
    public void modLotterySource(@Validated() @RequestBody LotterySource lotterysource) {
        lotterysourceService.mod(lotterysource);
    }

    @PostMapping("/add")
    @ApiOperation("添加采集源")
    @LogRequired("添加采集源")
    public void addLotterySource(@Validated() @RequestBody LotterySource lotterysource) {
        // The body has already passed bean validation through @Validated at this point, so the
        // service receives only entities that meet their declared constraints.
        lotterysourceService.add(lotterysource);
    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除采集源")
    @LogRequired("删除采集源")
    public void delLotterySource(@PathVariable Serializable id) {
        lotterysourceService.del(id);
    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个采集源")
    public LotterySource queryLotterySourceById(@PathVariable Serializable id) {
        return lotterysourceService.getOne(id);
    }
}
