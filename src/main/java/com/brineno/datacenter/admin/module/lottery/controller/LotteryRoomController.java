/*
 * Exposes admin CRUD endpoints for room records, each a thin pass-through to LotteryRoomService
 * with no checks of its own beyond bean validation on the request body. Paging takes the page
 * number and size from the path and returns the page's total and records in a Dict. Modify, add
 * and delete return nothing.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRoom;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRoomService;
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
@RequestMapping("/lotteryroom")
@Api(tags="彩票房间表 ")
public class LotteryRoomController {
    
    /**
     * Injected by field rather than through a constructor, so the field stays null unless Spring
     * fills it in.
     */
    @Autowired
    private LotteryRoomService lotteryroomService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询彩票房间表_[单表单列可排序NonCount]")
    public Result pageLotteryRoom(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {

        // The Page carries only current and size; the params are handed to the service unchanged,
        // and total is read from the IPage it returns.
        IPage<LotteryRoom> lotteryroomPage = lotteryroomService.page(new Page<>(current, size), params);
        return ResultGenerator.success( Dict.create().set("total", lotteryroomPage.getTotal()).set("records", lotteryroomPage.getRecords()));

    }

    @PutMapping("/mod")
    @ApiOperation("修改彩票房间表")
    @LogRequired("修改彩票房间表")
    public void modLotteryRoom(@Validated @RequestBody LotteryRoom lotteryroom){
        lotteryroomService.mod(lotteryroom);
    }

    @PostMapping("/add")
    @ApiOperation("添加彩票房间表")
    @LogRequired("添加彩票房间表")
    public void addLotteryRoom(@Validated @RequestBody LotteryRoom lotteryroom) {
        
        lotteryroomService.add(lotteryroom);

    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除彩票房间表")
    @LogRequired("删除彩票房间表")
    public void delLotteryRoom(@PathVariable Serializable id){
        
        lotteryroomService.del(id);

    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个彩票房间表")
    public LotteryRoom queryLotteryRoomById(@PathVariable Serializable id) {

        // Returns the entity directly instead of wrapping it with ResultGenerator as the paged
        // query does.
        return lotteryroomService.getOne(id);

    }
}
