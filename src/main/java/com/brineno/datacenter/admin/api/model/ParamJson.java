/*
 * Request envelope holding station credentials, signature and timestamp around a list of payload
 * items of type T.
 */
package com.brineno.datacenter.admin.api.model;

import java.util.List;

import lombok.Data;

/**
 * 业务接口请求参数
 */
@Data
public class ParamJson<T> {
    private String appId;
    private String sign;
    private String timestamp;
    private Integer platform;
    private List<T> objectJson;
}
