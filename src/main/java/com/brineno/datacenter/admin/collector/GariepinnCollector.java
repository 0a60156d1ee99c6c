/*
 * Collects type-2 lottery results from a site's checkData endpoint, which replies with a JSON
 * object holding an issue array. getResponse does the fetch with browser-like request headers and
 * rejects short or non-JSON replies. getLatest takes the first issue entry, which the public
 * methods treat as the newest draw. Draw times arrive as a time string without a year, so
 * getOpenTime adds the current year and corrects the year-end case. The history path instead
 * derives its times from the next field, read as epoch seconds.
 */
package com.brineno.datacenter.admin.collector;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.model.SystemException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 数据采集器
 */
@Component
public class GariepinnCollector extends AbstractCollector{

    private static final Logger log = LoggerFactory.getLogger(GariepinnCollector.class);

    private JSONObject getResponse(String domain, Integer lotteryType, Integer timeout) {
        // Any type other than 2 fails with IllegalArgumentException before a request is sent.
        Assert.isTrue(lotteryType == 2, "Gariepinn 不支持的 lotteryType 类型["+ lotteryType +"]");

        Document doc = null;
        try {
            // Sends a referrer, an X-Requested-With header and a mobile Safari user agent with the
            // request. The timeout is converted from seconds to milliseconds for Jsoup.
            doc = Jsoup.connect(domain + "/data/get/checkData?type=jnd28")
                    .ignoreContentType(true)
                    .timeout(timeout * 1000)
                    .referrer(domain)
                    .header("X-Requested-With", "XMLHttpRequest")
                    .userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 10_3_1 like Mac OS X) AppleWebKit/603.1.30 (KHTML, like Gecko) Version/10.0 Mobile/14E304 Safari/602.1")
                    .get();
        } catch (IOException e) {
            log.error(ExceptionUtil.getMessage(e));
            throw new SystemException(e);
        }
        // Reads the visible text of the body. A reply under 50 characters is treated as the site
        // being unavailable and raises SystemException before the JSON check runs.
        String response = doc.body().text();
        if(response.length() < 50) {
            throw new SystemException("目标暂时无法采集：" + response);
        }

        if (! JSONUtil.isJson(response)) {
            throw new SystemException("无效json内容：" + response);
        }

        return JSONUtil.parseObj(response);

    }

    private JSONObject getLatest(String domain, Integer lotteryType, Integer timeout) {
        JSONObject data = getResponse(domain, lotteryType, timeout);
        // Index 0 of issue is taken as the latest drawn period. Both collectCurrentSection and
        // collectOpenContent depend on that order.
        JSONArray jsonArray = data.getJSONArray("issue");
        return (JSONObject) jsonArray.get(0);
    }

    private Date getOpenTime(JSONObject openp) {
        Date now = new Date();
        // The first four characters of the yyyyMMdd format give the current year.
        String year = DateTool.format(now, "yyyyMMdd").substring(0, 4);
        String timeDraw = openp.getStr("time");
        // The time field is expected as MM-dd HH:mm:ss, since the current year plus a dash is put
        // in front before parsing with a full date pattern.
        Date openTime = DateTool.parse(year + "-" + timeDraw, "yyyy-MM-dd HH:mm:ss");

        // Just after New Year, a draw stamped 12-31 23:59:00 is parsed into the new year and so
        // lies in the future; only that case is moved back one year. Other future times are
        // returned unchanged.
        if(openTime.after(now) && "12-31".equals(DateTool.format(openTime, "MM-dd"))) { // 跨年时间特殊处理
            openTime = DateTool.addYears(openTime, -1);
        }
        return openTime;
    }


    /**
     * 采集当前期数
     *
     * @param domain     域名
     * @param timeout    超时时间（单位：秒）
     * @param duration   开奖时长（单位：秒）
     * @param lotteryType    彩种
     *
     * @return 当前期数和开始时间
     */
    @Override
    public CurrentSectionDTO collectCurrentSection(String lotterySource, String domain, Integer lotteryType, Integer timeout, Integer duration) {
        JSONObject openp = getLatest(domain, lotteryType, timeout);

        // 当前最新一期
        Date lastOpenTime = getOpenTime(openp);
        // The next draw is due duration seconds after the last one, for example 210 s later. The
        // reported begin time is the last draw time itself, with no config adjustment.
        Date currentOpenTime = DateTool.addSeconds(lastOpenTime, duration);

        String lastSection = openp.getStr("qishu");
        // The reported period is the one after the latest qishu, as computed by
        // LotteryUtils.nextPrd.
        String currentSection = LotteryUtils.nextPrd(lotteryType, lastSection);

        return new CurrentSectionDTO(lotterySource, currentSection, lastOpenTime, currentOpenTime);
    }

    /**
     * 采集开奖结果
     *
     * @param domain     域名
     * @param timeout    超时时间（单位：秒）
     * @param lotteryType    彩种
     * @param section 需要获取的期数
     *
     * @return 开奖结果
     */
    @Override
    public OpenContentDTO collectOpenContent(String lotterySource, String domain, Integer lotteryType, String section, Integer timeout) {
        JSONObject openp = getLatest(domain, lotteryType, timeout);
        String curIssue = openp.getByPath("qishu", String.class);
        // A mismatch throws SystemException rather than returning null. Callers therefore see a
        // failure until the requested period is the newest entry.
        if(! section.equals(curIssue)) {
            throw new SystemException("采集开jiang结果失败，源["+lotterySource+"]，类型["+lotteryType+"]，期数["+section+"]");
        }

        // 生成开奖结果
        String num1 = openp.getByPath("num1", String.class);
        String num2 = openp.getByPath("num2", String.class);
        String num3 = openp.getByPath("num3", String.class);
        // Joins the three fields with '+', so 3, 5 and 7 give 3+5+7. A missing field is appended
        // by StringBuilder as the text null.
        String openContent = new StringBuilder(10).append(num1).append('+').append(num2).append('+').append(num3).toString();

        // The draw time goes through the same year completion as in collectCurrentSection.
        return new OpenContentDTO(lotterySource, openContent, getOpenTime(openp));
    }


    /**
     * 采集开奖历史
     *
     * @param domain     域名
     * @param timeout    超时时间（单位：秒）
     * @param lotteryType    彩种
     *
     * @return 开奖历史
     */
    @Override
    public List<LotteryDTO> collectOpenHis(String lotterySource, String domain, Integer lotteryType, Integer timeout) {
        JSONObject data = getResponse(domain, lotteryType, timeout);
        JSONArray history = data.getJSONArray("issue");

        List<LotteryDTO> historyList = new ArrayList<>();
        int len = history.size();
        // Starts at index 0, so the newest draw is included in the history.
        for (int j = 0; j < len; j++) {
            JSONObject periodObject = history.getJSONObject(j);

            String section = periodObject.getStr("qishu");

            Date nextOpenTime = new Date();
            // next is read as epoch seconds and multiplied by 1000 to give milliseconds.
            nextOpenTime.setTime(1000L * periodObject.getLong("next"));

            int duration = lotteryType == 2 ? 210 : 180;
            // Subtracts the period length: 210 s for type 2, otherwise 180 s. For example, a next
            // value of 1000 s gives 790 s.
            Date nextBeginTime = DateTool.addSeconds(nextOpenTime, 0- duration);

            String num1 = periodObject.getStr("num1");
            String num2 = periodObject.getStr("num2");
            String num3 = periodObject.getStr("num3");
            String lotteryOpenContent = new StringBuilder(10).append(num1).append('+').append(num2).append('+').append(num3).toString();

            // The history record receives that derived time, not the parsed time field used by the
            // other two operations.
            LotteryDTO lotteryDTO = LotteryUtils.makeLotteryDTO(lotterySource, lotteryType, section, lotteryOpenContent, nextBeginTime);

            historyList.add(lotteryDTO);
        }

        return historyList;
    }

    /**
     * Manual run that prints both computed times. It then requests the period before the reported
     * one, which matches the newest entry unless a new draw lands between the two requests.
     */
    public static void main(String[] args) {
        GariepinnCollector collector = new GariepinnCollector();
        String lotterySource = "gariepinn";
        String domain = "http://gariepinn.com/";
        int timeout = 20;
        Integer lotteryType = 2;
        Integer duration = 210;


        long beginTime = System.currentTimeMillis();
        GariepinnCollector.CurrentSectionDTO currentSectionDTO = collector.collectCurrentSection(lotterySource, domain, lotteryType, timeout, duration);

        System.out.println("[collectCurrentSection] cost time: " + (System.currentTimeMillis() -beginTime));
        System.out.println(JSONUtil.toJsonPrettyStr(currentSectionDTO));
        System.out.println(DateTool.format(currentSectionDTO.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
        System.out.println(DateTool.format(currentSectionDTO.getOpenTime(), "yyyy-MM-dd HH:mm:ss"));

        String section = String.valueOf(Integer.parseInt(currentSectionDTO.getSection()) - 1);

        beginTime = System.currentTimeMillis();
        GariepinnCollector.OpenContentDTO openContentDTO = collector.collectOpenContent(lotterySource, domain, lotteryType, section, timeout);
        System.out.println("[collectOpenContent] cost time: " + (System.currentTimeMillis() -beginTime));
        if(openContentDTO != null) {
            System.out.println(section);
            System.out.println(JSONUtil.toJsonPrettyStr(openContentDTO));
            System.out.println(DateTool.format(openContentDTO.getOpenTime(), "yyyy-MM-dd HH:mm:ss"));
        }

    }

}
