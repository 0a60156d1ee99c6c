/*
 * Keeps the partner API's numbered error texts and checks request signatures. checkParameter
 * rebuilds the signed text from the parameters and hashes it with MD5. On a mismatch it throws a
 * SystemException whose message comes from getErrorCode.
 */
package com.brineno.datacenter.admin.api;

import com.tengjiao.tool.core.model.SystemException;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.DigestUtils;

/**
 * 业务接口工具：错误码、验签
 */
public class ApiUtil {

    /**
     * Keyed by the code as text. A TreeMap rejects a null key, so getErrorCode(null) throws
     * NullPointerException instead of returning the unknown text.
     */
    private static final Map<String, String> ERROR_TEXTS = new TreeMap<>();

    static {
        ERROR_TEXTS.put("106", "站点不存在或已禁用");
        ERROR_TEXTS.put("107", "签名错误");
        ERROR_TEXTS.put("108", "彩种不存在");
        ERROR_TEXTS.put("109", "玩法类型只能为1或2");
        ERROR_TEXTS.put("111", "缺少必传参数");
        ERROR_TEXTS.put("112", "房间不存在");
        ERROR_TEXTS.put("113", "期数不存在或已开奖");
        ERROR_TEXTS.put("114", "投注内容不合法");
    }

    /**
     * @return "code-text", e.g. "107-签名错误"
     */
    public static String getErrorCode(String code) {
        // A code missing from the table still keeps its number, e.g. "999" gives "999-未知错误".
        return code + "-" + ERROR_TEXTS.getOrDefault(code, "未知错误");
    }

    /**
     * sign must be the lowercase hex MD5 of the other parameters, sorted by name as name=value
     * joined by '&', followed by the app secret.
     */
    public static void checkParameter(Map<String, Object> parameters, String appSecret) {
        // Copying into a TreeMap orders the keys by String order, and sign itself is left out.
        // Each value goes through string concatenation, so 1 becomes "1" and null becomes "null".
        // The secret follows with no separator, e.g.
        // appId=demo&platform=1&timestamp=1700000000s3cret.
        String text = new TreeMap<>(parameters).entrySet().stream().filter(e -> !"sign".equals(e.getKey()))
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + appSecret;
        String sign = DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
        // A missing sign compares as null and fails the same way as a wrong one.
        if (!sign.equals(parameters.get("sign"))) {
            throw new SystemException(getErrorCode("107"));
        }
    }

    public static String getRequestUrl(HttpServletRequest request) {
        return request.getRequestURL().toString();
    }
}
