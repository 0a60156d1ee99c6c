/*
 * Boots the Spring application with caching, servlet component scanning and MyBatis mapper
 * scanning. When a first argument is given, a pid file writer is added for it, and a started-event
 * listener is always registered before running.
 */
package com.brineno.datacenter.admin;

import com.tengjiao.part.springboot.ApplicationStartedEventListener;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.util.StringUtils;

@EnableCaching
@SpringBootApplication
@ServletComponentScan("com.tengjiao.tool.core.web.body")
@MapperScan("com.**.mapper")
public class MainApplication {

	public static void main(String[] args) {
		// Only the first argument names the pid file, and without arguments it stays null. All
		// arguments still go to run, so Spring also sees that first value as a command-line
		// argument.
		final String pidfile = (null == args || args.length <= 0) ? null : args[0];
		SpringApplicationBuilder builder = new SpringApplicationBuilder(MainApplication.class);
		builder.initializers((applicationContext)->{

		});

		SpringApplication app = builder.build();
		// isEmpty is true for null and for "", so either case skips the pid file writer.
		if(!StringUtils.isEmpty(pidfile)) app.addListeners(new ApplicationPidFileWriter(pidfile));
		app.addListeners(new ApplicationStartedEventListener());
		app.run(args);
	}
}
