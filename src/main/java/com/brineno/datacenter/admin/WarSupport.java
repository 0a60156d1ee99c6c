/*
 * Lets the application deploy as a WAR by pointing the servlet initializer at MainApplication's
 * configuration.
 */
package com.brineno.datacenter.admin;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class WarSupport extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		// The container does not call main here, so no pid file writer or started listener is
		// added.
		return builder.sources(MainApplication.class);
	}
}
