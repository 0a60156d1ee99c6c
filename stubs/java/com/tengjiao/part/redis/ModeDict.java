// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.part.redis;

/**
 * Key space of a Redis entry; its name prefixes the key.
 */
public enum ModeDict {
    APP
}
