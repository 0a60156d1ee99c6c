// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.seed.admin.service.sys.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tengjiao.seed.admin.mapper.ConfigMapper;
import com.tengjiao.seed.admin.model.sys.entity.Config;
import com.tengjiao.seed.admin.service.sys.ConfigService;

public class ConfigServiceImpl extends ServiceImpl<ConfigMapper, Config> implements ConfigService {
}
