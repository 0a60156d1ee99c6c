/*
 * Exposes HTTP endpoints under /api/lottery. Three POST endpoints take a signed ParamJson
 * envelope; the other endpoints read calculated data by lottery type and period. Each POST handler
 * first passes its envelope to checkPar, which checks the required fields, loads the active
 * LotteryStation for the appId and platform, and runs the signature check. Only after that is the
 * payload handed to a service together with that station. POST handlers answer with a JsonResult,
 * turning a SystemException into a code and message and any other exception into code 200. The
 * read endpoints return service results directly and return null after logging any failure.
 */
package com.brineno.datacenter.admin.api.controller;

import com.alibaba.fastjson.JSON;
import com.brineno.datacenter.admin.api.ApiUtil;
import com.brineno.datacenter.admin.api.model.JsonResult;
import com.brineno.datacenter.admin.api.model.ParamJson;
import com.brineno.datacenter.admin.api.model.rule.AccessUrlJson;
import com.brineno.datacenter.admin.api.model.rule.OrderJson;
import com.brineno.datacenter.admin.api.model.rule.RoomJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForbiddenService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateForecastService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryCalculateStatService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryOrderService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryStationService;
import com.tengjiao.tool.core.model.SystemException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *	业务处理接口 参数URLEncoder后提交
 */
@Controller
@RequestMapping("/api/lottery")
@Api(tags = "业务处理接口(参数URLEncoder后提交)")
public class LotteryController {

    private static final Logger log = LoggerFactory.getLogger(LotteryController.class);

    @Autowired
    private LotteryStationService lotteryStationService;
    @Autowired
    private LotteryRuleService lotteryRuleService;
    @Autowired
    private LotteryOrderService lotteryOrderService;
    @Autowired
    private LotteryCalculateForecastService lotteryCalculateForecastService;
    @Autowired
    private LotteryCalculateForbiddenService lotteryCalculateForbiddenService;
    @Autowired
    private LotteryCalculateStatService lotteryCalculateStatService;
    @Autowired
    private LotteryPeriodsService lotteryPeriodsService;

    /**
     * Read from the developMode property and passed unchanged into every JsonResult this
     * controller builds.
     */
    @Value("${developMode}")
    private Boolean developMode;

    /**
     * Passed as the final argument of each list query in this controller, including all three
     * queries in lastest.
     */
    private final int DEFAULT_LIMIT = 50;

    /**
     * Validates an envelope and returns the station it belongs to, or throws a SystemException.
     * The wildcard payload type lets all three POST handlers share this one check.
     */
    private LotteryStation checkPar(ParamJson<?> paramJson) {
        //1. 必传参数验证
        if (StringUtils.isBlank(paramJson.getAppId()) || StringUtils.isBlank(paramJson.getSign()) || StringUtils.isBlank(paramJson.getTimestamp()) || paramJson.getPlatform() == null || paramJson.getObjectJson() == null) {
            // Code 111 covers a blank appId, sign or timestamp, or a null platform or objectJson;
            // the null checks run before any of those values is used below.
            throw new SystemException(ApiUtil.getErrorCode("111"));
        }
        //2.app校验
        LotteryStation lotteryStation = lotteryStationService.getOne(paramJson.getAppId(), paramJson.getPlatform());
        // A station with status 0 is rejected with code 106 just like a missing one, so a disabled
        // station's POST calls stop before any signature work.
        if(lotteryStation == null || lotteryStation.getStatus() == 0){
            throw new SystemException(ApiUtil.getErrorCode("106"));
        }

        //3.验签
        Map<String, Object> parasMap = new HashMap<>();
        // The map holds exactly these five entries, so a field added to ParamJson is not part of
        // the check unless it is also put here.
        parasMap.put("appId", paramJson.getAppId());
        parasMap.put("platform", paramJson.getPlatform());
        parasMap.put("timestamp", paramJson.getTimestamp());
        // The payload is signed too, as compact JSON whose object keys are sorted by name
        parasMap.put("objectJson", JSON.toJSONString(paramJson.getObjectJson()));
        // The client's sign goes into the same map, so checkParameter receives it alongside the
        // other four values.
        parasMap.put("sign", paramJson.getSign());
        // The secret comes from the stored station row, not from the request; the station is
        // returned only if this call returns normally.
        ApiUtil.checkParameter(parasMap, lotteryStation.getAppSecret());

        return lotteryStation;
    }

    @ResponseBody
    @RequestMapping(value = "/submitRule",method = RequestMethod.POST,produces="application/json;charset=UTF-8")
    @ApiResponses(@ApiResponse(code=200,message="0成功,result才有返回信息,其它为错误"))
    @ApiOperation(httpMethod = "POST", value = "上传赔率")
    public JsonResult submitRule(HttpServletRequest request, HttpServletResponse response, @RequestBody ParamJson<RoomJson> paramJson) {
        String methodName = "上传赔率";
        try {

            // checkPar must run before the service call, because it supplies the station passed to
            // initLotteryRule and rejects malformed envelopes first.
            LotteryStation lotteryStation = checkPar(paramJson);

            lotteryRuleService.initLotteryRule(lotteryStation, paramJson.getObjectJson());
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), 0, "上传成功", null);
        }catch (SystemException e){
            // The exception message is split on '-': the first piece is parsed as the numeric code
            // and the second becomes the message. For example, "106-text" gives code 106 and
            // message "text".
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), Integer.valueOf(e.getMessage().split("-")[0]), e.getMessage().split("-")[1], null);
        }catch (Exception e){
            log.error(methodName.concat("-系统错误"), e);
            // Unexpected failures are logged with their stack trace and reported with code 200 and
            // a fixed message, never the exception text.
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), 200, "系统错误", null);
        }
    }

    @ResponseBody
    @RequestMapping(value = "/submitOrder", method = RequestMethod.POST,produces="application/json;charset=UTF-8")
    @ApiResponses(@ApiResponse(code=200,message="0成功,result才有返回信息,其它为错误"))
    @ApiOperation(httpMethod = "POST", value = "上传订单")
    public JsonResult submitOrder(HttpServletRequest request, HttpServletResponse response, @RequestBody ParamJson<OrderJson> paramJson) {
        String methodName = "上传订单";
        try {
            LotteryStation lotteryStation = checkPar(paramJson);
            // The order payload reaches the service only together with the station resolved from
            // the signed appId and platform.
            lotteryOrderService.submitOrder(lotteryStation, paramJson.getObjectJson());

            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), 0, "上传成功", null);
        }catch (SystemException e){
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), Integer.valueOf(e.getMessage().split("-")[0]), e.getMessage().split("-")[1], null);
        }catch (Exception e){
            log.error(methodName.concat("-系统错误"), e);
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), 200, "系统错误", null);
        }
    }

    @ResponseBody
    @PostMapping(value = "/syncStationAccessUrl", produces = {"application/json;charset=UTF-8"})
    public JsonResult syncStationAccessUrl(HttpServletRequest request, @RequestBody ParamJson<AccessUrlJson> paramJson) {
        String methodName = "同步站点访问地址";
        try {
            LotteryStation lotteryStation = checkPar(paramJson);
            // Only the verified station's id is passed on, so a request can update the access URL
            // only of the station its appId resolves to.
            lotteryStationService.updateAccessUrl(lotteryStation.getId(), paramJson.getObjectJson());
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), 0, "OK", null);
        } catch (SystemException e){
            // Unlike the two handlers above, this branch uses the exception's own code and full
            // message instead of splitting the message on '-'.
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), e.getCode(), e.getMessage(), null);
        } catch (Exception e){
            log.error(methodName.concat("-系统错误"), e);
            return new JsonResult(developMode, methodName, ApiUtil.getRequestUrl(request), 200, "系统错误", null);
        }
    }

    /**
     * Mapped without a method restriction, so any HTTP method reaches it. No envelope or signature
     * check applies to this endpoint or the read endpoints after it.
     */
    @RequestMapping("/frcst")
    @ResponseBody
    public Object frcst(@RequestParam("loTyp") Integer loTyp, @RequestParam("loPrd") String loPrd){
        try {
            return lotteryCalculateForecastService.selectLotteryForecast(loTyp, loPrd);
        }catch (Exception e){
            log.error("frcst-系统错误", e);
            // On any failure the error is logged and null is returned, which the client receives
            // as an empty response body.
            return null;
        }
    }

    @RequestMapping("/forecastList")
    @ResponseBody
    public List<LotteryCalculateForecast> forecastList(@RequestParam("loTyp") Integer loTyp){
        try {
            // Uses the two-argument overload; lastest calls a different overload that takes an
            // extra flag.
            return lotteryCalculateForecastService.selectLotteryForecastList(loTyp, DEFAULT_LIMIT);
        }catch (Exception e){
            log.error("forecastList-系统错误", e);
            return null;
        }
    }

    @RequestMapping("/frbddn")
    @ResponseBody
    public LotteryCalculateForbidden frbddn(@RequestParam("loTyp") Integer loTyp, @RequestParam("loPrd") String loPrd){
        try {
            // Looks up a single record by type and period; the same null-on-failure handling as
            // frcst applies.
            return lotteryCalculateForbiddenService.selectLotteryForbidden(loTyp, loPrd);
        }catch (Exception e){
            log.error("frbddn-系统错误", e);
            return null;
        }
    }

    @RequestMapping("/forbiddenList")
    @ResponseBody
    public List<LotteryCalculateForbidden> forbiddenList(@RequestParam("loTyp") Integer loTyp){
        try {
            return lotteryCalculateForbiddenService.selectLotteryForbiddenList(loTyp, DEFAULT_LIMIT);
        }catch (Exception e){
            log.error("forbiddenList-系统错误", e);
            return null;
        }
    }

    @RequestMapping("/stat")
    @ResponseBody
    public LotteryCalculateStat stat(@RequestParam("loTyp") Integer loTyp, @RequestParam("loPrd") String loPrd){
        try {
            // Returns the stat for an explicit type and period, unlike lastest, which derives the
            // period from the newest row.
            return lotteryCalculateStatService.selectLotteryStat(loTyp, loPrd);
        }catch (Exception e){
            log.error("stat-系统错误", e);
            return null;
        }
    }

    @RequestMapping("/lastest")
    @ResponseBody
    public Object lastest(@RequestParam("loTyp") Integer loTyp){
       // Created before the try so the handler can return whatever was gathered; any failure
       // replaces it with null.
       Map<String, Object> model = new HashMap<>();
        try {
            // Server time in milliseconds since the epoch, returned to the client as t.
            long t = new Date().getTime();
            // The first element of this list is treated as the latest period below. A null list
            // throws inside the try and ends in a null model.
            List<LotteryPeriods> lottoResultsList = lotteryPeriodsService.selectLotteryPeriodsList(loTyp, 3, DEFAULT_LIMIT);

            LotteryCalculateStat lottoStat = null;
            LotteryPeriods lastLottoResults = null;
            // With an empty list, lastLottoResults and lottoStat stay null, but the map is still
            // returned with its other entries.
            if (lottoResultsList.size() > 0) {
                lastLottoResults = lottoResultsList.get(0);
                // The stat is looked up by the type id and period stored on that row rather than
                // by the loTyp request parameter.
                lottoStat = lotteryCalculateStatService.selectLotteryStat(lastLottoResults.getLotteryTypeId(), lastLottoResults.getLotteryPeriods());
            }

            // These calls pass true to the three-argument overloads, unlike forecastList and
            // forbiddenList, which use the two-argument forms.
            List<LotteryCalculateForecast> lottoForecastList = lotteryCalculateForecastService.selectLotteryForecastList(loTyp, true, DEFAULT_LIMIT);
            List<LotteryCalculateForbidden> lottoForbiddenList = lotteryCalculateForbiddenService.selectLotteryForbiddenList(loTyp, true, DEFAULT_LIMIT);
            model.put("t", t);
            model.put("loTyp", loTyp);
            model.put("lottoResultsList", lottoResultsList);
            model.put("lastLottoResults", lastLottoResults);
            model.put("lottoStat", lottoStat);
            model.put("lottoForecastList", lottoForecastList);
            model.put("lottoForbiddenList", lottoForbiddenList);
        }catch (Exception e){
            log.error("lastest-系统错误", e);
            model = null;
        }
        // A successful call returns a map of seven keys; a failed one returns null.
        return model;
    }
}
