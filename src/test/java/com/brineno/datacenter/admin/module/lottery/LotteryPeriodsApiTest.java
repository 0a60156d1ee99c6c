/*
 * Exercises the lottery period admin endpoints for add, list, one, del and mod, then reads
 * lottery_periods and the three calculate tables directly through jdbc to check what each call
 * stored. Writes go through TestRestTemplate as JSON, so a refused request comes back as a 500
 * response with a message rather than as an exception, while list, one and del go through MockMvc.
 * Every period body uses times relative to now: a negative minute count makes a period whose open
 * time has passed, and a positive one makes a period still waiting.
 */
package com.brineno.datacenter.admin.module.lottery;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brineno.datacenter.admin.DatacenterTest;
import com.tengjiao.tool.core.DateTool;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

class LotteryPeriodsApiTest extends DatacenterTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Adds the minutes to the current clock and formats to whole seconds, so time(-5) is five
     * minutes ago. Each call reads the clock afresh, so two calls with the same argument can
     * differ by the time spent between them.
     */
    private static String time(int minutesFromNow) {
        return DateTool.format(DateTool.addMinutes(new Date(), minutesFromNow), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Always uses lottery type 1. The number and content go in without escaping, so they must hold
     * no quote. A null content leaves the lotteryOpenContent key out of the body instead of
     * sending null.
     */
    private static String period(String number, int beginMinutes, int openMinutes, String content) {
        return "{\"lotteryTypeId\":1,\"lotteryPeriods\":\"" + number + "\",\"lotteryBeginTime\":\"" + time(beginMinutes)
                + "\",\"lotteryOpenTime\":\"" + time(openMinutes) + "\"" + (content == null ? "" : ",\"lotteryOpenContent\":\"" + content + "\"") + "}";
    }

    /**
     * The body is read as a raw Map so tests can pick keys such as message. TestRestTemplate hands
     * back 4xx and 5xx responses as entities instead of throwing.
     */
    private ResponseEntity<Map> call(HttpMethod method, String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(path, method, new HttpEntity<>(json, headers), Map.class);
    }

    private Map<String, Object> row(String number) {
        // queryForMap fails unless exactly one row matches, so this also checks that the number
        // was not stored twice.
        return jdbc.queryForMap("SELECT * FROM lottery_periods WHERE lottery_periods = ?", number);
    }

    private int statRows(String number) {
        // Adds up the rows written for the number in the stat, forecast and forbidden tables,
        // binding the number once per placeholder. A draw that writes one row per table therefore
        // gives 3.
        return jdbc.queryForObject("SELECT (SELECT COUNT(*) FROM lottery_calculate_stat WHERE lo_prd = ?)"
                + " + (SELECT COUNT(*) FROM lottery_calculate_forecast WHERE lo_prd = ?)"
                + " + (SELECT COUNT(*) FROM lottery_calculate_forbidden WHERE lo_prd = ?)", Integer.class, number, number, number);
    }

    @Test
    void addStoresUndrawnPeriodsByOpenTimeAndDrawsGivenContent() throws Exception {
        // Period 101 opens six minutes ahead and stays undrawn (status 1). Period 102 has passed
        // its open time with no content, yet it is stored as status 3. Periods 103 and 104 have
        // passed and carry content, which add draws at once.
        call(HttpMethod.POST, "/lotteryperiods/add", period("101", 1, 6, null));
        call(HttpMethod.POST, "/lotteryperiods/add", period("102", -10, -5, null));
        call(HttpMethod.POST, "/lotteryperiods/add", period("103", -10, -5, "3+5+8"));
        call(HttpMethod.POST, "/lotteryperiods/add", period("104", -10, -5, "01,02,07"));

        assertThat(row("101")).containsEntry("lottery_status", 1);
        assertThat(row("102")).containsEntry("lottery_status", 3);
        // Each digit is padded to two places and summed: 03+05+08 = 16. That sum is stored as the
        // open number and as lorst_sum, and it is shown with the big and even labels that match
        // lorst_bigsmall true and lorst_evenodd false.
        assertThat(row("103")).containsEntry("lottery_status", 3).containsEntry("lottery_open_content", "03+05+08")
                .containsEntry("lottery_open_number", 16).containsEntry("lottery_show_content", "03+05+08=16(大双)")
                .containsEntry("lorst_sum", 16).containsEntry("lorst_bigsmall", true).containsEntry("lorst_evenodd", false)
                .containsEntry("lorst_extrflg", 0).containsEntry("lorst_crtclflg", false).containsEntry("ft_open_number", 2);
        // Commas in the content become plus signs, and 1+2+7 sums to 10, shown as small and even.
        assertThat(row("104")).containsEntry("lottery_open_content", "01+02+07").containsEntry("lottery_show_content", "01+02+07=10(小双)");
    }

    @Test
    void addRefusesDuplicatePeriodAndOpenTimeNotAfterBegin() {
        call(HttpMethod.POST, "/lotteryperiods/add", period("201", 1, 6, null));
        // Reuses number 201 with later times. Number 202 has its open time equal to its begin
        // time, not after it.
        ResponseEntity<Map> duplicate = call(HttpMethod.POST, "/lotteryperiods/add", period("201", 6, 11, null));
        ResponseEntity<Map> sameTimes = call(HttpMethod.POST, "/lotteryperiods/add", period("202", 6, 6, null));

        assertThat(duplicate.getStatusCodeValue()).isEqualTo(500);
        assertThat(duplicate.getBody().get("message")).asString().contains("201");
        assertThat(sameTimes.getStatusCodeValue()).isEqualTo(500);
        // Only the first 201 remains; neither refused call leaves a row.
        assertThat(rows("lottery_periods")).isEqualTo(1);
    }

    @Test
    void listFiltersPagesAndCountsAndOneAndDelWork() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Periods 301 to 303 are type 1 and begin 1 to 3 minutes ahead. Period 304 is type 2,
            // so the type filter must drop it even though its number also starts with 30.
            call(HttpMethod.POST, "/lotteryperiods/add", period("30" + i, i, i + 5, null));
        }
        call(HttpMethod.POST, "/lotteryperiods/add", "{\"lotteryTypeId\":2,\"lotteryPeriods\":\"304\",\"lotteryBeginTime\":\""
                + time(1) + "\",\"lotteryOpenTime\":\"" + time(5) + "\"}");

        // The 30 number filter matches all three type 1 periods, so total is 3 while the page of
        // size 2 holds two, newest first: 303, then 302.
        mvc.perform(post("/lotteryperiods/query/list?current=1&size=2").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"lotteryTypeId\":1,\"lotteryPeriods\":\"30\"}"))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.records[*].lotteryPeriods").value(contains("303", "302")));

        Object id = row("301").get("id");
        // one returns the period at the top of the body, whereas list wraps its page in data.
        mvc.perform(get("/lotteryperiods/query/one/" + id)).andExpect(jsonPath("$.lotteryPeriods").value("301"));
        mvc.perform(delete("/lotteryperiods/del/" + id)).andExpect(status().isOk());
        assertThat(rows("lottery_periods")).isEqualTo(3);
    }

    /**
     * Inserted by SQL with status 1 so that a period whose open time has passed can stay undrawn;
     * through add it would already be status 3, as 102 shows.
     */
    private Object undrawn(String number, int beginMinutes, int openMinutes) {
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_begin_time, lottery_open_time, lottery_status)"
                + " VALUES (1, ?, ?, ?, 1)", number, time(beginMinutes), time(openMinutes));
        return row(number).get("id");
    }

    @Test
    void modDrawsAnUndrawnPeriodAndWritesItsStats() {
        Object id = undrawn("401", -10, -5);

        call(HttpMethod.PUT, "/lotteryperiods/mod", "{\"id\":" + id + ",\"lotteryOpenContent\":\"1+2+3\"}");

        // 1+2+3 pads to 01+02+03 with sum 6, and its consecutive digits add the run label after
        // small and even. One row per calculate table gives the 3.
        assertThat(row("401")).containsEntry("lottery_status", 3).containsEntry("lottery_open_content", "01+02+03")
                .containsEntry("lottery_show_content", "01+02+03=06(小双、顺子)").containsEntry("lorst_sum", 6);
        assertThat(statRows("401")).isEqualTo(3);
    }

    @Test
    void modWritesNoStatsWhenALaterPeriodIsDrawnOrWithinOnePeriod() {
        // 501 is undrawn while the later 502 is drawn by add; 503 opened only one minute ago.
        Object early = undrawn("501", -20, -15);
        call(HttpMethod.POST, "/lotteryperiods/add", period("502", -15, -10, "1+1+1"));
        Object recent = undrawn("503", -4, -1);

        call(HttpMethod.PUT, "/lotteryperiods/mod", "{\"id\":" + early + ",\"lotteryOpenContent\":\"2+2+2\"}");
        call(HttpMethod.PUT, "/lotteryperiods/mod", "{\"id\":" + recent + ",\"lotteryOpenContent\":\"2+2+2\"}");

        assertThat(row("501")).containsEntry("lottery_status", 3);
        assertThat(row("503")).containsEntry("lottery_status", 3);
        // Both periods end drawn, yet neither wrote any calculate row.
        assertThat(statRows("501") + statRows("503")).isZero();
    }

    @Test
    void modRefusesADrawnPeriod() {
        call(HttpMethod.POST, "/lotteryperiods/add", period("601", -10, -5, "3+5+8"));

        // 601 is already drawn because it was added with content. The mod is refused with 500, and
        // the stored content stays 03+05+08.
        ResponseEntity<Map> response = call(HttpMethod.PUT, "/lotteryperiods/mod",
                "{\"id\":" + row("601").get("id") + ",\"lotteryOpenContent\":\"1+1+1\"}");

        assertThat(response.getStatusCodeValue()).isEqualTo(500);
        assertThat(row("601")).containsEntry("lottery_open_content", "03+05+08");
    }
}
