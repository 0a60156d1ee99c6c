/*
 * Exposes paged listing, lookup, create, update and delete of LotteryCalculateForbidden records
 * under /lotterycalculateforbidden. Each operation is passed to LotteryCalculateForbiddenService,
 * and the controller adds no logic of its own. Paging builds a MyBatis-Plus Page from path values.
 * Writes take a validated JSON entity, and delete and lookup take the id from the path.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForbiddenService;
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
@RequestMapping("/lotterycalculateforbidden")
@Api(tags = " ")
public class LotteryCalculateForbiddenController {
/**
 * Injected service that performs every read and write; the controller keeps no other state.
 */
@Autowired
private LotteryCalculateForbiddenService lotterycalculateforbiddenService;

/**
 * current is the 1-based page number and size the rows per page, both taken from the path. params
 * carries the query criteria handed to the service. For current 2 and size 20, the rows asked for
 * are 21 to 40.
 */
@PostMapping(value = "/query/list/{current}/{size}")
@ApiOperation("分页查询_[单表单列可排序NonCount]")
public Result pageLotteryCalculateForbidden(@PathVariable Integer current,
@PathVariable Integer size, @RequestBody BaseDTO params) {
IPage<LotteryCalculateForbidden> lotterycalculateforbiddenPage = lotterycalculateforbiddenService.page(new Page<LotteryCalculateForbidden>(current,
size), params);
// The reply holds only total and records, not the page number or size, so a client keeps those
// itself.
return ResultGenerator.success(Dict.create().set("total", lotterycalculateforbiddenPage.getTotal())
.set("records", lotterycalculateforbiddenPage.getRecords()));
}

@ApiOperation(value = "修改")
@PutMapping(value = "/mod")
@LogRequired("修改")
public void modLotteryCalculateForbidden(@Validated @RequestBody LotteryCalculateForbidden lotterycalculateforbidden) {
lotterycalculateforbiddenService.mod(lotterycalculateforbidden);
}

/**
 * The body is validated the same way before the whole entity is handed to add.
 */
@ApiOperation(value = "添加")
@PostMapping(value = "/add")
@LogRequired("添加")
public void addLotteryCalculateForbidden(@Validated @RequestBody LotteryCalculateForbidden lotterycalculateforbidden) {
lotterycalculateforbiddenService.add(lotterycalculateforbidden);
}

/**
 * The id comes from the path as a Serializable and goes to the service unchanged.
 */
@ApiOperation(value = "删除")
@DeleteMapping(value = "/del/{id}")
@LogRequired("删除")
public void delLotteryCalculateForbidden(@PathVariable Serializable id) {
lotterycalculateforbiddenService.del(id);
}

/**
 * Returns whatever record the service finds for the path id.
 */
@ApiOperation(value = "查询一个")
@GetMapping(value = "/query/one/{id}")
public LotteryCalculateForbidden queryLotteryCalculateForbiddenById(@PathVariable Serializable id) {
 return lotterycalculateforbiddenService.getOne(id);
}
}
