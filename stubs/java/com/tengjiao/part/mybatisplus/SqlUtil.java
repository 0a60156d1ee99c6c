// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.part.mybatisplus;

import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.conditions.query.QueryChainWrapper;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class SqlUtil {

    /**
     * For a non-blank text, matches rows where any string column of the entity contains it.
     */
    public static <T> QueryChainWrapper<T> likeAll(Class<T> entityClass, QueryChainWrapper<T> wrapper, String text) {
        if (StringUtils.isBlank(text)) {
            return wrapper;
        }
        List<String> columns = TableInfoHelper.getTableInfo(entityClass).getFieldList().stream()
                .filter(f -> f.getPropertyType() == String.class).map(TableFieldInfo::getColumn)
                .collect(Collectors.toList());
        if (columns.isEmpty()) {
            return wrapper;
        }
        return wrapper.and(w -> {
            w.like(columns.get(0), text);
            columns.stream().skip(1).forEach(c -> w.or().like(c, text));
        });
    }
}
