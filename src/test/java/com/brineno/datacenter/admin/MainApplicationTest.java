/*
 * Starts the real application through main inside this JVM. It checks that the application writes
 * its own process id to the file named by the first argument and logs its start.
 */
package com.brineno.datacenter.admin;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class MainApplicationTest {

    @Test
    void mainWritesThePidFileNamedByItsFirstArgumentAndLogsTheStart(@TempDir Path dir, CapturedOutput output) throws Exception {
        Path pidFile = dir.resolve("admin.pid");

        // The first argument is the pid file. The rest are ordinary Spring arguments that pick a
        // free port, use the test database and switch off every job.
        MainApplication.main(new String[] {pidFile.toString(), "--server.port=0", "--spring.datasource.url=" + DatacenterTest.TEST_DATABASE, "--task.collect.cron=-",
                "--task.repair.cron=-", "--task.generate.cron=-", "--task.clear.cron=-"});

        assertThat(Files.readString(pidFile).trim()).isEqualTo(String.valueOf(ProcessHandle.current().pid()));
        assertThat(output).contains("Service application started");
    }
}
