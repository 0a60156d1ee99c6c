/*
 * Fetches draws for lottery type 2 from a remote site through two JSON endpoints using Jsoup.
 * collectCurrentSection sends a GET for the upcoming issue and its draw time. collectOpenContent
 * POSTs an issue number and gets back that issue's drawn numbers. Both take the JSON text from the
 * body of the parsed reply, read it with Hutool and map the fields into DTOs; I/O errors and
 * non-JSON replies become SystemException. No state is shared between calls. main shows the usual
 * order: read the current issue, then fetch the one before it.
 */
package com.brineno.datacenter.admin.collector;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.json.JSON;
import cn.hutool.json.JSONUtil;

import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.tengjiao.tool.core.model.SystemException;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class T28Collector extends AbstractCollector {
    private static final Logger log = LoggerFactory.getLogger(T28Collector.class);


    /**
     * Returns the upcoming issue number as a string, the time its window opens and its scheduled
     * draw time. timeout and duration are given in seconds and are converted to milliseconds
     * below.
     */
    @Override
    public CurrentSectionDTO collectCurrentSection(String lotterySource, String domain,
                                                   Integer lotteryType, Integer timeout, Integer duration) {
        // Only lotteryType 2 is accepted; any other value makes Spring's Assert throw
        // IllegalArgumentException before a request is sent.
        Assert.isTrue(lotteryType == 2, "28t 不支持的 lotteryType 类型[" + lotteryType + "]");
        String section = "";
        Date beginTime = null;
        Date openTime = null;
        Document doc = null;
        // Browser-like headers: Host, origin and Referer all take the domain argument exactly as
        // passed.
        Map<String, String> header = new HashMap<>();
        header.put("Host", domain);
        header.put("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:55.0) Gecko/20100101 Firefox/55.0");
        header.put("Accept", "application/json, text/javascript, */*; q=0.01");
        header.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        header.put("origin", domain);
        header.put("Referer", domain);
        header.put("Connection", "keep-alive");
        try {
            // ignoreContentType lets Jsoup accept a JSON reply instead of rejecting a non-HTML
            // type; timeout 20 becomes 20000 ms. The referrer and userAgent calls run after
            // headers(header), so their values replace that map's Referer and User-Agent entries.
            doc = Jsoup.connect(domain + "/Mobile/Indexs/next/type/2").headers(header)
                    .ignoreContentType(true)
                    .timeout(timeout * 1000)
                    .referrer("https://yuce887.com")
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Safari/537.36")
                    .cookie("__tins__20926265", "%7B%22sid%22%3A%201611237011818%2C%20%22vd%22%3A%205%2C%20%22expires%22%3A%201611239468538%7D")
                    .get();
        } catch (IOException e) {
            // The failure is logged and rethrown, so the code below only runs with a fetched
            // document.
            log.error(ExceptionUtil.getMessage(e));
            throw new SystemException(e);
        }

        // Jsoup parsed the JSON reply as HTML, which places the text inside body; its inner HTML
        // is taken back out as the JSON string.
        String response = doc.body().html();
        // An error page or any other non-JSON reply is rejected, and its raw text goes into the
        // message.
        if (!JSONUtil.isJson(response)) {
            throw new SystemException("无效json内容：" + response);
        }

        JSON hutoolJSON = JSONUtil.parse(response);
        // Both values sit under the news object; openTime is epoch milliseconds, since it goes
        // straight into Date.
        Integer nextIssue = hutoolJSON.getByPath("news.section", Integer.class);
        Long openTimeLong = hutoolJSON.getByPath("news.openTime", Long.class);
        section = String.valueOf(nextIssue);
        // Window start is the draw time minus duration seconds: with openTime 1,000,000,000 ms and
        // duration 210, beginTime is 999,790,000 ms.
        beginTime = new Date(openTimeLong - duration * 1000);
        openTime = new Date(openTimeLong);
        return new CurrentSectionDTO(lotterySource, section, beginTime, openTime);
    }

    /**
     * Fetches the numbers and draw time for one given issue. The same type-2 rule and
     * seconds-based timeout apply here.
     */
    @Override
    public OpenContentDTO collectOpenContent(String lotterySource, String domain,
                                             Integer lotteryType, String section, Integer timeout) {
        Assert.isTrue(lotteryType == 2, "28t 不支持的 lotteryType 类型[" + lotteryType + "]");
        Document doc = null;
        Map<String, String> header = new HashMap<>();
        header.put("Host", domain);
        header.put("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:55.0) Gecko/20100101 Firefox/55.0");
        header.put("Accept", "application/json, text/javascript, */*; q=0.01");
        header.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        header.put("origin", domain);
        header.put("Referer", domain);
        header.put("Connection", "keep-alive");
        try {
            // section is sent as form data in a POST; ignoreContentType is again needed because
            // the reply is JSON.
            doc = Jsoup.connect(domain + "/Mobile/Indexs/open/type/2")
                    .ignoreContentType(true)
                    .timeout(timeout * 1000)
                    .referrer("https://yuce887.com/")
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Safari/537.36")
                    .cookie("__tins__20926265", "%7B%22sid%22%3A%201611237011818%2C%20%22vd%22%3A%205%2C%20%22expires%22%3A%201611239468538%7D")
                    .data("section", section)
                    .post();
        } catch (IOException e) {
            log.error(ExceptionUtil.getMessage(e));
            throw new SystemException(e);
        }
        String response = doc.body().html();
        if (!JSONUtil.isJson(response)) {
            throw new SystemException("无效json内容：" + response);
        }
        JSON hutoolJSON = JSONUtil.parse(response);
        String code = hutoolJSON.getByPath("code", String.class);
        // A missing or blank code rejects the call, and the message names source, type and issue.
        if (StringUtils.isBlank(code)) {
            throw new SystemException("采集开jiang结果失败，源[" + lotterySource + "]，类型[" + lotteryType + "]，期数[" + section + "]");
        }
        // Commas and plus signs both separate numbers, so "3,5+8" and "3+5+8" split into the same
        // three parts.
        String[] sa = code.split(",|\\+");
        int len = sa.length;
        // The count must equal LotteryUtils.numberCount for this type, so a reply that is short or
        // long is rejected rather than stored.
        if (len != LotteryUtils.numberCount(lotteryType)) {
            // 号码个数不正确
            throw new SystemException("号码个数不正确");
        }
        // Parts are rejoined with '+' only, giving "3+5+8" for either input above; the trailing
        // '+' from the loop is dropped afterwards.
        StringBuilder stringBuf = new StringBuilder(11);
        for (int i = 0; i < len; i++) {
            stringBuf.append(sa[i]).append('+');
        }
        stringBuf.deleteCharAt(stringBuf.length() - 1);
        String openContent = stringBuf.toString();
        // Here openTime is read at the top level of the reply, not under news as in the
        // current-issue reply.
        Date openTime =  new Date(hutoolJSON.getByPath("openTime", Long.class));
        return new OpenContentDTO(lotterySource, openContent, openTime);
    }


    @Override
    public List<LotteryDTO> collectOpenHis(String lotterySource, String domain, Integer lotteryType, Integer timeout) {
        return null;
    }

    /**
     * Manual run: reads and times the current-issue call, then fetches results for the issue
     * before it, because the current one is the upcoming draw.
     */
    public static void main(String[] args) {
        T28Collector collector = new T28Collector();
        String lotterySource = "28t";
        String domain = "https://yuce887.com";
        int timeout = 20;
        Integer lotteryType = 2;
        Integer duration = 210;
        long beginTime = System.currentTimeMillis();
        CurrentSectionDTO currentSectionDTO = collector.collectCurrentSection(lotterySource,
                domain, lotteryType, timeout, duration);
        System.out.println("[collectCurrentSection] cost time: "
                + (System.currentTimeMillis() - beginTime));
        System.out.println(JSONUtil.toJsonPrettyStr(currentSectionDTO));
        // The issue number is parsed as an integer and decremented, so "1001" becomes "1000".
        String section = String.valueOf(Integer.parseInt(currentSectionDTO.getSection()) - 1);

        beginTime = System.currentTimeMillis();
        OpenContentDTO openContentDTO = collector.collectOpenContent(lotterySource,
                domain, lotteryType, section, timeout);
        System.out.println("[collectOpenContent] cost time: " + (System.currentTimeMillis() - beginTime));
        if (openContentDTO != null) {
            System.out.println(section);
            System.out.println(JSONUtil.toJsonPrettyStr(openContentDTO));
        }
    }
}
