/*
 * One named rule value of a room, both kept as text.
 */
package com.brineno.datacenter.admin.api.model.rule;

import lombok.Data;

/**
 * 规则名称及规则值（赔率）
 */
@Data
public class RuleJson {
    private String paramName;
    private String paramValues;
}
