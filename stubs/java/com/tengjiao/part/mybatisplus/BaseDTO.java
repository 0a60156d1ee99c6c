// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.part.mybatisplus;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * List query of the admin API: a search text, the fields to sort by and the direction.
 */
@Data
public class BaseDTO {
    private String text;
    private List<String> sort = new ArrayList<>();
    private boolean asc;

    public List<String> getSort() {
        return sort == null ? new ArrayList<>() : sort;
    }
}
