/*
 * Runs the partner endpoints under /api/lottery end to end. Each test adds station demo with
 * secret s3cret, default rules and two periods of type 7. It then posts signed JSON through
 * MockMvc and checks the reply code and the stored rows. room and order write their keys in
 * alphabetical order, matching the sorted form that signed hashes.
 */
package com.brineno.datacenter.admin.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.brineno.datacenter.admin.DatacenterTest;
import com.tengjiao.tool.core.model.SystemException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.DigestUtils;

class PartnerApiTest extends DatacenterTest {

    /** The parameters of station demo, signed as README says over the given objectJson (its keys sorted). */
    private static String signed(String objectJson) {
        // Same layout as ApiUtil.checkParameter: appId, objectJson, platform, timestamp in String
        // order joined by &, then the secret. The result is the four fields without braces, for
        // call to wrap.
        String text = "appId=demo&objectJson=" + objectJson + "&platform=1&timestamp=1700000000s3cret";
        return "\"appId\":\"demo\",\"platform\":1,\"timestamp\":\"1700000000\",\"sign\":\""
                + DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8)) + "\"";
    }

    @Autowired
    private TestRestTemplate rest;

    @BeforeEach
    void station() {
        // Station id 1 is the one that the rooms below are expected to belong to.
        jdbc.update("INSERT INTO lottery_station (id, app_id, app_secret, platform, status, is_calculate) VALUES (1, 'demo', 's3cret', 1, 1, 1)");
        // Rule name 大 is seeded only for toy type 1 and 番 only for toy type 2, which decides which
        // rooms submitRule accepts.
        jdbc.update("INSERT INTO lottery_rule_default (param_name, param_values, toy_type) VALUES ('大', '2', 1), ('13', '10', 1), ('番', '3', 2)");
        // Period 800 is open (status 1) and 799 is drawn (status 3). Orders for 799, and for the
        // absent 801, are answered with 113.
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_status) VALUES (7, '800', 1), (7, '799', 3)");
    }

    private ResultActions call(String endpoint, String objectJson) throws Exception {
        return mvc.perform(post("/api/lottery/" + endpoint).contentType(MediaType.APPLICATION_JSON)
                .content("{" + signed(objectJson) + ",\"objectJson\":" + objectJson + "}"));
    }

    private static String room(String title, int toyType, String ruleName, String value) {
        // roomKey is r followed by the toy type, so orders pass r1 or r2 to reach the room.
        return "[{\"lotteryType\":7,\"roomKey\":\"r" + toyType + "\",\"roomTitle\":\"" + title + "\",\"rule\":[{\"paramName\":\""
                + ruleName + "\",\"paramValues\":\"" + value + "\"}],\"toyType\":" + toyType + "}]";
    }

    private static String order(String code, String money, String content, String period, int type, int toyType, String roomKey) {
        return "[{\"betContent\":\"" + content + "\",\"betMoney\":\"" + money + "\",\"lotteryPeriod\":\"" + period + "\",\"lotteryType\":" + type
                + ",\"nickname\":\"ann\",\"orderCode\":\"" + code + "\",\"roomKey\":\"" + roomKey + "\",\"toyType\":" + toyType + "}]";
    }

    @Test
    void signIsTheMd5OfSortedParametersFollowedByTheSecret() {
        // README's worked example
        Map<String, Object> parameters = new HashMap<>();
        // Put into a HashMap in no set order, so checkParameter has to sort them itself.
        parameters.put("timestamp", "1700000000");
        parameters.put("platform", 1);
        parameters.put("appId", "demo");
        parameters.put("objectJson", "[{\"type\":1,\"url\":\"http://example.test/api\"}]");
        parameters.put("sign", "84e5a7faf57070087eb737c004459855");
        ApiUtil.checkParameter(parameters, "s3cret");

        // The same parameters with another secret hash differently, so the check throws the 107
        // text.
        assertThatThrownBy(() -> ApiUtil.checkParameter(parameters, "other"))
                .isInstanceOf(SystemException.class).hasMessage("107-签名错误");
    }

    @Test
    void submitRuleCreatesRoomsAndRulesThenUpdatesThem() throws Exception {
        // The first submit creates room r1 of station demo. The second, with the same roomKey,
        // replaces its title and rule value without adding rows, as the exact-match checks below
        // show.
        call("submitRule", room("Room", 1, "大", "2")).andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value("上传成功"));
        call("submitRule", room("Room B", 1, "大", "1.98")).andExpect(jsonPath("$.code").value(0));

        assertThat(jdbc.queryForList("SELECT room_title, station_id, toy_type, lottery_type_id FROM lottery_room"))
                .containsExactly(Map.of("room_title", "Room B", "station_id", 1, "toy_type", 1, "lottery_type_id", 7));
        assertThat(jdbc.queryForList("SELECT param_name, param_values FROM lottery_rule"))
                .containsExactly(Map.of("param_name", "大", "param_values", "1.98"));
    }

    @Test
    void submitRuleRefusesAnUnknownRuleNameAndKeepsNothing() throws Exception {
        // 大 is seeded for toy type 1 only, so a toy-type-2 room using it is answered with 110 and
        // no room row is left.
        call("submitRule", room("Room", 2, "大", "2")).andExpect(jsonPath("$.code").value(110));

        assertThat(rows("lottery_room")).isZero();
    }

    @Test
    void submitOrderStoresOrdersAndUpdatesTheSameOrderCode() throws Exception {
        // The room has to exist first because orders name it by roomKey; an unknown key gives 112.
        call("submitRule", room("Room", 1, "大", "2"));
        call("submitOrder", order("o1", "100", "大100", "800", 7, 1, "r1")).andExpect(jsonPath("$.code").value(0));
        // Same orderCode o1 again: the row is overwritten, so one row remains, holding the second
        // money and content.
        call("submitOrder", order("o1", "50", "13草50", "800", 7, 1, "r1")).andExpect(jsonPath("$.code").value(0));

        // bet_money is compared as BigDecimal 50.00, and BigDecimal equals also checks the scale
        // of two decimals. lottery_room_id 1 is the room created above.
        assertThat(jdbc.queryForList("SELECT order_code, bet_money, bet_content, status, lottery_periods, lottery_type_id, lottery_room_id FROM lottery_order"))
                .containsExactly(Map.of("order_code", "o1", "bet_money", new java.math.BigDecimal("50.00"), "bet_content", "13草50",
                        "status", 1, "lottery_periods", "800", "lottery_type_id", 7, "lottery_room_id", 1));
    }

    @ParameterizedTest
    @CsvSource({"1,大100,0", "1,13草50,0", "1,哈大单,0", "1,改红5，小单20,0", "1,极大5|27.8,0",
            "1,大0,114", "1,28草5,114", "1,1=100,114",
            "2,1=100,0", "2,2/3=10,0", "2,12=5,0", "2,123=5,0", "2,1*3=50,0", "2,12*3=50,0",
            "2,5=10,114", "2,1=0,114", "2,大100,114"})
    void betContentMustMatchThePatternOfItsToyType(int toyType, String content, int code) throws Exception {
        // Each toy type needs a room whose rule name is seeded for it: 大 for 1 and 番 for 2.
        call("submitRule", room("Room", toyType, toyType == 1 ? "大" : "番", "2"));

        // Money is fixed at 10 and period 800 is open, so only the content decides the code.
        call("submitOrder", order("o1", "10", content, "800", 7, toyType, "r" + toyType)).andExpect(jsonPath("$.code").value(code));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "{\"appId\":\"demo\",\"platform\":1,\"timestamp\":\"1\",\"objectJson\":[]}|111",
            "{\"appId\":\"nobody\",\"platform\":1,\"timestamp\":\"1\",\"sign\":\"x\",\"objectJson\":[]}|106",
            "{\"appId\":\"demo\",\"platform\":2,\"timestamp\":\"1700000000\",\"sign\":\"x\",\"objectJson\":[]}|106",
            "{\"appId\":\"demo\",\"platform\":1,\"timestamp\":\"1700000001\",\"sign\":\"07341a41cef463c8a5e6abbc323a0325\",\"objectJson\":[]}|107",
            "{\"appId\":\"demo\",\"platform\":1,\"timestamp\":\"1700000000\",\"sign\":\"0f8520d46b0f68b5bb646595c0b9d5bb\",\"objectJson\":[{\"betContent\":\"大1\",\"betMoney\":\"1\",\"lotteryPeriod\":\"800\",\"lotteryType\":7,\"nickname\":\"ann\",\"orderCode\":\"o1\",\"roomKey\":\"r1\",\"toyType\":1}]}|107",
            "{SIGNED,\"objectJson\":[{\"betContent\":\"大1\",\"betMoney\":\"1\",\"lotteryPeriod\":\"800\",\"lotteryType\":7,\"orderCode\":\"o1\",\"roomKey\":\"r1\",\"toyType\":1}]}|111"})
    void requestErrorsAnswerWithTheirCode(String body, int code) throws Exception {
        // 107: a sign made for another timestamp, and one made without objectJson; SIGNED signs the body's own objectJson
        String objectJson = body.substring(body.indexOf("\"objectJson\":") + 13, body.length() - 1);
        // 13 is the length of "objectJson": with its quotes and colon, so the substring is the
        // list that SIGNED covers. For rows without SIGNED, the replace changes nothing.
        mvc.perform(post("/api/lottery/submitOrder").contentType(MediaType.APPLICATION_JSON).content(body.replace("SIGNED", signed(objectJson))))
                .andExpect(jsonPath("$.code").value(code));
        // Every refused request must leave lottery_order empty.
        assertThat(rows("lottery_order")).isZero();
    }

    /**
     * Rows give lotteryType, toyType, roomKey, period and code. Type 99 gives 108, toy type 3
     * gives 109, room nope gives 112, and periods 801 (absent) and 799 (drawn) give 113.
     */
    @ParameterizedTest
    @CsvSource({"99,1,r1,800,108", "7,3,r1,800,109", "7,1,nope,800,112", "7,1,r1,801,113", "7,1,r1,799,113"})
    void orderErrorsAnswerWithTheirCode(int type, int toyType, String roomKey, String period, int code) throws Exception {
        call("submitRule", room("Room", 1, "大", "2"));

        call("submitOrder", order("o1", "1", "大1", period, type, toyType, roomKey)).andExpect(jsonPath("$.code").value(code));
        assertThat(rows("lottery_order")).isZero();
    }

    @Test
    void syncStationAccessUrlStoresTheListAsJson() throws Exception {
        // The stored text is compared as a string, so key order and spacing must come back
        // unchanged.
        call("syncStationAccessUrl", "[{\"type\":1,\"url\":\"http://a.test/x\"}]").andExpect(jsonPath("$.code").value(0));

        assertThat(jdbc.queryForObject("SELECT access_url FROM lottery_station", String.class))
                .isEqualTo("[{\"type\":1,\"url\":\"http://a.test/x\"}]");
    }

    @Test
    void aUrlEncodedBodyIsAcceptedLikePlainJson() {
        // The URL contains ? and &, which URL-encoding turns into escapes; decoding has to restore
        // them before the stored text matches.
        String urls = "[{\"type\":2,\"url\":\"http://b.test/y?a=1&b=2\"}]";
        String body = "{" + signed(urls) + ",\"objectJson\":" + urls + "}";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);

        // Sent through the real server on the random port. The whole body, braces included, is
        // URL-encoded while still labelled as JSON.
        Map<?, ?> reply = rest.postForObject("/api/lottery/syncStationAccessUrl",
                new HttpEntity<>(URLEncoder.encode(body, StandardCharsets.UTF_8), headers), Map.class);

        // Parsing into Map.class yields an Integer for a small JSON number.
        assertThat(reply.get("code")).isEqualTo(0);
        assertThat(jdbc.queryForObject("SELECT access_url FROM lottery_station", String.class)).contains("http://b.test/y?a=1&b=2");
    }

    @Test
    void readOutsReturnTheStoredRows() throws Exception {
        // Two drawn periods of type 2, kept apart from the type-7 seed rows; lastest below lists
        // 902 before 901.
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_status, lottery_open_content) VALUES (2, '901', 3, '01+02+03'), (2, '902', 3, '04+05+06')");
        // Each calculation table gets periods 901 and 902 with flag 1 and 903 with flag 0.
        for (String table : new String[] {"lottery_calculate_stat", "lottery_calculate_forecast", "lottery_calculate_forbidden"}) {
            jdbc.update("INSERT INTO " + table + " (lo_typ, lo_prd, lorst_flg) VALUES (2, '901', 1), (2, '902', 1), (2, '903', 0)");
        }

        mvc.perform(get("/api/lottery/stat?loTyp=2&loPrd=901")).andExpect(jsonPath("$.loPrd").value("901"));
        mvc.perform(get("/api/lottery/frcst?loTyp=2&loPrd=902")).andExpect(jsonPath("$.loPrd").value("902"));
        // 903 carries flag 0, which is read back as false.
        mvc.perform(get("/api/lottery/frbddn?loTyp=2&loPrd=903")).andExpect(jsonPath("$.lorstFlg").value(false));
        // forecastList returns all three rows of type 2.
        mvc.perform(get("/api/lottery/forecastList?loTyp=2")).andExpect(jsonPath("$.length()").value(3));
        // forbiddenList puts 903, the highest period, first.
        mvc.perform(get("/api/lottery/forbiddenList?loTyp=2")).andExpect(jsonPath("$[0].loPrd").value("903"));
        // lastest gathers in one reply: the periods newest first, the last drawn content, the stat
        // row of 902, and two rows each of forecasts and forbidden entries out of three stored.
        mvc.perform(get("/api/lottery/lastest?loTyp=2"))
                .andExpect(jsonPath("$.lottoResultsList[*].lotteryPeriods").value(org.hamcrest.Matchers.contains("902", "901")))
                .andExpect(jsonPath("$.lastLottoResults.lotteryOpenContent").value("04+05+06"))
                .andExpect(jsonPath("$.lottoStat.loPrd").value("902"))
                .andExpect(jsonPath("$.lottoForecastList.length()").value(2))
                .andExpect(jsonPath("$.lottoForbiddenList.length()").value(2));
    }
}
