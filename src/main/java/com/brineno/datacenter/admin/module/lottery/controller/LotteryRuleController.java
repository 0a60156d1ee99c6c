/*
 * Exposes admin CRUD endpoints for rule records through LotteryRuleService, in the same shape as
 * the room controller. It offers a paged query driven by path variables and a BaseDTO, void
 * modify, add and delete handlers, and a single-record lookup by id. Apart from bean validation on
 * request bodies, every check and every query detail is left to the service.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRule;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleService;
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
@RequestMapping("/lotteryrule")
@Api(tags="默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule ")
public class LotteryRuleController {
    
    /**
     * Field-injected, so it stays null unless Spring fills it in.
     */
    @Autowired
    private LotteryRuleService lotteryruleService;

    @PostMapping("/query/list/{current}/{size}")
    @ApiOperation("分页查询默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule_[单表单列可排序NonCount]")
    public Result pageLotteryRule(@PathVariable Integer current, @PathVariable Integer size, @RequestBody BaseDTO params) {

        // current and size come straight from the path, so the page number is whatever the client
        // sends; the BaseDTO params go to the service unchanged, and total is read from the
        // returned IPage.
        IPage<LotteryRule> lotteryrulePage = lotteryruleService.page(new Page<>(current, size), params);
        return ResultGenerator.success( Dict.create().set("total", lotteryrulePage.getTotal()).set("records", lotteryrulePage.getRecords()));

    }

    @PutMapping("/mod")
    @ApiOperation("修改默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    @LogRequired("修改默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public void modLotteryRule(@Validated @RequestBody LotteryRule lotteryrule){
        lotteryruleService.mod(lotteryrule);
    }

    @PostMapping("/add")
    @ApiOperation("添加默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    @LogRequired("添加默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public void addLotteryRule(@Validated @RequestBody LotteryRule lotteryrule) {
        
        lotteryruleService.add(lotteryrule);

    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    @LogRequired("删除默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public void delLotteryRule(@PathVariable Serializable id){
        
        // The id is typed as Serializable, so Spring binds the path segment as a String and the
        // service receives it in that form.
        lotteryruleService.del(id);

    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个默认玩法规则(玩法赔率)表，每创建一个大厅需将该类型的玩法配置信息复制一份至tb_lottery_rule")
    public LotteryRule queryLotteryRuleById(@PathVariable Serializable id) {

        // Returns the entity itself rather than a Result, unlike the paged query above.
        return lotteryruleService.getOne(id);

    }
}
