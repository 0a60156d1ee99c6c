/*
 * Gives subclasses MockMvc, JdbcTemplate and RedisTool on a full application context and resets
 * shared state before every test, so each test can insert its own rows and count them with rows.
 */
package com.brineno.datacenter.admin;

import com.tengjiao.part.redis.ModeDict;
import com.tengjiao.part.redis.RedisTool;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The program's own wiring against the MariaDB and Redis that scripts/services.sh starts, on the
 * database datacenter_test; the schedule is off. Each test starts from the schema's seed rows and an empty cache.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=" + DatacenterTest.TEST_DATABASE, "task.collect.cron=-", "task.repair.cron=-", "task.generate.cron=-", "task.clear.cron=-"})
@AutoConfigureMockMvc
public abstract class DatacenterTest {

    // Shared with MainApplicationTest so both runs use the same database.
    public static final String TEST_DATABASE = "jdbc:mariadb://localhost:3306/datacenter_test";

    // Every table that is wiped before each test; a table left out here would keep rows from
    // earlier tests.
    private static final String[] TABLES = {"lottery_periods", "lottery_station", "lottery_source",
            "lottery_source_type", "lottery_room", "lottery_rule", "lottery_rule_default", "lottery_order",
            "lottery_calculate_stat", "lottery_calculate_forecast", "lottery_calculate_forbidden",
            "lottery_type", "lottery_number_config", "sys_config"};

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected RedisTool redisTool;
    @Autowired
    private DataSource dataSource;

    // Lets tests check, for example, that a refused request stored nothing.
    protected int rows(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    @BeforeEach
    void resetData() {
        for (String table : TABLES) {
            // In MariaDB, TRUNCATE also restarts auto-increment ids, so inserted rows get the same
            // ids in every test, e.g. the first room is id 1.
            jdbc.execute("TRUNCATE TABLE " + table);
        }
        // The two false flags make any failing statement in data.sql fail the setup instead of
        // being skipped.
        new ResourceDatabasePopulator(false, false, "UTF-8", new ClassPathResource("data.sql")).execute(dataSource);
        // Redis is untouched by the table reset, so a list cached by an earlier test would
        // otherwise still be served.
        redisTool.del(ModeDict.APP, "LOTTERY_SOURCE_TYPE");
    }
}
