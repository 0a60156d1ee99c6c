/*
 * Manages lottery bet orders: paged listing with column-checked sorting, basic create, update and
 * delete, intake of orders submitted for a station, and scoring of an order against a drawn
 * period. submitOrder validates each OrderJson against the lottery type, room, period and a
 * bet-content regex. It then creates the order with status 1, or overwrites the stake and content
 * of an existing order with the same code in that station. calculateOrder later takes such a
 * status-1 order and the period's results and splits the bet content into items. It matches each
 * item against the Constants patterns for the room's toy type and sums stake times odds looked up
 * through LotteryRuleService. Public methods run in a transaction per call, read-only for the
 * queries.
 */
package com.brineno.datacenter.admin.module.lottery.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brineno.datacenter.admin.Constants;
import com.brineno.datacenter.admin.api.ApiUtil;
import com.brineno.datacenter.admin.api.model.rule.OrderJson;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryNumberConfig;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryOrder;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRoom;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryRule;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryStation;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryType;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryOrderMapper;
import com.brineno.datacenter.admin.module.lottery.mapper.LotteryPeriodsMapper;
import com.brineno.datacenter.admin.module.lottery.service.LotteryNumberConfigService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryOrderService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRoomService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryRuleService;
import com.brineno.datacenter.admin.module.lottery.service.LotteryTypeService;
import com.tengjiao.part.mybatisplus.BaseDTO;
import com.tengjiao.part.mybatisplus.SqlUtil;
import com.tengjiao.tool.core.model.SystemException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("lotteryorderService")
@AllArgsConstructor
@Transactional(rollbackFor = Exception.class)
public class LotteryOrderServiceImpl extends ServiceImpl<LotteryOrderMapper, LotteryOrder> implements LotteryOrderService {
  private static final Logger log = LoggerFactory.getLogger(LotteryOrderServiceImpl.class);
  @Autowired
  private LotteryRoomService lotteryRoomService;
  @Autowired
  private LotteryNumberConfigService lotteryNumberConfigService;
  @Autowired
  private LotteryRuleService lotteryRuleService;
  @Autowired
  private LotteryTypeService lotteryTypeService;
  @Autowired
  private LotteryPeriodsMapper lotteryPeriodsMapper;

  /**
   * Returns one page of orders filtered by the free text in params.getText() through
   * SqlUtil.likeAll, ordered in the params.isAsc() direction when usable sort columns remain.
   */
  @Override
  @Transactional(readOnly = true)
  public IPage<LotteryOrder> page(Page<LotteryOrder> page, BaseDTO params) {
    // Sort names arrive in camelCase and are turned into snake_case, e.g. createTime becomes
    // create_time. A name is kept only if isOrderColumn finds it among the mapped columns, so only
    // real column names reach ORDER BY. When none survive, the orderBy condition is false and the
    // page is unordered.
    String[] sortColumns = params.getSort().stream().map(CharSequenceUtil::toUnderlineCase).filter(this::isOrderColumn).toArray(String[]::new);
    return SqlUtil.likeAll(LotteryOrder.class, query(), params.getText())
       .orderBy(sortColumns.length > 0, params.isAsc(), sortColumns)
       .page(page);
  }

  /**
   * Accepts a column only if it equals, ignoring case, the primary key column or a mapped field
   * column of LotteryOrder. A null column or an unregistered entity (null TableInfo) yields false.
   */
  private boolean isOrderColumn(String column) {
    TableInfo tableInfo = TableInfoHelper.getTableInfo(LotteryOrder.class);
    if (tableInfo == null || column == null) {
      return false;
    }
    if (column.equalsIgnoreCase(tableInfo.getKeyColumn())) {
      return true;
    }
    return tableInfo.getFieldList().stream().anyMatch(field -> column.equalsIgnoreCase(field.getColumn()));
  }

  /**
   * Partial update: loads the stored row and copies onto it only the non-null properties of the
   * argument, so a null field in the request leaves the stored value unchanged. The merged row is
   * then written by id.
   */
  @Override
  public boolean mod(LotteryOrder lotteryorder) {
    LotteryOrder oldLotteryOrder = super.getById(lotteryorder.getId());
    BeanUtil.copyProperties(lotteryorder, oldLotteryOrder, CopyOptions.create().ignoreNullValue());
    return super.updateById(oldLotteryOrder);
  }

  @Override
  public boolean add(LotteryOrder lotteryorder) {
    return super.save(lotteryorder);
  }

  @Override
  public boolean del(Serializable id) {
    return super.removeById(id);
  }

  @Override
  @Transactional(readOnly = true)
  public LotteryOrder getOne(Serializable id) {
    return super.getById(id);
  }

  /**
   * Returns the total payout for one order given its drawn period. The sum is zero for a null
   * order, for a status other than 1, or when no item wins. Each bet item is scored on its own,
   * and a win is stake times odds rounded to whole units.
   */
  @Override
  @Transactional(readOnly = true)
  public BigDecimal calculateOrder(LotteryOrder lotteryOrder, LotteryPeriods lotteryPeriods) {
    BigDecimal totalWinMoney = BigDecimal.ZERO;
    if (lotteryOrder != null && lotteryOrder.getStatus() == 1) {
      // A leading 改 and spaces around '=' are dropped, then items split on every separator submitOrder accepts
      String[] betContentArr = lotteryOrder.getBetContent().replaceFirst("^\\s*改", "").replaceAll("\\s*=\\s*", "=").split("[ \\f\\n\\r\\t\\v\\|,、，]+");
      for (int i = 0; i < betContentArr.length; i++) {
        String betContent = betContentArr[i];
        // The room is looked up by the order's room id, and its toy type picks which patterns
        // apply; toy types other than 1 and 2 add nothing.
        LotteryRoom lotteryRoom = lotteryRoomService.getOne(lotteryOrder.getLotteryRoomId());
        Integer lotteryRoomId = lotteryRoom.getId();
        switch (lotteryRoom.getToyType()) {
          case 1: {
            // Each match of the combination pattern gives a rule name (group 1) and a stake (group
            // 2). The config row for this toy type and drawn open number lists winning rule names
            // separated by ':'. getOne with false returns the first row instead of throwing when
            // several rows match, and with no row no combination bet wins.
            Pattern p = Pattern.compile(Constants.ORDER_ZUHE_REGEX);
            Matcher m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              BigDecimal winMoney = BigDecimal.ZERO;
              BigDecimal paramValues = BigDecimal.ZERO;
              LambdaQueryWrapper<LotteryNumberConfig> lqw = new LambdaQueryWrapper<>();
              lqw.eq(LotteryNumberConfig::getToyType, lotteryRoom.getToyType())
                  .eq(LotteryNumberConfig::getCode, lotteryPeriods.getLotteryOpenNumber());
              LotteryNumberConfig lotteryNumberConfig = lotteryNumberConfigService.getOne(lqw, false);
              if (lotteryNumberConfig != null) {
                String[] groupCollectionArray = lotteryNumberConfig.getGroupCollection().split(":");
                // A rule wins if it is one of those names, or if it is 顺子, 豹子 or 对子 and the same
                // word appears in the period's show content.
                if (Arrays.asList(groupCollectionArray).contains(rule) ||
                    (lotteryPeriods.getLotteryShowContent().contains("顺子") && "顺子".equals(rule)) ||
                    (lotteryPeriods.getLotteryShowContent().contains("豹子") && "豹子".equals(rule)) ||
                    (lotteryPeriods.getLotteryShowContent().contains("对子") && "对子".equals(rule))) {
                    // Base odds come from the room's rule of the same name. A missing rule or
                    // blank value leaves the odds at zero, which pays nothing unless a special
                    // value below replaces it.
                    LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, rule);
                    String paramValuesTemp = (lotteryRule != null) ? lotteryRule.getParamValues() : null;
                    if (StringUtils.isNotBlank(paramValuesTemp))
                      paramValues = new BigDecimal(paramValuesTemp);

                    // Special odds override the base odds when the open number is 13 or 14
                    BigDecimal tmpParamValues = null;
                    // Each special lookup is given the stake and replaces the odds only when it
                    // returns non-null, so the last non-null result in the sequence wins. Single
                    // bets use getSpecialParamValue for all six keys. Two-character combinations
                    // use getSpecialParamValue2 for the three total-bet keys.
                    if (lotteryPeriods.getLotteryOpenNumber().equals(13) || lotteryPeriods.getLotteryOpenNumber().equals(14)) {
                      if (Arrays.asList("大|小|单|双".split("\\|")).contains(rule)) {
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，大小单双特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，大小单双特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，大小单双特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，总注特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，总注特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，总注特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                      } else if (Arrays.asList("大单|小单|大双|小双".split("\\|")).contains(rule)) {
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，组合特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，组合特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开1314时，组合特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue2(lotteryRoomId, "开1314时，总注特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue2(lotteryRoomId, "开1314时，总注特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue2(lotteryRoomId, "开1314时，总注特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                      }
                    }
                    // This block runs after the 13/14 block, so when both apply its non-null
                    // values take precedence.
                    if (lotteryPeriods.getLotteryShowContent().contains("顺子") ||
                        lotteryPeriods.getLotteryShowContent().contains("豹子") ||
                        lotteryPeriods.getLotteryShowContent().contains("对子")) {
                      if (Arrays.asList("大|小|单|双".split("\\|")).contains(rule)) {
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开顺豹对时，总注特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开顺豹对时，总注特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开顺豹对时，总注特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                      } else if (Arrays.asList("大单|小单|大双|小双".split("\\|")).contains(rule)) {
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开顺豹对时，总注特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开顺豹对时，总注特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue(lotteryRoomId, "开顺豹对时，总注特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue2(lotteryRoomId, "开顺豹对时，总注特殊情况一", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue2(lotteryRoomId, "开顺豹对时，总注特殊情况二", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                        tmpParamValues = lotteryRuleService.getSpecialParamValue2(lotteryRoomId, "开顺豹对时，总注特殊情况三", lotteryOrder.getBetMoney());
                        paramValues = (tmpParamValues != null) ? tmpParamValues : paramValues;
                      }
                    }

                    // Odds must be positive to pay. For example, a stake of 10 at odds 1.95 gives
                    // 19.5, which is rounded half-up to 20 and added to the total. A non-numeric
                    // stake string makes new BigDecimal throw NumberFormatException.
                    if (paramValues != null && paramValues.compareTo(BigDecimal.ZERO) > 0) {
                      winMoney = (new BigDecimal(money)).multiply(paramValues);
                      winMoney = winMoney.setScale(0, RoundingMode.HALF_UP);
                      totalWinMoney = totalWinMoney.add(winMoney);
                    }
                }
              }
            }
            // The special-number pattern takes its stake from group 3. A rule wins only if it is
            // listed in the config row from findLotteryNumberConfig, with no 顺子/豹子/对子 fallback and
            // no special odds.
            p = Pattern.compile(Constants.ORDER_TEMA_REGEX);
            m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(3);
              BigDecimal winMoney = BigDecimal.ZERO;
              BigDecimal paramValues = BigDecimal.ZERO;
              LotteryNumberConfig lotteryNumberConfig = lotteryNumberConfigService.findLotteryNumberConfig(lotteryRoom.getToyType(), lotteryPeriods.getLotteryOpenNumber());
              if (lotteryNumberConfig != null) {
                String[] groupCollectionArray = lotteryNumberConfig.getGroupCollection().split(":");
                if (Arrays.asList(groupCollectionArray).contains(rule)) {
                  LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, rule);
                  if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                    paramValues = new BigDecimal(lotteryRule.getParamValues());
                  }
                  if (paramValues != null && paramValues.compareTo(BigDecimal.ZERO) > 0) {
                    winMoney = (new BigDecimal(money)).multiply(paramValues);
                    winMoney = winMoney.setScale(0, RoundingMode.HALF_UP);
                    totalWinMoney = totalWinMoney.add(winMoney);
                  }
                }
              }
            }
            break;
          }
          // For toy type 2, the odds and stake are shared by all six pattern loops and overwritten
          // by each match that sets them. One payout per bet item is computed at the end from
          // whatever was set last, each check comparing against the period's ftOpenNumber.
          case 2: {
            BigDecimal paramValues = BigDecimal.ZERO;
            BigDecimal winMoney = BigDecimal.ZERO;
            BigDecimal betMoney = BigDecimal.ZERO;
            Pattern p = Pattern.compile(Constants.ORDER_FAN_REGEX);
            Matcher m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              // Pays the 番 odds only when the whole rule, read as an integer, equals the drawn
              // number; a non-numeric rule throws NumberFormatException.
              if (lotteryPeriods.getFtOpenNumber().equals(Integer.valueOf(rule))) {
                LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, "番");
                if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                  paramValues = new BigDecimal(lotteryRule.getParamValues());
                  betMoney = new BigDecimal(money);
                }
              }
            }
            p = Pattern.compile(Constants.ORDER_NIAN_REGEX);
            m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              // The digits at positions 0 and 2 are compared. A hit on the first pays the 念 odds.
              // A hit on the second sets odds 1, so only the stake comes back: a 50 stake returns
              // 50.
              Integer number1 = Integer.valueOf(rule.substring(0, 1));
              Integer number2 = Integer.valueOf(rule.substring(2, 3));
              if (lotteryPeriods.getFtOpenNumber().equals(number1)) {
                LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, "念");
                if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                  paramValues = new BigDecimal(lotteryRule.getParamValues());
                  betMoney = new BigDecimal(money);
                }
              } else if (lotteryPeriods.getFtOpenNumber().equals(number2)) {
                paramValues = BigDecimal.ONE;
                betMoney = new BigDecimal(money);
              }
            }
            p = Pattern.compile(Constants.ORDER_JIAO_REGEX);
            m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              // Pays the 角 odds when either of the first two digits equals the drawn number.
              Integer number1 = Integer.valueOf(rule.substring(0, 1));
              Integer number2 = Integer.valueOf(rule.substring(1, 2));
              if (lotteryPeriods.getFtOpenNumber().equals(number1) || lotteryPeriods.getFtOpenNumber().equals(number2)) {
                LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, "角");
                if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                  paramValues = new BigDecimal(lotteryRule.getParamValues());
                  betMoney = new BigDecimal(money);
                }
              }
            }
            p = Pattern.compile(Constants.ORDER_SANMEN_REGEX);
            m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              // Works like the 角 case but over three digits, with the 三门 odds.
              Integer number1 = Integer.valueOf(rule.substring(0, 1));
              Integer number2 = Integer.valueOf(rule.substring(1, 2));
              Integer number3 = Integer.valueOf(rule.substring(2, 3));
              if (lotteryPeriods.getFtOpenNumber().equals(number1) || lotteryPeriods.getFtOpenNumber().equals(number2) || lotteryPeriods.getFtOpenNumber().equals(number3)) {
                LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, "三门");
                if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                  paramValues = new BigDecimal(lotteryRule.getParamValues());
                  betMoney = new BigDecimal(money);
                }
              }
            }
            p = Pattern.compile(Constants.ORDER_ZHENGTANG_REGEX);
            m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              // A hit on the digit at position 0 pays the 正堂 odds. A hit on position 2 sets odds
              // 0, so nothing is paid, and any other draw sets odds 1, returning the stake.
              Integer number1 = Integer.valueOf(rule.substring(0, 1));
              Integer number2 = Integer.valueOf(rule.substring(2, 3));
              if (lotteryPeriods.getFtOpenNumber().equals(number1)) {
                LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, "正堂");
                if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                  paramValues = new BigDecimal(lotteryRule.getParamValues());
                  betMoney = new BigDecimal(money);
                }
              } else if (lotteryPeriods.getFtOpenNumber().equals(number2)) {
                paramValues = BigDecimal.ZERO;
                betMoney = new BigDecimal(money);
              } else {
                paramValues = BigDecimal.ONE;
                betMoney = new BigDecimal(money);
              }
            }
            p = Pattern.compile(Constants.ORDER_ERMENLIAO_REGEX);
            m = p.matcher(betContent);
            while (m.find()) {
              String rule = m.group(1);
              String money = m.group(2);
              // Digits at positions 0 and 1 pay the 二门寮 odds. The digit at position 3 sets odds 0
              // for no payout, and any other draw returns the stake at odds 1.
              Integer number1 = Integer.valueOf(rule.substring(0, 1));
              Integer number2 = Integer.valueOf(rule.substring(1, 2));
              Integer number3 = Integer.valueOf(rule.substring(3, 4));
              if (lotteryPeriods.getFtOpenNumber().equals(number1) || lotteryPeriods.getFtOpenNumber().equals(number2)) {
                LotteryRule lotteryRule = lotteryRuleService.getOneByRoomAndParamName(lotteryRoomId, "二门寮");
                if (lotteryRule != null && StringUtils.isNotBlank(lotteryRule.getParamValues())) {
                  paramValues = new BigDecimal(lotteryRule.getParamValues());
                  betMoney = new BigDecimal(money);
                }
              } else if (lotteryPeriods.getFtOpenNumber().equals(number3)) {
                paramValues = BigDecimal.ZERO;
                betMoney = new BigDecimal(money);
              } else {
                paramValues = BigDecimal.ONE;
                betMoney = new BigDecimal(money);
              }
            }
            // For example, a last-set stake of 100 at odds 2.95 gives 295. Zero odds, including
            // the starting value when no pattern matched, add nothing.
            if (paramValues != null && paramValues.compareTo(BigDecimal.ZERO) > 0) {
              winMoney = betMoney.multiply(paramValues);
              winMoney = winMoney.setScale(0, RoundingMode.HALF_UP);
              totalWinMoney = totalWinMoney.add(winMoney);
            }
            break;
          }
          default:
            break;
        }
      }
    }
    return totalWinMoney;
  }

  /**
   * Orders are validated and stored one at a time, and the first failing check throws a
   * SystemException with a code from ApiUtil.getErrorCode. When the call goes through the Spring
   * proxy, the class-level transaction then rolls back orders already saved from the same list.
   */
  @Override
  public void submitOrder(LotteryStation lotteryStation, List<OrderJson> orderJsonList) {
    for (OrderJson orderJson: orderJsonList) {
      String orderCode = orderJson.getOrderCode();
      String nickname = orderJson.getNickname();
      String betMoney = orderJson.getBetMoney();
      String betContent = orderJson.getBetContent();
      String lotteryPeriod = orderJson.getLotteryPeriod();
      Integer lotteryTypeId = orderJson.getLotteryType();
      Integer toyType = orderJson.getToyType();
      String roomKey = orderJson.getRoomKey();

      // Codes by check: 111 for any missing field, 108 for an unknown lottery type, 109 for a toy
      // type other than 1 or 2, and 112 for no matching room in this station. 113 means the period
      // is not found for the type or is in status 3, and 114 means the bet content fails the toy
      // type's validation regex.
      if (orderCode == null || nickname == null || betMoney == null || betContent == null
          || lotteryPeriod == null || lotteryTypeId == null || toyType == null || roomKey == null)
        throw new SystemException(ApiUtil.getErrorCode("111"));
      LotteryType lotteryType = lotteryTypeService.getOne(lotteryTypeId);
      if (lotteryType == null)
        throw new SystemException(ApiUtil.getErrorCode("108"));
      if (toyType != 1 && toyType != 2)
        throw new SystemException(ApiUtil.getErrorCode("109"));
      LotteryRoom lotteryRoom = lotteryRoomService.getLotteryRoom(roomKey, lotteryTypeId, lotteryStation.getId(), toyType);
      if (lotteryRoom == null)
        throw new SystemException(ApiUtil.getErrorCode("112"));
      LambdaQueryWrapper<LotteryPeriods> lqw = new LambdaQueryWrapper<>();
      lqw.eq(LotteryPeriods::getLotteryTypeId, lotteryTypeId).eq(LotteryPeriods::getLotteryPeriods, lotteryPeriod);
      LotteryPeriods lotteryPeriods = lotteryPeriodsMapper.selectOne(lqw);
      if (lotteryPeriods == null || lotteryPeriods.getLotteryStatus() == 3)
        throw new SystemException(ApiUtil.getErrorCode("113"));
      String orderValidateRegex = null;
      // Toy type has already been limited to 1 or 2 above, so the regex is never left null.
      switch (toyType) {
        case 1:
          orderValidateRegex = Constants.ORDER_VALIDATE_REGEX;
          break;
        case 2:
          orderValidateRegex = Constants.ORDER_VALIDATE_REGEX_FT;
          break;
      }

      // find() only needs the pattern to occur somewhere in the bet content, not to cover all of
      // it.
      Pattern p = Pattern.compile(orderValidateRegex);
      Matcher m = p.matcher(betContent);
      if (!m.find())
        throw new SystemException(ApiUtil.getErrorCode("114"));
      // Order codes are matched only within rooms of this station. A new order starts at status 1,
      // the only status calculateOrder scores. A non-numeric betMoney string throws
      // NumberFormatException here rather than a SystemException.
      LotteryOrder lotteryOrder = getOne(orderCode, lotteryStation.getId());
      if (lotteryOrder == null) {
        lotteryOrder = new LotteryOrder();
        lotteryOrder.setOrderCode(orderCode);
        lotteryOrder.setNickname(nickname);
        lotteryOrder.setLotteryPeriods(lotteryPeriod);
        lotteryOrder.setBetMoney(new BigDecimal(betMoney));
        lotteryOrder.setBetContent(betContent);
        lotteryOrder.setStatus(1);
        lotteryOrder.setLotteryRoomId(lotteryRoom.getId());
        lotteryOrder.setLotteryTypeId(lotteryType.getId());
        lotteryOrder.setCreateTime(new Date());
        save(lotteryOrder);
      } else {
        // A resubmitted code replaces only the stake, content and create time; nickname, room,
        // type, period and status keep their stored values.
        lotteryOrder.setBetMoney(new BigDecimal(betMoney));
        lotteryOrder.setBetContent(betContent);
        lotteryOrder.setCreateTime(new Date());
        updateById(lotteryOrder);
      }
    }
  }

  /**
   * Finds an order by code, limited by raw SQL appended with last() to rooms whose station_id
   * equals stationId. When several rows match, the first is returned instead of an exception.
   */
  @Override
  @Transactional(readOnly = true)
  public LotteryOrder getOne(String orderCode, Integer stationId) {
    LambdaQueryWrapper<LotteryOrder> lqw = new LambdaQueryWrapper<>();
    lqw.eq(LotteryOrder::getOrderCode, orderCode).last("and lottery_room_id in (select id from lottery_room where station_id=" + stationId + ")");
    return getOne(lqw, false);
  }
}
