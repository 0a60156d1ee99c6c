/*
 * Manages per-room rule rows and reads the threshold-based special values used by real-time draws.
 * initLotteryRule takes a station's room list and creates or retitles each room through the room
 * service. It then checks every non-blank rule name against the default rules for that room's toy
 * type and inserts or updates the room's rule row. getSpecialParamValue parses a pipe-separated
 * rule value whose first segment is a bet threshold, and returns a later segment only when the bet
 * is above that threshold. Paging, lookup and the null-ignoring merge in mod follow the same
 * pattern as the other lottery services.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.api.ApiUtil;
import com.brineno.datacenter.admin.api.model.rule.RoomJson;
import com.brineno.datacenter.admin.api.model.rule.RuleJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRoom;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRule;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRuleDefault;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryRuleMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRoomService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleDefaultService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryTypeService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.tool.core.model.SystemException;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 彩票房间规则表（有几个房间，就有几条数据） 接口实现
 */
@Slf4j
@Service("lotteryruleService")
@Transactional(rollbackFor = Exception.class)
public class LotteryRuleServiceImpl extends ServiceImpl<LotteryRuleMapper, LotteryRule> implements LotteryRuleService {

    /**
     * These three services are set by the constructor; initLotteryRule uses them to validate the
     * lottery type, to find or create rooms and to look up the default rule for each parameter
     * name.
     */
    private LotteryTypeService lotteryTypeService;
    private LotteryRoomService lotteryRoomService;
    private LotteryRuleDefaultService lotteryRuleDefaultService;


    @Override
    @Transactional(readOnly = true)
    public IPage<LotteryRule> page(Page<LotteryRule> page, BaseDTO params) {
        // Only sort keys that match a snake_case entity column reach orderBy; unknown keys are
        // dropped without error.
        String[] sortColumns = params.getSort().stream().map(CharSequenceUtil::toUnderlineCase)
                .filter(sortableColumns(LotteryRule.class)::contains).toArray(String[]::new);
        return SqlUtil.likeAll(LotteryRule.class, query(), params.getText())
                .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
                .page(page);
    }

    private static Set<String> sortableColumns(Class<?> entityClass) {
        return Arrays.stream(ReflectUtil.getFields(entityClass))
                .filter(f -> !Modifier.isStatic(f.getModifiers()))
                .map(f -> CharSequenceUtil.toUnderlineCase(f.getName()))
                .collect(Collectors.toSet());
    }

    @Override
    public boolean mod(LotteryRule lotteryrule) {
        LotteryRule oldLotteryRule = super.getById(lotteryrule.getId());
        if (oldLotteryRule == null) {
            // A missing id is rejected, so mod only ever updates existing rows.
            throw new SystemException("玩法规则不存在");
        }
        //将所有的空属性不覆盖
        BeanUtil.copyProperties(lotteryrule, oldLotteryRule, CopyOptions.create().ignoreNullValue());
        return super.updateById(oldLotteryRule);
    }

    @Override
    public boolean add(LotteryRule lotteryrule) {
        return super.save(lotteryrule);
    }

    @Override
    public boolean del(Serializable id) {
        return super.removeById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryRule getOne(Serializable id) {
        return super.getById(id);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryRule getOneByRoomAndParamName(Integer lotteryRoomId,String paramName){
        QueryWrapper<LotteryRule> qw = new QueryWrapper<>();
        qw.lambda().eq(LotteryRule::getParamName,paramName)
                .eq(LotteryRule::getLotteryRoomId,lotteryRoomId);
        // With false, several matching rows yield the first one instead of an exception;
        // getSpecialParamValue treats the null result as "the room has no such rule".
        return super.getOne(qw,false);
    }

    /**
     * 获取指定房间下相应的规则参数
     * 此方法专门为基于大小盘的实时开奖规则服务
     */
    private BigDecimal getSpecialParamValue(Integer lotteryRoomId,String paramName,BigDecimal betMoney,int current){
        LotteryRule lotteryRule = getOneByRoomAndParamName(lotteryRoomId,paramName);
        //判断是否有规则参数，如果计算器规则没有参数或是只有一个参数，则说明没有启用特殊规则
        if(lotteryRule == null
                || StringUtils.isBlank(lotteryRule.getParamValues())
                || !lotteryRule.getParamValues().contains("|")){
            // Null is returned when the room has no rule with this name, when the value is blank,
            // or when it holds a single setting with no pipe.
            return null;
        }
        // The second argument is a set of separator characters, so each pipe or backslash splits
        // the value and empty tokens are dropped: "100|5|8" gives [100, 5, 8].
        String[] sa = StringUtils.split(lotteryRule.getParamValues(), "\\|");
        // If the value has fewer segments than the requested position, such as "100|5" asked for
        // position 3, there is nothing to read, so the method returns null.
        if(sa.length < current){
            return null;
        }

        // current counts from 1 and the array from 0, so position 2 reads sa[1].
        int index = current - 1;
        //如果投注金额小于等于阀值的最大值，则不返回特殊规则的固定值
        //如果配置项是-1，则表示永远都使用自变量的值，不使用规则中设置的值
        //切记：特殊规则盈利值的临界值是开放性的，即‘大于’，而不是‘大于等于’
        if(betMoney.compareTo(new BigDecimal(sa[0])) <= 0
                || "-1".equals(sa[index])){
            // Example with "100|5|8" and current 2: a bet of 100 returns null because the
            // threshold is exclusive, and a bet of 100.01 passes on to return 5. A non-numeric
            // first segment makes new BigDecimal throw NumberFormatException.
            return null;
        }
        // The selected segment is parsed as a BigDecimal; a non-numeric segment throws
        // NumberFormatException here.
        return new BigDecimal(sa[index]);
    }

    /**
     * 获取指定房间号下的指定参数的阈值端点下的值
     * 此方法专门为基于大小盘的实时开奖规则服务
     * @param betMoney 需要判断当前投注金额会落到哪个阈值中
     */
    @Override
    @Transactional(readOnly = true)
    public BigDecimal getSpecialParamValue(Integer lotteryRoomId,String paramName,BigDecimal betMoney){
        // Reads position 2, the first value after the threshold.
        return getSpecialParamValue(lotteryRoomId,paramName,betMoney,2);
    }

    /**
     * 获取指定房间号下的指定参数的阈值端点下的值
     * 此方法专门为基于大小盘的实时开奖规则服务
     * @param betMoney 需要判断当前投注金额会落到哪个阈值中
     */
    @Override
    @Transactional(readOnly = true)
    public BigDecimal getSpecialParamValue2(Integer lotteryRoomId,String paramName,BigDecimal betMoney){
        // Reads position 3, the second value after the threshold; a value with only two segments
        // always gives null here.
        return getSpecialParamValue(lotteryRoomId,paramName,betMoney,3);
    }

    @Override
    @Transactional(readOnly = true)
    public LotteryRule getOne(String paramName, Integer roomId) {
        // Uses the same condition as getOneByRoomAndParamName with the arguments in the other
        // order; initLotteryRule calls this to find an existing rule before it chooses between
        // insert and update.
        QueryWrapper<LotteryRule> qw = new QueryWrapper<>();
        qw.lambda().eq(LotteryRule::getParamName,paramName)
                .eq(LotteryRule::getLotteryRoomId,roomId);
        return getOne(qw,false);
    }

    /**
     * 初始化彩票规则
     */
    @Override
    public void initLotteryRule(LotteryStation lotteryStation, List<RoomJson> ruleJsonList) {
        // Rooms are handled in list order, and the first invalid entry throws. Because the class
        // is transactional with rollbackFor Exception, that failure also rolls back rooms and
        // rules already written earlier in the same call.
        for (RoomJson roomJson : ruleJsonList) {
            String roomKey = roomJson.getRoomKey();
            //房间名称
            String roomTitle = roomJson.getRoomTitle();
            //彩种
            Integer lotteryTypeId = roomJson.getLotteryType();
            //彩种类型，1：快彩 2：慢彩
            Integer toyType = roomJson.getToyType();
            if (roomKey == null || roomTitle == null
                    || lotteryTypeId == null || toyType == null) {
                // Any missing key, title, lottery type or toy type stops the whole import with
                // error code 111.
                throw new SystemException(ApiUtil.getErrorCode("111"));
            }
            LotteryType lotteryType = lotteryTypeService.getOne(lotteryTypeId);
            //没有这个彩种
            if (lotteryType == null) {
                // The lottery type is checked before the toy type, so an entry that fails both
                // checks reports 108.
                throw new SystemException(ApiUtil.getErrorCode("108"));
            }
            //toytype必须为快彩或是慢彩
            if(toyType != 1 && toyType != 2){
                // Only 1 and 2 pass; for example, 0 or 3 fails with code 109.
                throw new SystemException(ApiUtil.getErrorCode("109"));
            }
            //判断这个房间号是否存在，不存在，就创建一个房间号
            LotteryRoom lotteryRoom = lotteryRoomService.getLotteryRoom(roomKey, lotteryTypeId, lotteryStation.getId(), toyType);
            if (lotteryRoom == null) {
                // New rooms start with status 1 and take their station, lottery type and toy type
                // from the input.
                lotteryRoom = new LotteryRoom();
                lotteryRoom.setRoomTitle(roomTitle);
                lotteryRoom.setCreateTime(new Date());
                lotteryRoom.setStatus(1);
                lotteryRoom.setRoomKey(roomKey);
                lotteryRoom.setStationId(lotteryStation.getId());
                lotteryRoom.setToyType(toyType);
                lotteryRoom.setLotteryTypeId(lotteryType.getId());
                lotteryRoomService.save(lotteryRoom);
            } else {
                //有则更新
                lotteryRoom.setRoomTitle(roomTitle);
                // An existing room keeps its status and other columns; only its title is replaced.
                lotteryRoomService.updateById(lotteryRoom);
            }
            List<RuleJson> ruleList = roomJson.getRule();
            // An empty rule list leaves the room with no rule changes.
            for (RuleJson rule : ruleList) {
                //规则参数名
                String paramName = rule.getParamName() != null ? rule.getParamName() : "";
                //规则参数值
                String paramValues = rule.getParamValues() != null ? rule.getParamValues() : "";
                // Entries whose name or value is null or blank are skipped without error, so they
                // can neither create nor clear a rule.
                if (StringUtils.isNotBlank(paramName) && StringUtils.isNotBlank(paramValues)) {
                    //校验规则参数名是否存在
                    LotteryRuleDefault lotteryRuleDefault = lotteryRuleDefaultService.getOne(paramName, toyType);
                    if (lotteryRuleDefault == null) {
                        throw new SystemException("110-'".concat(paramName).concat("'")
                                .concat("对应的规则类型不存在"));
                    } else {
                        // The rule is looked up by name inside the room just found or created, so
                        // sending the same room again updates values in place instead of adding
                        // rows.
                        LotteryRule lotteryRule = getOne(paramName, lotteryRoom.getId());
                        if (lotteryRule == null) {
                            lotteryRule = new LotteryRule();
                            lotteryRule.setLotteryRoomId(lotteryRoom.getId());
                            lotteryRule.setParamName(paramName);
                            lotteryRule.setParamValues(paramValues);
                            // ruleRegular is copied from the default rule only when the rule is
                            // created; the update branch changes paramValues alone.
                            lotteryRule.setRuleRegular(lotteryRuleDefault.getRuleRegular());
                            save(lotteryRule);
                        }else {
                            //有则更新
                            lotteryRule.setParamValues(paramValues);
                            updateById(lotteryRule);
                        }
                    }
                }
            }
        }
    }

    /**
     * The three collaborating services are injected through the constructor.
     */
    public LotteryRuleServiceImpl(LotteryTypeService lotteryTypeService, LotteryRoomService lotteryRoomService, LotteryRuleDefaultService lotteryRuleDefaultService) {
        this.lotteryTypeService = lotteryTypeService;
        this.lotteryRoomService = lotteryRoomService;
        this.lotteryRuleDefaultService = lotteryRuleDefaultService;
    }

}
