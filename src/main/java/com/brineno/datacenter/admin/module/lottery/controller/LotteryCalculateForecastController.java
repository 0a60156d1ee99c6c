/*
 * Serves HTTP access to LotteryCalculateForecast records under /lotterycalculateforecast: paged
 * listing, single lookup, insert, update and delete. Every endpoint forwards to
 * LotteryCalculateForecastService. Listing turns the path values into a MyBatis-Plus Page and
 * returns the total and the rows. Modifying endpoints validate the JSON body before it reaches the
 * service.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForecastService;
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
@RequestMapping("/lotterycalculateforecast")
@Api(tags = " ")
public class LotteryCalculateForecastController {
/**
 * Service injected by Spring; every endpoint below depends on it.
 */
@Autowired
private LotteryCalculateForecastService lotterycalculateforecastService;

/**
 * The two path values give page number and page size; MyBatis-Plus pages count from 1, so current
 * 3 with size 10 covers rows 21 to 30. Filter and sort criteria arrive in the BaseDTO body.
 */
@PostMapping(value = "/query/list/{current}/{size}")
@ApiOperation("分页查询_[单表单列可排序NonCount]")
public Result pageLotteryCalculateForecast(@PathVariable Integer current,
@PathVariable Integer size, @RequestBody BaseDTO params) {
IPage<LotteryCalculateForecast> lotterycalculateforecastPage = lotterycalculateforecastService.page(new Page<LotteryCalculateForecast>(current,
size), params);
// Only the total count and the current rows are returned to the caller.
return ResultGenerator.success(Dict.create().set("total", lotterycalculateforecastPage.getTotal())
.set("records", lotterycalculateforecastPage.getRecords()));
}

/**
 * Bean validation on the request body runs before the update, and a body that breaks a constraint
 * never reaches mod.
 */
@ApiOperation(value = "修改")
@PutMapping(value = "/mod")
@LogRequired("修改")
public void modLotteryCalculateForecast(@Validated @RequestBody LotteryCalculateForecast lotterycalculateforecast) {
lotterycalculateforecastService.mod(lotterycalculateforecast);
}

/**
 * The new record is validated and then passed as a whole to add.
 */
@ApiOperation(value = "添加")
@PostMapping(value = "/add")
@LogRequired("添加")
public void addLotteryCalculateForecast(@Validated @RequestBody LotteryCalculateForecast lotterycalculateforecast) {
lotterycalculateforecastService.add(lotterycalculateforecast);
}

/**
 * The path id is forwarded as is, with no conversion or check here.
 */
@ApiOperation(value = "删除")
@DeleteMapping(value = "/del/{id}")
@LogRequired("删除")
public void delLotteryCalculateForecast(@PathVariable Serializable id) {
lotterycalculateforecastService.del(id);
}

/**
 * Looks up one record by its path id through the service.
 */
@ApiOperation(value = "查询一个")
@GetMapping(value = "/query/one/{id}")
public LotteryCalculateForecast queryLotteryCalculateForecastById(@PathVariable Serializable id) {
 return lotterycalculateforecastService.getOne(id);
}
}
