// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.tool.core.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Reply body of the admin API: a code, a message and the data.
 */
@Data
@AllArgsConstructor
public class Result {
    private int code;
    private String message;
    private Object data;
}
