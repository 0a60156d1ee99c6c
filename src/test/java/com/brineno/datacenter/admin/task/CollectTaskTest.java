/*
 * Runs the CollectTask and TaskService beans against a draw source process started once for the
 * class on a free local port. Lottery type 2 is set to draw every DURATION seconds, so both sides
 * number periods the same way. Before each test two lottery_source rows are added: src points at
 * that process, and dead points at a port that was found free and closed again, so calls to it
 * fail. Each test links sources to type 2 by collector bean name, calls collect or repair with a
 * JSON parameter, and checks the type 2 rows in lottery_periods. The draw source opens period k at
 * k times DURATION seconds since the epoch, so the sleep helpers line calls up with period
 * boundaries.
 */
package com.brineno.datacenter.admin.task;

import static org.assertj.core.api.Assertions.assertThat;

import com.brineno.datacenter.admin.DatacenterTest;
import com.brineno.datacenter.admin.module.lottery.service.LotterySourceTypeService;
import com.brineno.datacenter.admin.module.lottery.service.TaskService;
import com.tengjiao.tool.core.DateTool;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The real task beans and collectors against stubs/LotterySourceServer.java, which draws a period
 * every DURATION seconds.
 */
class CollectTaskTest extends DatacenterTest {

    /**
     * This value is passed both on the draw source's command line and into type 2's duration. A
     * test that waits for a draw may sleep up to one period, about 3 s.
     */
    private static final int DURATION = 3;
    /**
     * One process serves every test in the class; stopSource destroys it after the last test.
     */
    private static Process source;
    private static int port;

    @Autowired
    private CollectTask collectTask;
    @Autowired
    private TaskService taskService;
    @Autowired
    private LotterySourceTypeService lotterySourceTypeService;

    /**
     * Binding port 0 lets the system pick a free port. The socket closes on return, so the port is
     * free only at that moment and nothing listens on it afterwards.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeAll
    static void startSource() throws Exception {
        port = freePort();
        // Launches the same Java executable that runs these tests, or java from the PATH when the
        // command is unknown. Running a .java file directly relies on the single-file source
        // launcher, and the relative path needs the project root as the working directory.
        String java = ProcessHandle.current().info().command().orElse("java");
        source = new ProcessBuilder(java, "stubs/LotterySourceServer.java", String.valueOf(port), String.valueOf(DURATION))
                .inheritIO().start();
        // Polls every 100 ms, up to 200 tries or about 20 s, until the port accepts a connection,
        // and returns on the first success.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("draw source did not start");
    }

    @AfterAll
    static void stopSource() {
        source.destroy();
    }

    @BeforeEach
    void typeTwoDrawsEveryDuration() throws IOException {
        // Gives type 2 the same period length as the draw source, so the open times the task
        // computes fall on the source's draws.
        jdbc.update("UPDATE lottery_type SET duration = ? WHERE id = 2", DURATION);
        // Both sources get timeout 2 and status 1. The dead source's port is picked and released
        // right here, so connecting to it is refused.
        jdbc.update("INSERT INTO lottery_source (lottery_source, domain, timeout, status) VALUES ('src', ?, 2, 1), ('dead', ?, 2, 1)",
                "http://localhost:" + port, "http://localhost:" + freePort());
    }

    /**
     * The callee names the collector bean that reads the source; the id is a string the test
     * chooses.
     */
    private void sourceType(String id, String lotterySource, String callee) {
        jdbc.update("INSERT INTO lottery_source_type (id, lottery_source, lottery_type, status, callee) VALUES (?, ?, 2, 1, ?)",
                id, lotterySource, callee);
    }

    private List<Map<String, Object>> periods() {
        return jdbc.queryForList("SELECT * FROM lottery_periods WHERE lottery_type_id = 2 ORDER BY lottery_periods");
    }

    /**
     * The extra 300 ms makes sure the given time has passed on the source. A time already gone
     * still costs those 300 ms.
     */
    private static void sleepUntil(Date time) throws InterruptedException {
        Thread.sleep(Math.max(0, time.getTime() - System.currentTimeMillis()) + 300);
    }

    /** Waits for a fresh period, so that a collect does not see the current one drawn while it runs. */
    private static void sleepUntilAPeriodBegins() throws InterruptedException {
        // Rounds now down to a period boundary and adds one period. With millis 3000 and now at
        // 10_000_500, 10_000_500 / 3000 = 3333, so the target is 3334 × 3000 − 200 = 10_001_800.
        // With the 300 ms margin the wake-up is at 10_002_100, 100 ms into the new period.
        long millis = DURATION * 1000L;
        sleepUntil(new Date((System.currentTimeMillis() / millis + 1) * millis - 200));
    }

    @ParameterizedTest
    @ValueSource(strings = {"gariepinnCollector", "cpAPICollector", "t28Collector"})
    void collectCreatesTheCurrentPeriodThenDrawsItAndCreatesTheNext(String callee) throws Exception {
        sourceType("st", "src", callee);

        sleepUntilAPeriodBegins();
        // The first collect only creates the current period, undrawn and marked with the source
        // name.
        collectTask.collect("{\"lotteryType\":2}");
        List<Map<String, Object>> created = periods();
        assertThat(created).hasSize(1);
        assertThat(created.get(0)).containsEntry("lottery_status", 1).containsEntry("lottery_data_source", "src");
        String section = (String) created.get(0).get("lottery_periods");

        // Waiting past the period's open time lets the second collect draw it and create the next
        // period.
        sleepUntil((Date) created.get(0).get("lottery_open_time"));
        collectTask.collect("{\"lotteryType\":2}");

        List<Map<String, Object>> after = periods();
        assertThat(after).hasSize(2);
        assertThat(after.get(0)).containsEntry("lottery_periods", section).containsEntry("lottery_status", 3);
        assertThat((String) after.get(0).get("lottery_open_content")).matches("\\d\\d\\+\\d\\d\\+\\d\\d");
        assertThat((String) after.get(0).get("lottery_show_content")).startsWith(after.get(0).get("lottery_open_content") + "=");
        assertThat(after.get(0).get("lorst_bigsmall")).isNotNull();
        // The next number is the drawn one plus one, and the new period begins exactly when the
        // drawn one opened.
        assertThat(after.get(1)).containsEntry("lottery_periods", String.valueOf(Long.parseLong(section) + 1))
                .containsEntry("lottery_status", 1).containsEntry("lottery_begin_time", after.get(0).get("lottery_open_time"));
        // The single draw writes one row into each calculate table.
        assertThat(rows("lottery_calculate_stat") + rows("lottery_calculate_forecast") + rows("lottery_calculate_forbidden")).isEqualTo(3);
    }

    @Test
    void anUndrawnPeriodWaitsForItsOpenTime() {
        sourceType("b", "src", "t28Collector");
        Date now = new Date();
        // The number is 1200 periods past the current one, and 1200 × 3 s = 60 minutes, matching
        // the open time an hour ahead. Collect leaves this period undrawn and adds no other.
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_status, lottery_begin_time, lottery_open_time)"
                + " VALUES (2, ?, 1, ?, ?)", String.valueOf(now.getTime() / 1000 / DURATION + 1200), DateTool.addMinutes(now, -1), DateTool.addMinutes(now, 60));

        collectTask.collect("{\"lotteryType\":2}");

        assertThat(periods()).singleElement().satisfies(p -> assertThat(p).containsEntry("lottery_status", 1));
    }

    @Test
    void collectTakesTheFirstSourceToAnswer() throws InterruptedException {
        // dead is linked first, but the stored row must still come from src.
        sourceType("a", "dead", "gariepinnCollector");
        sourceType("b", "src", "t28Collector");

        sleepUntilAPeriodBegins();
        collectTask.collect("{\"lotteryType\":2}");

        assertThat(periods()).singleElement().satisfies(p -> assertThat(p).containsEntry("lottery_data_source", "src"));
    }

    @Test
    void aStoppedSourceChangesNothing() {
        sourceType("a", "dead", "cpAPICollector");
        sourceType("b", "src", "cpAPICollector");

        // The lotterySource key limits both calls to the named source, which never answers, so no
        // row appears.
        collectTask.collect("{\"lotteryType\":2,\"lotterySource\":\"dead\"}");
        collectTask.repair("{\"lotteryType\":2,\"lotterySource\":\"dead\"}");

        assertThat(periods()).isEmpty();
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "{}", "{\"lotteryType\":\"2\"}", "{\"lotteryType\":6}", "{\"lotteryType\":2,\"lotterySource\":\"other\"}"})
    void aParameterTheTaskRejectsChangesNothing(String parameter) {
        sourceType("b", "src", "t28Collector");

        collectTask.collect(parameter);
        collectTask.repair(parameter);

        assertThat(periods()).isEmpty();
    }

    @Test
    void repairOpensEveryListedPeriodThatIsMissingOrUndrawn() {
        sourceType("g", "src", "gariepinnCollector");
        // The number of the period the source drew most recently, computed the same way the source
        // computes it.
        long latest = System.currentTimeMillis() / 1000 / DURATION;
        // latest − 5 is stored undrawn with no content; latest − 6 is stored drawn with fixed
        // content.
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_status, lottery_open_time, lottery_open_content)"
                + " VALUES (2, ?, 1, NOW(), NULL), (2, ?, 3, NOW(), '09+09+09')", String.valueOf(latest - 5), String.valueOf(latest - 6));

        collectTask.repair("{\"lotteryType\":2}");

        List<Map<String, Object>> periods = periods();
        // The source lists its ten newest periods, so repair ends with at least ten rows, every
        // one drawn.
        assertThat(periods).hasSizeGreaterThanOrEqualTo(10).allSatisfy(p -> assertThat(p).containsEntry("lottery_status", 3));
        assertThat(periods).filteredOn("lottery_periods", String.valueOf(latest - 5))
                .singleElement().satisfies(p -> assertThat((String) p.get("lottery_open_content")).matches("\\d\\d\\+\\d\\d\\+\\d\\d"));
        // A period that was already drawn keeps its stored content instead of taking the source's
        // digits.
        assertThat(periods).filteredOn("lottery_periods", String.valueOf(latest - 6))
                .singleElement().satisfies(p -> assertThat(p).containsEntry("lottery_open_content", "09+09+09"));
    }

    @ParameterizedTest
    @CsvSource({"1,0", "2,1", "0,1"})
    void theJndIntervalSettingStopsTheNextPeriodAfterADrawInItsHour(String interval, int nextPeriods) {
        jdbc.update("UPDATE lottery_type SET duration = 86400 WHERE id = 2");
        jdbc.update("UPDATE sys_config SET value = ? WHERE name = 'lottery_jnd_time_interval'", interval);
        sourceType("b", "src", "t28Collector");
        // Uses 19:30 today, or yesterday when 19:30 is still ahead, so period 1000 has always
        // opened; it began a day earlier. Type 2 gets one period a day here.
        Date today = DateTool.parse(DateTool.format(new Date(), "yyyy-MM-dd") + " 19:30", "yyyy-MM-dd HH:mm");
        Date open = today.after(new Date()) ? DateTool.addDays(today, -1) : today;
        jdbc.update("INSERT INTO lottery_periods (lottery_type_id, lottery_periods, lottery_status, lottery_begin_time, lottery_open_time)"
                + " VALUES (2, '1000', 1, ?, ?)", DateTool.addDays(open, -1), open);

        collectTask.collect("{\"lotteryType\":2}");

        assertThat(periods().get(0)).containsEntry("lottery_status", 3);
        // Period 1000 is drawn in every case. With the interval setting 1 no period 1001 is
        // created; with 2 or 0 one is.
        assertThat(periods()).filteredOn("lottery_periods", "1001").hasSize(nextPeriods);
    }

    @Test
    void theValidSourceListIsCachedUntilAnAdminWriteDropsIt() throws Exception {
        // This first call fills the cache while no link exists, which is why the direct insert
        // after it stays unseen.
        assertThat(lotterySourceTypeService.selectValid()).isEmpty();
        sourceType("a", "src", "t28Collector");
        assertThat(lotterySourceTypeService.selectValid()).isEmpty();

        // An admin write to the sources drops the cache. This one also sets source id 1, which the
        // assertions show is src, to timeout 4.
        mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put("/lotterysource/mod")
                .contentType("application/json").content("{\"id\":1,\"timeout\":4}"));

        // Each cached item joins the link's callee, the source's domain and timeout, and the
        // type's duration.
        assertThat(lotterySourceTypeService.selectValid()).singleElement().satisfies(dto -> {
            assertThat(dto.getCallee()).isEqualTo("t28Collector");
            assertThat(dto.getDomain()).isEqualTo("http://localhost:" + port);
            assertThat(dto.getTimeout()).isEqualTo(4);
            assertThat(dto.getDuration()).isEqualTo(DURATION);
        });
    }

    @Test
    void clearRecentlyDeletesOnlyRowsPastTheirAge() {
        Date now = new Date();
        // Orders are 25 and 23 hours old, periods 11 and 9 days past their open time, and
        // calculate rows 3 and 1 days old. clearRecently keeps only the newer row of each pair, so
        // its cutoffs lie between those ages.
        jdbc.update("INSERT INTO lottery_order (order_code, create_time) VALUES ('o', ?), ('o', ?)",
                DateTool.addMinutes(now, -25 * 60), DateTool.addMinutes(now, -23 * 60));
        jdbc.update("INSERT INTO lottery_periods (lottery_periods, lottery_open_time) VALUES ('p', ?), ('p', ?)",
                DateTool.addDays(now, -11), DateTool.addDays(now, -9));
        for (String table : new String[] {"lottery_calculate_stat", "lottery_calculate_forecast", "lottery_calculate_forbidden"}) {
            jdbc.update("INSERT INTO " + table + " (lo_prd, crt_tm) VALUES ('p', ?), ('p', ?)", DateTool.addDays(now, -3), DateTool.addDays(now, -1));
        }

        taskService.clearRecently();

        for (String table : new String[] {"lottery_order", "lottery_periods", "lottery_calculate_stat", "lottery_calculate_forecast", "lottery_calculate_forbidden"}) {
            assertThat(rows(table)).as(table).isEqualTo(1);
        }
    }
}
