/*
 * Registers one MyBatis-Plus interceptor bean carrying two inner plugins, one for paged queries
 * and one for optimistic locking.
 */
package com.brineno.datacenter.admin.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 分页与乐观锁（@Version）插件
 */
@Configuration
public class MybatisPlusConfig {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The database type tells the pagination plugin how to write the limit clause, here for
        // MariaDB.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        // Makes updates of entities with a @Version field, such as LotteryPeriods, match on the
        // version they read and raise it.
        interceptor.addInnerInterceptor(new OptimisticLockerInnerInterceptor());
        return interceptor;
    }
}
