/*
 * Maps HTTP paging, update, insert, delete and single-read requests for default rule records onto
 * the injected LotteryRuleDefaultService, with one service call per handler and no logic of its
 * own. Paging replies with a total and a record list, single reads return the entity as is, and
 * writes return nothing. The service reference is the only state, so the endpoints need no call
 * order.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRuleDefault;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleDefaultService;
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
 * [默认玩法规则(玩法赔率)表]
 * 每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule
 * 模块
 */
@RestController
@ResponseResult
@RequestMapping("/lotteryruledefault")
@Api(tags = "默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule ")
public class LotteryRuleDefaultController {

    /**
     * Field-injected, and all five handlers share this one service instance.
     */
    @Autowired
    private LotteryRuleDefaultService lotteryruledefaultService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule_[单表单列可排序NonCount]")
    public Result pageLotteryRuleDefault(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {
        // Page counts from one, so current=2 with size=20 asks for the second block of twenty
        // rows, rows 21 to 40; params passes through to the service unchanged.
        IPage<LotteryRuleDefault> lotteryruledefaultPage = lotteryruledefaultService.page(new Page<LotteryRuleDefault>(current, size), params);
        // Only total and records are taken from the page object and placed in a Dict built by
        // chained set calls; the page number and size are not echoed back.
        return ResultGenerator.success(Dict.create().set("total", lotteryruledefaultPage.getTotal()).set("records", lotteryruledefaultPage.getRecords()));
    }

    @PutMapping("/mod")
    @ApiOperation("修改默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    @LogRequired("修改默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public void modLotteryRuleDefault(@Validated() @RequestBody LotteryRuleDefault lotteryruledefault) {
        // @Validated runs bean validation on the body first, so an entity that breaks its
        // constraints fails the request before this call is made.
        lotteryruledefaultService.mod(lotteryruledefault);
    }

    @PostMapping("/add")
    @ApiOperation("添加默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    @LogRequired("添加默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public void addLotteryRuleDefault(@Validated() @RequestBody LotteryRuleDefault lotteryruledefault) {
        lotteryruledefaultService.add(lotteryruledefault);
    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    @LogRequired("删除默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public void delLotteryRuleDefault(@PathVariable Serializable id) {
        // The id reaches the service as the raw path text, a String, since String already
        // satisfies the Serializable parameter type.
        lotteryruledefaultService.del(id);
    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public LotteryRuleDefault queryLotteryRuleDefaultById(@PathVariable Serializable id) {
        return lotteryruledefaultService.getOne(id);
    }
}
