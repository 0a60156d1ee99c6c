/*
 * Reply body of the partner API. methodName and url are filled only when developMode is TRUE, and
 * NON_NULL then leaves them out of the JSON otherwise.
 */
package com.brineno.datacenter.admin.api.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * 业务接口返回：code 0 成功；methodName、url 只在开发模式下返回
 */
@Data
public class JsonResult {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String methodName;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String url;
    private int code;
    private String message;
    private Object result;

    public JsonResult(Boolean developMode, String methodName, String url, int code, String message, Object result) {
        // A null developMode counts as off.
        if (Boolean.TRUE.equals(developMode)) {
            this.methodName = methodName;
            this.url = url;
        }
        this.code = code;
        this.message = message;
        this.result = result;
    }
}
