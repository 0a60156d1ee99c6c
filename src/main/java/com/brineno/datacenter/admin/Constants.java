/*
 * Holds regular expressions that check and split typed order text in two formats, plus one fixed
 * source string. The VALIDATE patterns test a whole input, with 改 optional in the plain ones and
 * required in the REORDER ones. The FILTER patterns pick single tokens out of it, and the anchored
 * per-kind patterns classify one token and capture its parts. All three sets repeat the same token
 * grammar, so a change to one must be mirrored in the others.
 */
package com.brineno.datacenter.admin;

/**
 * Interface fields are implicitly final, so these values cannot be reassigned. In the first format
 * a token is either a listed word, or a number 0–27 plus one of 草, 点, ., 操 or 艹, and in both cases
 * it is followed by an amount with no leading zero. A token can also be 哈 plus a word or number,
 * with no amount. For example, "大10，7点20" passes ORDER_VALIDATE_REGEX as 大/10 then 7/点/20. In the
 * _FT format a token is 1 to 3 digits from 1–4, or a/b, a*b or ab*c, then = and an amount, as in
 * "12=50, 1/3=20". The per-kind FT patterns allow no spaces around =, and ORDER_JIAO_REGEX
 * captures 12 and 50 from "12=50".
 */
public interface Constants {

    /**
     * 正常单订单录入正則
     */
    public static String ORDER_VALIDATE_REGEX = "^\\s*改?(((大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|绿|蓝|红|([0-9]|1[0-9]|2[0-7])(草|点|\\.|操|艹))([1-9][0-9]*)|(哈(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|([0-9]|1[0-9]|2[0-7]))))([ \\f\\n\\r\\t\\v\\|]*[,、，]?[ \\f\\n\\r\\t\\v]*))*((大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|([0-9]|1[0-9]|2[0-7])(草|点|\\.|操|艹))([1-9][0-9]*)|(哈(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|([0-9]|1[0-9]|2[0-7]))))\\s*$";
    /**
     * 正常单改单录入正則
     */
    public static String REORDER_VALIDATE_REGEX = "^\\s*改((((大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|绿|蓝|红|([0-9]|1[0-9]|2[0-7])(草|点|\\.|操|艹))([1-9][0-9]*)|(哈(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|([0-9]|1[0-9]|2[0-7]))))([ \\f\\n\\r\\t\\v\\|]*[,、，]?[ \\f\\n\\r\\t\\v]*))*((大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|([0-9]|1[0-9]|2[0-7])(草|点|\\.|操|艹))([1-9][0-9]*)|(哈(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|([0-9]|1[0-9]|2[0-7])))))\\s*$";
    /**
     * 正常单过滤正則
     */
    public static String ORDER_FILTER_REGEX = "((大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|绿|蓝|红|([0-9]|1[0-9]|2[0-7])(草|点|\\.|操|艹))([1-9][0-9]*))|哈(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|[0-9]*)";
    /**
     * 哈组合正則
     */
    public static String ORDER_HA_ZUHE_REGEX = "^哈(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|绿|蓝|红)$";
    /**
     * 哈特马正則
     */
    public static String ORDER_HA_TEMA_REGEX = "^哈(([0-9]|1[0-9]|2[0-7]))$";
    /**
     * 组合正則
     */
    public static String ORDER_ZUHE_REGEX = "^(大单|大双|小单|小双|极大|极小|大|小|单|双|顺子|对子|豹子|绿|蓝|红)([1-9][0-9]*)$";
    /**
     * 特马正則
     */
    public static String ORDER_TEMA_REGEX = "^([0-9]|1[0-9]|2[0-7])(草|点|\\.|操|艹)([1-9][0-9]*)$";
    /**
     * 正常单录入正則
     */
    public static String ORDER_VALIDATE_REGEX_FT = "^\\s*改?(((([1-4]{1,3})|([1-4]/[1-4])|([1-4]\\*[1-4])|([1-4]{2}\\*[1-4]))(\\s*=\\s*)([1-9][0-9]*))([ \\f\\n\\r\\t\\v\\|]*[,、，]?[ \\f\\n\\r\\t\\v]*))*((([1-4]{1,3})|([1-4]/[1-4])|([1-4]\\*[1-4])|([1-4]{2}\\*[1-4]))(\\s*=\\s*)([1-9][0-9]*))\\s*$";
    /**
     * 正常单改单录入正則
     */
    public static String REORDER_VALIDATE_REGEX_FT = "改((((([1-4]{1,3})|([1-4]/[1-4])|([1-4]\\*[1-4])|([1-4]{2}\\*[1-4]))(\\s*=\\s*)([1-9][0-9]*))([ \\f\\n\\r\\t\\v\\|]*[,、，]?[ \\f\\n\\r\\t\\v]*))*((([1-4]{1,3})|([1-4]/[1-4])|([1-4]\\*[1-4])|([1-4]{2}\\*[1-4]))(\\s*=\\s*)([1-9][0-9]*)))";
    /**
     * 正常单过滤正則
     */
    public static String ORDER_FILTER_REGEX_FT = "((([1-4]{1,3})|([1-4]/[1-4])|([1-4]\\*[1-4])|([1-4]{2}\\*[1-4]))(\\s*=\\s*)([1-9][0-9]*))";
    /**
     * 扇
     */
    public static String ORDER_FAN_REGEX = "^([1-4])=([1-9][0-9]*)$";
    /**
     * 念
     */
    public static String ORDER_NIAN_REGEX = "^([1-4]/[1-4])=([1-9][0-9]*)$";
    /**
     * 角
     */
    public static String ORDER_JIAO_REGEX = "^([1-4]{2})=([1-9][0-9]*)$";
    /**
     * 三门
     */
    public static String ORDER_SANMEN_REGEX = "^([1-4]{3})=([1-9][0-9]*)$";
    /**
     * 正汤
     */
    public static String ORDER_ZHENGTANG_REGEX = "^([1-4]\\*[1-4])=([1-9][0-9]*)$";
    /**
     * 二门聊
     */
    public static String ORDER_ERMENLIAO_REGEX = "^([1-4]{2}\\*[1-4])=([1-9][0-9]*)$";
    /**
     * 供单源
     */
    public static String LOTTERY_SOURCE = "示例源";

}
