// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.part.springboot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;

/**
 * Logs that the service has started.
 */
public class ApplicationStartedEventListener implements ApplicationListener<ApplicationStartedEvent> {

    private static final Logger log = LoggerFactory.getLogger(ApplicationStartedEventListener.class);

    @Override
    public void onApplicationEvent(ApplicationStartedEvent event) {
        log.info("Service {} started in {} ms", event.getApplicationContext().getId(),
                System.currentTimeMillis() - event.getApplicationContext().getStartupDate());
    }
}
