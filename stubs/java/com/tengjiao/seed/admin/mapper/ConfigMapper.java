// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.seed.admin.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tengjiao.seed.admin.model.sys.entity.Config;

public interface ConfigMapper extends BaseMapper<Config> {
}
