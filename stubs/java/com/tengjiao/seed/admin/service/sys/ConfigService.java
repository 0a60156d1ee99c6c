// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.seed.admin.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.tengjiao.seed.admin.model.sys.entity.Config;

public interface ConfigService extends IService<Config> {
}
