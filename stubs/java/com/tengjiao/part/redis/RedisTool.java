// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.part.redis;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * Values kept in Redis as JSON with their types, under "MODE:key".
 */
public class RedisTool {

    private final RedisTemplate<String, Object> template = new RedisTemplate<>();

    public RedisTool(RedisConnectionFactory connectionFactory) {
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        template.afterPropertiesSet();
    }

    public void del(ModeDict mode, String... keys) {
        template.delete(Arrays.stream(keys).map(k -> key(k, mode)).collect(Collectors.toList()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, ModeDict mode) {
        return (T) template.opsForValue().get(key(key, mode));
    }

    public void set(String key, Object value, ModeDict mode) {
        template.opsForValue().set(key(key, mode), value);
    }

    private static String key(String key, ModeDict mode) {
        return mode.name() + ":" + key;
    }
}
