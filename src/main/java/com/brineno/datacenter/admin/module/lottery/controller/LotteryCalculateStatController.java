/*
 * Maps /lotterycalculatestat to the CRUD operations of LotteryCalculateStatService for
 * LotteryCalculateStat records. Listing converts the path page values into a MyBatis-Plus Page and
 * wraps the total and the rows in the reply. Create and update validate the JSON entity first, and
 * delete and fetch-by-id use the path id.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateStatService;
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
@RequestMapping("/lotterycalculatestat")
@Api(tags = " ")
public class LotteryCalculateStatController {
/**
 * Service through which every request in this controller reads or writes data.
 */
@Autowired
private LotteryCalculateStatService lotterycalculatestatService;

/**
 * current counts pages from 1, so current 1 with size 50 asks for the first 50 rows. BaseDTO in
 * the body holds the query criteria.
 */
@PostMapping(value = "/query/list/{current}/{size}")
@ApiOperation("分页查询_[单表单列可排序NonCount]")
public Result pageLotteryCalculateStat(@PathVariable Integer current,
@PathVariable Integer size, @RequestBody BaseDTO params) {
IPage<LotteryCalculateStat> lotterycalculatestatPage = lotterycalculatestatService.page(new Page<LotteryCalculateStat>(current,
size), params);
// The total and records are copied into a Dict, which ResultGenerator.success wraps as the reply.
return ResultGenerator.success(Dict.create().set("total", lotterycalculatestatPage.getTotal())
.set("records", lotterycalculatestatPage.getRecords()));
}

/**
 * Validation annotations on the entity are checked before mod runs.
 */
@ApiOperation(value = "修改")
@PutMapping(value = "/mod")
@LogRequired("修改")
public void modLotteryCalculateStat(@Validated @RequestBody LotteryCalculateStat lotterycalculatestat) {
lotterycalculatestatService.mod(lotterycalculatestat);
}

/**
 * The entity is validated and then stored through add.
 */
@ApiOperation(value = "添加")
@PostMapping(value = "/add")
@LogRequired("添加")
public void addLotteryCalculateStat(@Validated @RequestBody LotteryCalculateStat lotterycalculatestat) {
lotterycalculatestatService.add(lotterycalculatestat);
}

/**
 * Deletes by the path id with no check in the controller.
 */
@ApiOperation(value = "删除")
@DeleteMapping(value = "/del/{id}")
@LogRequired("删除")
public void delLotteryCalculateStat(@PathVariable Serializable id) {
lotterycalculatestatService.del(id);
}

/**
 * Fetches one record by path id and returns it as the response body.
 */
@ApiOperation(value = "查询一个")
@GetMapping(value = "/query/one/{id}")
public LotteryCalculateStat queryLotteryCalculateStatById(@PathVariable Serializable id) {
 return lotterycalculatestatService.getOne(id);
}
}
