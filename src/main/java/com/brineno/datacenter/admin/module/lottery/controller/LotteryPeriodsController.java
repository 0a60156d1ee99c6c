/*
 * Serves admin endpoints for period records: a filtered, paged listing, plus add, modify, delete
 * and single-record lookup, each going through LotteryPeriodsService. The listing builds one
 * LambdaQueryWrapper, counts with it first, then appends ordering and a limit clause before
 * fetching the page. Adding checks the required fields, the time order and per-type uniqueness of
 * the period value. It then either hands the record to CommonOperation.open when opening content
 * is supplied, or sets a status from the open time and saves it directly.
 */
package com.brineno.datacenter.admin.module.lottery.controller;

import cn.hutool.core.lang.Dict;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.task.CommonOperation;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.tengjiao.part.springmvc.ResponseResult;
import com.tengjiao.seed.admin.sys.comm.LogRequired;
import com.tengjiao.tool.core.model.Result;
import com.tengjiao.tool.core.model.ResultGenerator;
import com.tengjiao.tool.core.model.SystemException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@ResponseResult
@RequestMapping("/lotteryperiods")
@Api(tags="lottery-期数列表")
public class LotteryPeriodsController {
    /**
     * Both dependencies are final and are set through the constructor Lombok generates for all
     * fields.
     */
    private final LotteryPeriodsService lotteryperiodsService;
    private final CommonOperation commonOperation;

    @ApiOperation("分页查询_MP_单表")
    @PostMapping("/query/list")
    public Result pageLotteryPeriods(HttpServletRequest request, @RequestParam(required = false, defaultValue = "1") Integer current, @RequestParam(required = false, defaultValue = "6") Integer size, @RequestBody LotteryPeriods lotteryPeriodsQueryVo) {
        // A null body leaves the wrapper without conditions, so total and records cover every row;
        // the period value matches by prefix (likeRight) while type id and status match exactly.
        LambdaQueryWrapper<LotteryPeriods> qw = new LambdaQueryWrapper<>();
        if( lotteryPeriodsQueryVo != null ) {
            //参数1:要使用的字段数据， 参数2：字段被查询的值.
            if( lotteryPeriodsQueryVo.getLotteryTypeId() != null ) {
                qw.eq(LotteryPeriods::getLotteryTypeId, lotteryPeriodsQueryVo.getLotteryTypeId());
            }
            if( StringUtils.isNotBlank(lotteryPeriodsQueryVo.getLotteryPeriods()) ) {
                qw.likeRight(LotteryPeriods::getLotteryPeriods, lotteryPeriodsQueryVo.getLotteryPeriods());
            }
            if( lotteryPeriodsQueryVo.getLotteryStatus() != null ) {
                qw.eq(LotteryPeriods::getLotteryStatus, lotteryPeriodsQueryVo.getLotteryStatus());
            }
        }

        // The count runs before ordering and the limit are added, so total is the number of all
        // matching rows rather than the size of one page.
        int total = lotteryperiodsService.count(qw);

        qw.orderByDesc(LotteryPeriods::getLotteryPeriods);

        // Pages are 1-based and become a raw offset,count clause appended to the SQL: current=3
        // and size=6 give limit 12,6, and the defaults give limit 0,6.
        qw.last("limit " + (current-1) * size + "," + size);
        List<LotteryPeriods> records = lotteryperiodsService.list(qw);
        return ResultGenerator.success( Dict.create().set("total", total).set("records", records));

    }

    @PutMapping("/mod")
    @ApiOperation("修改")
    @LogRequired("修改")
    public Result modLotteryPeriods(@Validated @RequestBody LotteryPeriods lotteryperiods){
        lotteryperiodsService.mod(lotteryperiods);
        return ResultGenerator.success();
    }

    @PostMapping("/add")
    @ApiOperation("添加")
    @LogRequired("添加")
    public Result addLotteryPeriods(@Validated @RequestBody LotteryPeriods lotteryperiods) {
        // Spring's Assert throws IllegalArgumentException with this message when the type id or
        // the period value is missing.
        Assert.isTrue(lotteryperiods.getLotteryTypeId() != null && lotteryperiods.getLotteryPeriods() != null, "500 error, `LotteryTypeId` & `lotteryPeriods` required.");
        // Open time must be strictly later than begin time, so equal times are rejected too.
        if( !lotteryperiods.getLotteryOpenTime().after(lotteryperiods.getLotteryBeginTime() ) ) {
            throw new SystemException("开jiang时间必须晚于开始时间");
        }
        QueryWrapper<LotteryPeriods> qw = new QueryWrapper<>();
        // Uniqueness is checked on the pair of period value and type id, so the same period may
        // exist under another type; getOne with false does not throw when more than one row
        // matches.
        qw.lambda().eq(LotteryPeriods::getLotteryPeriods, lotteryperiods.getLotteryPeriods()).eq(LotteryPeriods::getLotteryTypeId, lotteryperiods.getLotteryTypeId());
        if( lotteryperiodsService.getOne(qw, false) != null ) {
            throw new SystemException("该采种期数[" + lotteryperiods.getLotteryPeriods() + "]已经存在！");
        }
        if( StringUtils.isNotBlank( lotteryperiods.getLotteryOpenContent() ) ) { //有开奖号码，调用开奖接口，此时对应的时间必须有效
            LotteryDTO lotteryDTO = LotteryUtils.makeLotteryDTO(lotteryperiods.getLotteryDataSource(), lotteryperiods.getLotteryTypeId(), lotteryperiods.getLotteryPeriods(), lotteryperiods.getLotteryOpenContent(), lotteryperiods.getLotteryOpenTime());
            // Duration is the begin-to-open gap in whole seconds, e.g. begin 10:00:00 and open
            // 10:05:00 give 300.
            int duration = (int) ((lotteryperiods.getLotteryOpenTime().getTime() - lotteryperiods.getLotteryBeginTime().getTime()) / 1000);
            // On this branch the controller calls neither add nor setLotteryStatus itself; the
            // record goes to CommonOperation.open together with the built DTO and the duration.
            commonOperation.open(lotteryperiods, lotteryDTO, duration);
        } else {//没有开奖号码，按开奖时间设置状态后保存
            // Status is 1 while the open time is still in the future and 3 once it has passed,
            // measured against the server clock at the moment of the request.
            lotteryperiods.setLotteryStatus(System.currentTimeMillis() < lotteryperiods.getLotteryOpenTime().getTime() ? 1 : 3);
            lotteryperiodsService.add(lotteryperiods);
        }
        return ResultGenerator.success();
    }

    @DeleteMapping("/del/{id}")
    @ApiOperation("删除")
    @LogRequired("删除")
    public Result delLotteryPeriods(@PathVariable Serializable id){
        lotteryperiodsService.del(id);
        return ResultGenerator.success();
    }

    @GetMapping("/query/one/{id}")
    @ApiOperation("查询一个")
    public LotteryPeriods queryLotteryPeriodsById(@PathVariable Serializable id) {
        // Returns the entity itself rather than a Result from ResultGenerator, unlike the other
        // endpoints here.
        return lotteryperiodsService.getOne(id);
    }



}
