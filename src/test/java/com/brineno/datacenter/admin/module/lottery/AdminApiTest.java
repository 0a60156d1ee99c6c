/*
 * Drives the admin CRUD endpoints through MockMvc. One parameterized test walks add, list, modify,
 * fetch-one and delete for each resource path. Another checks paging and that unknown sort names
 * are ignored. The last checks that each write to types, sources or source types drops the
 * source-type list cached in Redis.
 */
package com.brineno.datacenter.admin.module.lottery;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brineno.datacenter.admin.DatacenterTest;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceTypeService;
import com.jayway.jsonpath.JsonPath;
import com.tengjiao.part.redis.ModeDict;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class AdminApiTest extends DatacenterTest {

    @Autowired
    private LotterySourceTypeService lotterySourceTypeService;

    private ResultActions send(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request, String json) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private ResultActions list(String path, String text) throws Exception {
        // Asks for page 1 with 10 rows whose text matches, sorted by id ascending.
        return send(post(path + "/query/list/1/10"), "{\"text\":\"" + text + "\",\"sort\":[\"id\"],\"asc\":true}");
    }

    /**
     * Columns are path, body to add, the text field searched with zq, a numeric field to change
     * and its new value. Each body puts zq in that text field, so the search finds exactly the
     * added row.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "/lotterytype|{\"name\":\"zq\",\"status\":1,\"duration\":60}|name|duration|90",
            "/lotterystation|{\"appId\":\"zq\",\"appSecret\":\"s\",\"platform\":1,\"status\":1}|appId|status|0",
            "/lotteryroom|{\"roomKey\":\"zq\",\"roomTitle\":\"t\",\"status\":1,\"toyType\":1}|roomKey|toyType|2",
            "/lotteryrule|{\"paramName\":\"zq\",\"paramValues\":\"2\",\"lotteryRoomId\":1}|paramName|lotteryRoomId|3",
            "/lotteryruledefault|{\"paramName\":\"zq\",\"paramValues\":\"2\",\"toyType\":1}|paramName|toyType|2",
            "/lotterynumberconfig|{\"code\":99,\"toyType\":2,\"groupName\":\"zq\"}|groupName|code|98",
            "/lotterysource|{\"lotterySource\":\"zq\",\"domain\":\"http://x\",\"timeout\":1,\"status\":1}|lotterySource|timeout|2",
            "/lotterysourcetype|{\"id\":\"st1\",\"lotterySource\":\"zq\",\"lotteryType\":2,\"status\":1}|lotterySource|status|0",
            "/lotterycalculatestat|{\"loPrd\":\"zq1\",\"loTyp\":2,\"losttBigeven\":1}|loPrd|losttBigeven|2",
            "/lotterycalculateforecast|{\"loPrd\":\"zq1\",\"loTyp\":2,\"lofrcstFlg\":0}|loPrd|lofrcstFlg|1",
            "/lotterycalculateforbidden|{\"loPrd\":\"zq1\",\"loTyp\":2,\"lofbdnFlg\":0}|loPrd|lofbdnFlg|1"})
    void eachControllerAddsListsModifiesAndDeletes(String path, String body, String textField, String modField, int modValue) throws Exception {
        send(post(path + "/add"), body).andExpect(status().isOk());
        String listed = list(path, "zq").andExpect(jsonPath("$.data.total").value(1))
                .andReturn().getResponse().getContentAsString();
        // The id is read as returned, number or text, since lotterysourcetype uses a string id
        // such as st1.
        Object id = JsonPath.read(listed, "$.data.records[0].id");

        // The id is quoted in the modify body, so numeric ids arrive as JSON strings.
        send(put(path + "/mod"), "{\"id\":\"" + id + "\",\"" + modField + "\":" + modValue + "}").andExpect(status().isOk());
        // Checks the changed field and that the text field still starts with zq, so the modify
        // left the other field alone.
        mvc.perform(get(path + "/query/one/" + id))
                .andExpect(jsonPath("$." + modField).value(modValue))
                .andExpect(jsonPath("$." + textField).value(org.hamcrest.Matchers.startsWith("zq")));

        mvc.perform(delete(path + "/del/" + id)).andExpect(status().isOk());
        // After the delete, the same search finds nothing.
        list(path, "zq").andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void listPagesAndSortsByKnownColumnsOnly() throws Exception {
        // Page 2 of size 3 over the 8 seeded types, sorted by duration then id, gives ids 2, 1, 3.
        send(post("/lotterytype/query/list/2/3"), "{\"sort\":[\"duration\",\"id\"],\"asc\":true}")
                .andExpect(jsonPath("$.data.total").value(8))
                .andExpect(jsonPath("$.data.records[*].id").value(contains(2, 1, 3)));
        // The unknown name id;drop is left out of the sort and the request still succeeds;
        // descending duration puts two 1200-second types first.
        send(post("/lotterytype/query/list/1/2"), "{\"sort\":[\"duration\",\"id;drop\"],\"asc\":false}")
                .andExpect(jsonPath("$.data.records[*].duration").value(contains(1200, 1200)));
    }

    /**
     * Each row is a method, path and body that writes a type, source or source type; delete rows
     * have no body.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "PUT|/lotterytype/mod|{\"id\":2,\"duration\":200}",
            "DELETE|/lotterytype/del/9|",
            "POST|/lotterysource/add|{\"lotterySource\":\"s\",\"status\":1}",
            "PUT|/lotterysource/mod|{\"id\":1,\"timeout\":3}",
            "DELETE|/lotterysource/del/1|",
            "POST|/lotterysourcetype/add|{\"id\":\"t\",\"lotterySource\":\"s\",\"lotteryType\":2,\"status\":1}",
            "PUT|/lotterysourcetype/mod|{\"id\":\"t0\",\"status\":0}",
            "DELETE|/lotterysourcetype/del/t0|"})
    void writesOfTypesAndSourcesDropTheCachedSourceList(String method, String path, String body) throws Exception {
        // Source s and source type t0 of type 2, which the paths below modify or delete.
        jdbc.update("INSERT INTO lottery_source (lottery_source, status) VALUES ('s', 1)");
        jdbc.update("INSERT INTO lottery_source_type (id, lottery_source, lottery_type, status) VALUES ('t0', 's', 2, 1)");
        // Loading the valid source types fills the Redis key checked below, so the later write has
        // something to drop.
        lotterySourceTypeService.selectValid();
        assertThat((Object) redisTool.get("LOTTERY_SOURCE_TYPE", ModeDict.APP)).isNotNull();

        // The request is built from the method name, so one test covers POST, PUT and DELETE.
        // CsvSource turns the empty body column of delete rows into null, which is sent as an
        // empty body.
        mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request(
                org.springframework.http.HttpMethod.valueOf(method), path)
                .contentType(MediaType.APPLICATION_JSON).content(body == null ? "" : body)).andExpect(status().isOk());

        // The key is gone after each of the eight writes.
        assertThat((Object) redisTool.get("LOTTERY_SOURCE_TYPE", ModeDict.APP)).isNull();
    }
}
