package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.conditions.query.QueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryNumberConfig;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryOrder;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryPeriodsMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryNumberConfigService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryOrderService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryPeriodsService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryTypeService;
import com.brineno.datacenter.admin.task.CommonOperation;
import com.brineno.datacenter.admin.task.utils.LotteryUtils;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.tool.core.DateTool;
import com.tengjiao.tool.core.model.SystemException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 彩种期数表Service业务层处理
 */
@Service("lotteryperiodsService")
@Transactional(rollbackFor = Exception.class)
public class LotteryPeriodsServiceImpl extends ServiceImpl<LotteryPeriodsMapper, LotteryPeriods>
		implements LotteryPeriodsService {
	private static final Logger log = LoggerFactory.getLogger(LotteryPeriodsServiceImpl.class);
	@Autowired
	@Lazy
	private CommonOperation commonOperation;
	@Autowired
	private LotteryTypeService lotteryTypeService;
	@Autowired
	@Lazy
	private LotteryOrderService lotteryOrderService;
	@Autowired
	private LotteryNumberConfigService lotteryNumberConfigService;

	/**
	 * 分页查询
	 */
	@Override
	@Transactional(readOnly = true)
	public IPage<LotteryPeriods> page(Page<LotteryPeriods> page, BaseDTO params) {
		String[] sortColumns = orderColumns(params);
		QueryChainWrapper<LotteryPeriods> qcWrapper = SqlUtil.likeAll(LotteryPeriods.class, query(), params.getText())
				.orderBy(sortColumns.length > 0, params.isAsc(), sortColumns);
		return qcWrapper.page(page);
	}

	private static String[] orderColumns(BaseDTO params) {
		Set<String> columns = new HashSet<>();
		TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryPeriods.class);
		if (tableInfo != null) {
			if (tableInfo.getKeyColumn() != null) {
				columns.add(tableInfo.getKeyColumn().toLowerCase(Locale.ROOT));
			}
			tableInfo.getFieldList().forEach(f -> columns.add(f.getColumn().toLowerCase(Locale.ROOT)));
		}
		return params.getSort().stream().map(CharSequenceUtil::toUnderlineCase)
				.filter(c -> c != null && columns.contains(c.toLowerCase(Locale.ROOT))).toArray(String[]::new);
	}

	/**
	 * 修改
	 */
	@Override
	public boolean mod(LotteryPeriods lotteryPeriods) {
		LotteryPeriods oldLotteryPeriods = super.getById(lotteryPeriods.getId());
		// 已开奖的记录不允许修改
		Integer status = oldLotteryPeriods.getLotteryStatus();
		if (status == 3) {
			throw new SystemException("已经开奖，不允许修改记录。");
		}
		BeanUtil.copyProperties(lotteryPeriods, oldLotteryPeriods, CopyOptions.create().ignoreNullValue());
		// 自主开奖，更新数据后进行的开奖操作
		LotteryDTO lotteryDTO = LotteryUtils.makeLotteryDTO("示例 DPC",
				oldLotteryPeriods.getLotteryTypeId(), oldLotteryPeriods.getLotteryPeriods(),
				oldLotteryPeriods.getLotteryOpenContent(), oldLotteryPeriods.getLotteryOpenTime());
		LotteryType lotteryType = lotteryTypeService.getById(oldLotteryPeriods.getLotteryTypeId());
		commonOperation.open(oldLotteryPeriods, lotteryDTO, lotteryType.getDuration());

		// 已有更晚开始且已开奖的期数时，不再统计
		LambdaQueryWrapper<LotteryPeriods> lqw = new LambdaQueryWrapper<>();
		lqw.eq(LotteryPeriods::getLotteryTypeId, oldLotteryPeriods.getLotteryTypeId())
				.eq(LotteryPeriods::getLotteryStatus, 3) // 已经开奖
				.gt(LotteryPeriods::getLotteryBeginTime, oldLotteryPeriods.getLotteryBeginTime()); // 大于当前期的开始投注时间
		if (count(lqw) > 0) {
			return true;
		}
		// 计算一期的时长
		long duration = oldLotteryPeriods.getLotteryOpenTime().getTime()
				- oldLotteryPeriods.getLotteryBeginTime().getTime();
		// 开奖时间不晚于当前时间减去一期时长，开始统计
		if (oldLotteryPeriods.getLotteryOpenTime().getTime() <= System.currentTimeMillis() - duration) {
			commonOperation.doStat(oldLotteryPeriods, lotteryDTO);
		}
		return true;
	}

	/**
	 * 新增
	 */
	@Override
	public boolean add(LotteryPeriods lotteryPeriods) {
		return super.save(lotteryPeriods);
	}

	/**
	 * 删除
	 */
	@Override
	public boolean del(Serializable id) {
		return super.removeById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public LotteryPeriods getOne(Serializable id) {
		return super.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public LotteryPeriods selectLotteryPeriods(Integer lotteryType, String section) {
		LambdaQueryWrapper<LotteryPeriods> qw = new LambdaQueryWrapper<>();
		qw.eq(LotteryPeriods::getLotteryTypeId, lotteryType).eq(LotteryPeriods::getLotteryPeriods, section);
		return super.getOne(qw, false);
	}

	@Override
	@Transactional(readOnly = true)
	public LotteryPeriods getLastPeriod(Integer lotteryType, Integer duration) {
		Date now = new Date();
		Date lastSectionTime = DateTool.addSeconds(now, 0 - duration);
		LambdaQueryWrapper<LotteryPeriods> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.eq(LotteryPeriods::getLotteryTypeId, lotteryType)
				.le(LotteryPeriods::getLotteryBeginTime, lastSectionTime)
				.ge(LotteryPeriods::getLotteryOpenTime, lastSectionTime)
				.orderByDesc(LotteryPeriods::getLotteryOpenTime);
		List<LotteryPeriods> list = list(queryWrapper);
		if (list == null || list.size() == 0)
			return null;
		return list.get(0);
	}

	@Override
	@Transactional(readOnly = true)
	public LotteryPeriods getLotteryPeriodsByDate(Integer lotteryType, Date dateTime) {
		LambdaQueryWrapper<LotteryPeriods> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.eq(LotteryPeriods::getLotteryTypeId, lotteryType)
				.le(LotteryPeriods::getLotteryBeginTime, dateTime)
				.ge(LotteryPeriods::getLotteryOpenTime, dateTime);
		List<LotteryPeriods> list = list(queryWrapper);
		if (list == null || list.size() == 0)
			return null;
		return list.get(0);
	}

	/**
	 * 获取自开开奖结果信息
	 * 
	 * @return
	 */
	@Override
	@Transactional(readOnly = true)
	public LotteryDTO getPrivateOpenResult(LotteryPeriods lotteryPeriods) {
		Assert.isTrue(lotteryPeriods.getLotteryTypeId() >= 7,
				"不支持的lotteryType[" + lotteryPeriods.getLotteryTypeId() + "]");
		Integer lotteryType = lotteryPeriods.getLotteryTypeId();
		String period = lotteryPeriods.getLotteryPeriods();
		// 开奖内容不为空时，直接返回开奖结果
		if (StringUtils.isNotBlank(lotteryPeriods.getLotteryOpenContent())) {
			return LotteryUtils.makeLotteryDTO("示例 DPC", lotteryType, period,
					lotteryPeriods.getLotteryOpenContent(), lotteryPeriods.getLotteryOpenTime());
		}
		if (!"最优开奖".equals(lotteryPeriods.getLotteryDataSource())) {
			// 非最优开奖，随机生成开奖结果
			Integer num1 = getRangeRandom(0, 9);
			try {
				Thread.sleep(new SecureRandom().nextInt(33));
			} catch (InterruptedException e) {
			}
			Integer num2 = getRangeRandom(0, 9);
			try {
				Thread.sleep(new SecureRandom().nextInt(44));
			} catch (InterruptedException e) {
			}
			Integer num3 = getRangeRandom(0, 9);

			String lotteryOpenContent = num1 + "+" + num2 + "+" + num3;
			log.info("类型[" + lotteryType + "]期数[" + period + "]随机开jiang：" + lotteryOpenContent);
			return LotteryUtils.makeLotteryDTO("示例 DPC", lotteryType, period, lotteryOpenContent,
					lotteryPeriods.getLotteryOpenTime());
		}
		Integer ftOpenNumber = null;
		LambdaQueryWrapper<LotteryOrder> lqw = new LambdaQueryWrapper<>();
		lqw.eq(LotteryOrder::getLotteryTypeId, lotteryPeriods.getLotteryTypeId())
				.eq(LotteryOrder::getLotteryPeriods, lotteryPeriods.getLotteryPeriods()).eq(LotteryOrder::getStatus, 1)
				// 关联房间表拿到玩法类型ftd,且只选中开启统计的站点
				.last("and lottery_Room_Id in(select id from lottery_room where toy_type=2 and station_id in(select id from lottery_station where is_calculate=1))");
		List<LotteryOrder> ftLotteryOrders = lotteryOrderService.list(lqw);
		if (ftLotteryOrders.size() > 0) {
			TreeMap<Integer, BigDecimal> ftMap = new TreeMap<>();
			// 统计1-4的盈利
			for (Integer tmpFtOpenNumber = 1; tmpFtOpenNumber <= 4; tmpFtOpenNumber++) {
				BigDecimal totalBetMoney = BigDecimal.ZERO; // 用户下注总金额
				BigDecimal totalWinMoney = BigDecimal.ZERO; // 派奖总金额
				for (LotteryOrder lotteryOrder : ftLotteryOrders) {
					lotteryPeriods.setFtOpenNumber(tmpFtOpenNumber);
					totalBetMoney = totalBetMoney.add(lotteryOrder.getBetMoney());
					totalWinMoney = totalWinMoney.add(lotteryOrderService.calculateOrder(lotteryOrder, lotteryPeriods));
				}
				log.info("番数:[" + tmpFtOpenNumber + "],下注金额：[" + totalBetMoney + "],派奖金额：[" + totalWinMoney + "],庄家盈利："
						+ (totalBetMoney.subtract(totalWinMoney)));
				ftMap.put(tmpFtOpenNumber, totalBetMoney.subtract(totalWinMoney));
			}
			// 进行排序
			List<Map.Entry<Integer, BigDecimal>> ftList = new ArrayList<>(ftMap.entrySet());
			Collections.sort(ftList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
			ftOpenNumber = ftList.get(0).getKey();
		} else {
			ftOpenNumber = getRangeRandom(1, 4);
		}
		// 统计数据
		TreeMap<String, BigDecimal> pcMap = new TreeMap<>();
		// 番数为4时，结果应该为0
		int rawFtOpenNumber = ftOpenNumber == 4 ? 0 : ftOpenNumber;
		LambdaQueryWrapper<LotteryOrder> lqw2 = new LambdaQueryWrapper<>();
		lqw2.eq(LotteryOrder::getLotteryTypeId, lotteryPeriods.getLotteryTypeId())
				.eq(LotteryOrder::getLotteryPeriods, lotteryPeriods.getLotteryPeriods()).eq(LotteryOrder::getStatus, 1)
				// 关联房间表拿到玩法类型pc28,且只选中开启统计的站点
				.last("and lottery_Room_Id in(select id from lottery_room where toy_type=1 and station_id in(select id from lottery_station where is_calculate=1))");
		// 拿到当前期的pc28玩法下注列表
		List<LotteryOrder> pcLotteryOrders = lotteryOrderService.list(lqw2);
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				for (int k = 0; k < 10; k++) {
					if ((j * 10 + k) % 4 == rawFtOpenNumber) {
						// 计算和
						int pc28OpenNumber = i + j + k;
						// 根据和查找开奖号码
						LotteryNumberConfig lotteryNumber = lotteryNumberConfigService
								.findLotteryNumberConfig(1, pc28OpenNumber);
						// 求出豹龙顺单双大边
						String bds = LotteryUtils.bds(i, j, k);
						// 生成开奖内容
						String lotteryOpenContent = String.format("%02d", i) + "+" + String.format("%02d", j) + "+"
								+ String.format("%02d", k);
						// 生成开奖结果中文：00+00+00=00(单大、龙)
						String lotteryShowContent = lotteryOpenContent.concat("=")
								.concat(String.format("%02d", lotteryNumber.getCode()) + "(")
								.concat(lotteryNumber.getGroupName()).concat(StringUtils.isNotBlank(bds) ? "、" + bds : "")
								.concat(")");
						BigDecimal totalWinMoney = BigDecimal.ZERO; // 派奖总金额
						BigDecimal totalBetMoney = BigDecimal.ZERO; // 用户下注总金额
						for (LotteryOrder lotteryOrder : pcLotteryOrders) {
							lotteryPeriods.setLotteryOpenNumber(lotteryNumber.getCode());
							lotteryPeriods.setLotteryShowContent(lotteryShowContent);
							totalWinMoney = totalWinMoney.add(lotteryOrderService.calculateOrder(lotteryOrder,
									lotteryPeriods)); // 当前排列下用户中奖金额
							totalBetMoney = totalBetMoney.add(lotteryOrder.getBetMoney()); // 用户下注总金额
						}
						String openPcNumbers = i + "+" + j + "+" + k;
						pcMap.put(openPcNumbers, totalBetMoney.subtract(totalWinMoney));
					}
				}
			}
		}
		// 先根据盈利排序
		List<Map.Entry<String, BigDecimal>> pcList = new ArrayList<>(pcMap.entrySet());
		// 降序排列
		Collections.sort(pcList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
		BigDecimal max = pcList.get(0).getValue();
		List<String> numList = new ArrayList<>(pcList.size());
		for (Map.Entry<String, BigDecimal> e : pcList) {
			if (max.compareTo(e.getValue()) == 0) {
				numList.add(e.getKey());
			}
		}
		String openPcNumbers = numList.get(getRangeRandom(0, numList.size() - 1));
		String[] sa = openPcNumbers.split("\\+");
		Integer num1 = Integer.valueOf(sa[0]);
		Integer num2 = Integer.valueOf(sa[1]);
		Integer num3 = Integer.valueOf(sa[2]);
		return LotteryUtils.makeLotteryDTO("示例 DPC", lotteryType, period,
				num1 + "+" + num2 + "+" + num3, lotteryPeriods.getLotteryOpenTime());
	}

	@Override
	@Transactional(readOnly = true)
	public List<LotteryPeriods> selectLotteryPeriodsList(Integer loTyp, int lotteryStatus, int lastSize) {
		QueryWrapper<LotteryPeriods> qw = new QueryWrapper<LotteryPeriods>();
		qw.lambda().eq(LotteryPeriods::getLotteryTypeId, loTyp).eq(LotteryPeriods::getLotteryStatus, lotteryStatus)
				.orderByDesc(LotteryPeriods::getLotteryPeriods).last("limit " + lastSize);
		return list(qw);
	}

	/**
	 * 生成 [min, max] 区间内的随机数
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	private static int getRangeRandom(int min, int max) {
		return new SecureRandom().nextInt(max - min + 1) + min;
	}

}
