package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.conditions.query.QueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRoom;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryRoomMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRoomService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.tool.core.model.SystemException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 投注房间表Service业务层处理
 */
@Service("lotteryroomService")
@Transactional(rollbackFor = Exception.class)
public class LotteryRoomServiceImpl extends ServiceImpl<LotteryRoomMapper, LotteryRoom> implements LotteryRoomService {
	private static final Logger log = LoggerFactory.getLogger(LotteryRoomServiceImpl.class);

	/**
	 * 分页查询
	 */
	@Override
	@Transactional(readOnly = true)
	public IPage<LotteryRoom> page(Page<LotteryRoom> page, BaseDTO params) {
		String[] sortColumns = orderColumns(params);
		QueryChainWrapper<LotteryRoom> qcWrapper = SqlUtil.likeAll(LotteryRoom.class, query(), params.getText())
				.orderBy(sortColumns.length > 0, params.isAsc(), sortColumns);
		return qcWrapper.page(page);
	}

	private static String[] orderColumns(BaseDTO params) {
		Set<String> columns = new HashSet<>();
		TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryRoom.class);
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
	public boolean mod(LotteryRoom lotteryRoom) {
		LotteryRoom oldLotteryRoom = super.getById(lotteryRoom.getId());
		if (oldLotteryRoom == null) {
			throw new SystemException("房间不存在");
		}
		BeanUtil.copyProperties(lotteryRoom, oldLotteryRoom, CopyOptions.create().ignoreNullValue());
		return super.updateById(oldLotteryRoom);
	}

	/**
	 * 新增
	 */
	@Override
	public boolean add(LotteryRoom lotteryRoom) {
		return super.save(lotteryRoom);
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
	public LotteryRoom getLotteryRoom(String roomKey, Integer lotteryType, Integer stationId, Integer toyType) {
		QueryWrapper<LotteryRoom> qw = new QueryWrapper<>();
		qw.lambda().eq(LotteryRoom::getRoomKey, roomKey).eq(LotteryRoom::getLotteryTypeId, lotteryType)
				.eq(LotteryRoom::getStationId, stationId).eq(LotteryRoom::getToyType, toyType);
		return super.getOne(qw, false);
	}

	@Override
	@Transactional(readOnly = true)
	public LotteryRoom getOne(Serializable id) {
		return super.getById(id);
	}
}
