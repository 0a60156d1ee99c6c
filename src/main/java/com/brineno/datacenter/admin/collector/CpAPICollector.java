/*
 * Collects results for lottery type 2 from an HTTP API whose JSON reply holds a result.data array,
 * and entry 0 of that array is treated as the newest draw. All three operations go through
 * collectJSON, which builds the request URL, fetches it with Jsoup and rejects replies that are
 * not JSON. Each operation then reads the gid, time and award fields of the entries.
 * collectCurrentSection also reads a stored config value through the injected ConfigService and
 * may move the period's begin time to an evening opening hour.
 */
package com.brineno.datacenter.admin.collector;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.tengjiao.seed.admin.model.sys.entity.Config;
import com.tengjiao.seed.admin.service.sys.ConfigService;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.model.SystemException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 数据采集器
 */
@Component
public class CpAPICollector extends AbstractCollector {

    private static final Logger log = LoggerFactory.getLogger(CpAPICollector.class);

    /**
     * Injected by Spring. It stays null when the class is created with new, as in main, and
     * collectCurrentSection then skips the config lookup.
     */
    @Autowired
    private ConfigService configService;

    /**
     * 采集当前期数
     *
     * @param timeout    超时时间（单位：秒）
     * @param duration   开奖时长（单位：秒）
     * @param lotteryType    彩种
     *
     * @return 当前期数和开始时间
     */
    @Override
    public CurrentSectionDTO collectCurrentSection(String lotterySource, String domain, Integer lotteryType, Integer timeout, Integer duration) {
        JSONObject data = collectJSON(domain, lotteryType, timeout);
        // Entry 0 of result.data is taken as the most recently drawn period.
        JSONObject periodObject = data.getByPath("result.data[0]", JSONObject.class);

        String latestSection = periodObject.getStr("gid");
        // The reported period is the one after the latest drawn gid, as computed by
        // LotteryUtils.nextPrd for this lottery type.
        String section = LotteryUtils.nextPrd(lotteryType, latestSection); // 期数

        // time is parsed as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException. The new period begins at the moment the last one was drawn.
        Date lastOpenTime = new Date(Long.parseLong(periodObject.getStr("time")));
        Date beginTime = lastOpenTime;

        // 按配置调整开盘时间
        if(lotteryType == 2 && configService != null) {
            // Looks up the config row named lottery_jnd_time_interval. A missing row leaves the
            // value null, so neither branch below matches and the begin time is kept.
            LambdaQueryWrapper<Config> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(Config::getName,"lottery_jnd_time_interval");
            Config config = configService.getOne( queryWrapper);
            String curTime = DateTool.format(beginTime,"HH:mm");
            String jndTimeInterval = config != null ? config.getValue():null;
            // With value 1, a last draw whose HH:mm falls in 19:00-20:00 moves the begin time to
            // 20:00 of the same day. Value 2 does the same for 20:00-21:00, moving it to 21:00.
            // Any other value leaves the begin time unchanged.
            if(StringUtils.isNotBlank(jndTimeInterval)  && "1".equals(jndTimeInterval)) {  // 晚20点开盘
                if(DateTool.isInTime("19:00-20:00" ,curTime)) { //如果开奖时间在19:00-20:00之间
                    beginTime = DateTool.parse(DateTool.format(beginTime,"yyyy-MM-dd") + " 20:00", "yyyy-MM-dd HH:mm");
                }
            } else if(StringUtils.isNotBlank(jndTimeInterval)  && "2".equals(jndTimeInterval)) { //如果晚21点开盘
                if (DateTool.isInTime("20:00-21:00", curTime)) {
                    beginTime = DateTool.parse(DateTool.format(beginTime, "yyyy-MM-dd") + " 21:00", "yyyy-MM-dd HH:mm");
                }
            }
        }
        // The draw is due duration seconds after the begin time, for example 20:00 plus 210 s
        // gives 20:03:30.
        Date openTime = DateTool.addSeconds(beginTime, duration);

        return new CurrentSectionDTO(lotterySource, section, beginTime, openTime);
    }

    @Override
    public OpenContentDTO collectOpenContent(String lotterySource, String domain, Integer lotteryType, String section, Integer timeout) {
        JSONObject data = collectJSON(domain, lotteryType, timeout);

        JSONObject periodObject = data.getByPath("result.data[0]", JSONObject.class);

        String lastSection = periodObject.getStr("gid");
        // Returns null rather than throwing when the newest entry is a different period, so
        // callers must handle null until the requested section is the latest drawn one.
        if(!section.equals(lastSection)) {// 采集数据，不是当前期数的数据
            return null;
        }
        Date openTime = new Date(Long.parseLong(periodObject.getStr("time")));
        String openCode = periodObject.getStr("award");
        // An award such as 3,5,7=15 is cut before the '=' to 3,5,7 and then becomes 3+5+7. With no
        // '=', or with one at index 0, the whole string is kept before the commas are replaced.
        int eqIdx = openCode.indexOf('=');
        if(eqIdx > 0) {
            openCode = openCode.substring(0, eqIdx);
        }
        String lotteryOpenContent = openCode.replace(',', '+');

        return new OpenContentDTO(lotterySource, lotteryOpenContent, openTime);
    }

    @Override
    public List<LotteryDTO> collectOpenHis(String lotterySource, String domain, Integer lotteryType, Integer timeout) {
        JSONObject data = collectJSON(domain, lotteryType, timeout);
        JSONArray history = data.getByPath("result.data", JSONArray.class);

        List<LotteryDTO> historyList = new ArrayList<>();
        int len = history.size();
        // Starts at index 1, so the newest entry, the one collectOpenContent reads, is left out of
        // the history list.
        for (int j = 1; j < len; j++) {
            JSONObject periodObject = history.getJSONObject(j);

            String section = periodObject.getStr("gid");
            // Uses the same epoch-millisecond parsing and award cleanup as collectOpenContent,
            // applied to every older entry.
            Date openTime = new Date(Long.valueOf(periodObject.getStr("time")));

            String openCode = periodObject.getStr("award");
            int eqIdx = openCode.indexOf('=');
            if(eqIdx > 0) {
                openCode = openCode.substring(0, eqIdx);
            }
            String lotteryOpenContent = openCode.replace(',', '+');

            LotteryDTO lotteryDTO = LotteryUtils.makeLotteryDTO(lotterySource, lotteryType, section, lotteryOpenContent, openTime);
            historyList.add(lotteryDTO);
        }

        return historyList;
    }

    /**
     * Shared fetch for all three operations. An IOException is logged and rethrown as
     * SystemException, and a reply that is not JSON also raises SystemException with the reply
     * text.
     */
    private static JSONObject collectJSON(String domain, Integer lotteryType, Integer timeout) {

        // Any type other than 2 fails here with IllegalArgumentException, so the switch below only
        // ever runs case 2. A null type throws NullPointerException when it is unboxed for the
        // comparison.
        Assert.isTrue(lotteryType == 2, "cpAPI 不支持的 lotteryType 类型["+ lotteryType +"]");

        String url = "";
        switch (lotteryType) {
            case 2:
                // The domain is joined directly to a fixed path that begins with '/', followed by
                // a fixed query string.
                url = domain + "/hall/nodeService/api_request?uid=YOUR_UID&time=1597990489&gamekey=jndxy28&api=apiGameList&md5=YOUR_MD5_SIGN&site=api.jiekouapi.com";
                break;
            default:
                break;
        }

        // Jsoup takes milliseconds, so a timeout of 20 seconds becomes 20000.
        Connection conn = Jsoup.connect(url).timeout(timeout * 1000);
        String response = null;
        try {
            // ignoreContentType lets Jsoup accept a non-HTML content type. The text is then taken
            // from the parsed body element.
            response = conn.ignoreContentType(true).get().body().html();
        } catch (IOException e) {
            log.error(ExceptionUtil.getMessage(e));
            throw new SystemException(e);
        }

        if (! JSONUtil.isJson(response)) {
            throw new SystemException("无效json内容：" + response);
        }

        return JSONUtil.parseObj(response);
    }

    /**
     * Manual run outside Spring, so configService is null. It fetches the current period and then
     * asks for the result of the period before it.
     */
    public static void main(String[] args) {
        CpAPICollector collector = new CpAPICollector();
        String lotterySource = "彩票API";
        String domain = "http://api.caipiaoapi.com";
        int timeout = 20;
        Integer lotteryType = 2;
        Integer duration = 210;


        long beginTime = System.currentTimeMillis();
        CpAPICollector.CurrentSectionDTO currentSectionDTO = collector.collectCurrentSection(lotterySource, domain, lotteryType, timeout, duration);

        System.out.println("[collectCurrentSection] cost time: " + (System.currentTimeMillis() -beginTime));
        System.out.println(JSONUtil.toJsonPrettyStr(currentSectionDTO));

        // Sections are numeric strings here, so a next period of 1001 queries 1000, which is the
        // newest drawn entry that collectOpenContent can match.
        String section = String.valueOf(Integer.parseInt(currentSectionDTO.getSection()) - 1);

        beginTime = System.currentTimeMillis();
        CpAPICollector.OpenContentDTO openContentDTO = collector.collectOpenContent(lotterySource, domain, lotteryType, section, timeout);
        System.out.println("[collectOpenContent] cost time: " + (System.currentTimeMillis() -beginTime));
        if(openContentDTO != null) {
            System.out.println(section);
            System.out.println(JSONUtil.toJsonPrettyStr(openContentDTO));
        }

    }

}
