// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.tool.core.model;

public class ResultGenerator {

    public static Result success() {
        return success(null);
    }

    public static Result success(Object data) {
        return new Result(0, "success", data);
    }
}
