// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.seed.admin.model.sys.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A named system setting (table sys_config).
 */
@Data
@TableName("sys_config")
public class Config {
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String name;
    private String value;
}
