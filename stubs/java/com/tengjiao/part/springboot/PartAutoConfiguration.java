// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.part.springboot;

import com.tengjiao.part.redis.RedisTool;
import com.tengjiao.part.springmvc.SpringContextHolder;
import com.tengjiao.seed.admin.service.sys.ConfigService;
import com.tengjiao.seed.admin.service.sys.impl.ConfigServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * Registers the library's beans (listed in META-INF/spring.factories).
 */
@Configuration
public class PartAutoConfiguration {

    @Bean
    public SpringContextHolder springContextHolder() {
        return new SpringContextHolder();
    }

    @Bean
    public RedisTool redisTool(RedisConnectionFactory connectionFactory) {
        return new RedisTool(connectionFactory);
    }

    @Bean
    public ConfigService configService() {
        return new ConfigServiceImpl();
    }
}
