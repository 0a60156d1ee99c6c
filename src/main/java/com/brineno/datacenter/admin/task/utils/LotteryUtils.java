/*
 * Turns raw draw digits into derived attributes and keeps running statistics for lottery periods.
 * makeLotteryDTO parses the open content, sums the digits and derives big/small, odd/even,
 * extreme, triple/pair/straight, critical and fan. fillProperties copies these onto a drawn
 * LotteryPeriods record (status 3), and generateStat then builds miss-streak counters from that
 * record and the previous stat. processForecast and processForbidden score random picks against
 * the same record, and the type id selects the digit count and the range of sums.
 */
package com.brineno.datacenter.admin.task.utils;

import com.brineno.datacenter.admin.module.lottery.dto.LotteryDTO;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForbidden;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateForecast;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryCalculateStat;
import com.brineno.datacenter.admin.module.lottery.entity.LotteryPeriods;
import com.tengjiao.tool.core.model.SystemException;

import java.security.SecureRandom;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class LotteryUtils {
    /**
     * Unknown ids, including 6, give an empty string; a null id throws NullPointerException when
     * the switch unboxes it.
     */
    public static String lotteryName(Integer lotteryTypeId) {
        switch (lotteryTypeId) {
            case 1:
                return "北京28";
            case 2:
                return "加拿大28";
            case 3:
                return "幸运飞艇";
            case 4:
                return "北京赛车";
            case 5:
                return "重庆时时彩";
            case 7:
                return "新加坡";
            case 8:
                return "新西兰";
            case 9:
                return "极品飞车";
            default:
                return "";
        }
    }

    /**
     * Returns the number of distinct sums a type can produce, numberCount*9+1. Three digits give
     * sums 0..27 (28), five digits give 0..45 (46), and every other type, like ten digits, gives
     * 0..90 (91).
     */
    public static int singleCount(Integer lotteryType) {
        switch (lotteryType) {
            case 1:
            case 2:
            case 7:
            case 8:
                return 28;
            case 5:
                return 46;
            default:
                return 91;
        }
    }

    /**
     * Every type not listed as 3 or 5 digits is treated as 10, matching the default of
     * singleCount, which generateStat uses alongside it.
     */
    public static int numberCount(Integer lotteryType) {
        switch (lotteryType) {
            case 1:
            case 2:
            case 7:
            case 8:
                return 3;
            case 5:
                return 5;
            default:
                return 10;
        }
    }

    /**
     * Integer division sets the cut. With 3 digits 27/2=13, so sums 14..27 are big and 0..13 are
     * small; with 10 digits the cut is 45.
     */
    public static String dx(int numberCount , int lotteryOpenNumber) {
        /**
         * 和值大于 numberCount*9/2 为大，否则为小。
         */
        return lotteryOpenNumber > (numberCount*9/2) ? "大" : "小";
    }

    /**
     * Odd sums give 单 and even sums give 双. Sums here are never negative, so % 2 is 0 or 1.
     */
    public static String ds(int lotteryOpenNumber) {
        return lotteryOpenNumber % 2 == 1 ? "单" : "双";
    }

    /**
     * The middle range returns null, not an empty string. With 3 digits, sums 0..5 are extremely
     * small, 22..27 are extremely large, and 6..21 are neither.
     */
    public static String extreme(int numberCount,int lotteryOpenNumber) {
        /* 和值小于 2*numberCount 为极小，大于 7*numberCount 为极大
         */
        if(lotteryOpenNumber < 2*numberCount) {
            return "极小";
        }
        if(lotteryOpenNumber > (numberCount*9) - (numberCount*2)) {
            return "极大";
        }

        return null;
    }

    /**
     * Three equal digits give 豹子, exactly two equal digits reach the final else and give 对子, and
     * three distinct digits that are consecutive in any order give 顺子; anything else gives null.
     * Example: 3,5,4 passes the first straight test, since 3+5=2*4 and |3-5|=2.
     */
    public static String bds(int num1, int num2, int num3) {
        if (num1 == num2 && num2 == num3) {
            return "豹子";
        } else if (num1 != num2 && num2 != num3 && num1 != num3) {
            boolean dzFlg =
                ((num1 + num2) == 2 * num3) && ((Math.abs(num1 - num2)) == 2) ||
                ((num1 + num3) == 2 * num2) && ((Math.abs(num1 - num3)) == 2) ||
                ((num2 + num3) == 2 * num1) && ((Math.abs(num2 - num3)) == 2);
            if(dzFlg){
                return "顺子";
            } else {
                return null;
            }
        } else {
            return "对子";
        }
    }

    /**
     * 和值处于中间值时为临界；中间值有两个时，两个都算临界。
     */
    public static Boolean critical(int numberCount,int lotteryOpenNumber) {
        Boolean critical = null;
        // numberCount*9+1 counts the possible sums, and when it is even there are two middle sums.
        // With 3 digits 28 is even, so 13 and 14 are critical; with 10 digits 91 is odd, so only
        // 45 is.
        if( ((numberCount*9)+1)%2 == 0) {
            if (lotteryOpenNumber == (((numberCount*9)+1)/2)-1 ||
                    lotteryOpenNumber == (((numberCount*9)+1)/2)) {
                critical = true;
            } else {
                critical = false;
            }
        } else {
             critical = lotteryOpenNumber == ((numberCount*9)+1)/2;
        }

        return critical;
    }

    /**
     * Content is split on commas or plus signs, e.g. "3,5,4" or "03+05+04". The piece count must
     * equal the type's digit count and each digit must be 0..9, else SystemException; a
     * non-numeric piece throws NumberFormatException. Sum, dx, ds and critical are set for every
     * type, the other attributes only for three-digit types.
     */
    public static LotteryDTO makeLotteryDTO(String lotteryDataSource, Integer lotteryType, String lotteryPeriods, String lotteryOpenContent, Date lotteryOpenTime){
        LotteryDTO lotteryDTO = new LotteryDTO(lotteryDataSource, lotteryType, lotteryPeriods, lotteryOpenContent, lotteryOpenTime);

        int nc = numberCount(lotteryType);

        String[] sa = lotteryOpenContent.split(",|\\+");
        if (sa.length != nc) {
            throw new SystemException("开jiang内容无效，类型[" + lotteryType + "]，开jiang内容[" + lotteryOpenContent + "]");
        }

        int lotteryOpenNumber = 0;
        int numberArray[] = new int[nc];
        for(int i=0; i<nc; i++) {
            numberArray[i] = Integer.parseInt(sa[i]);
            if(numberArray[i] > 9 || numberArray[i] < 0){
                throw new SystemException("开jiang内容无效，类型[" + lotteryType + "]，开jiang内容[" + lotteryOpenContent + "]");
            }
            lotteryOpenNumber += numberArray[i];
        }
        lotteryDTO.setLotteryOpenNumber(lotteryOpenNumber);

        String dx = dx(nc,lotteryOpenNumber);
        String ds = ds(lotteryOpenNumber);
        lotteryDTO.setDx(dx);
        lotteryDTO.setDs(ds);

        if( nc == 3 ) {
            // Content not in the form "dd+dd+dd" is rewritten in it, e.g. "1,2,3" and "01,02,03"
            // become "01+02+03". The show text and fan(String) rely on it.
            if (!lotteryOpenContent.matches("\\d\\d\\+\\d\\d\\+\\d\\d")) {
                StringBuilder openContentBuf = new StringBuilder(8);
                for (int i = 0; i < numberArray.length; i++) {
                    openContentBuf.append(String.format("%02d", numberArray[i])).append('+');
                }
                String openContentFormatted = openContentBuf.deleteCharAt(openContentBuf.length() - 1).toString();
                lotteryDTO.setLotteryOpenContent(openContentFormatted);
            }

            // The last two digits form one number: for 3,5,4 that is 54, and 54%4=2 gives fan 2.
            int ftTotalNumber = numberArray[1] * 10 + numberArray[2];
            int ftOpenNumber = fan(ftTotalNumber);
            lotteryDTO.setFtTotalNumber(ftTotalNumber);
            lotteryDTO.setFtOpenNumber(ftOpenNumber);

            String extreme = extreme(nc,lotteryOpenNumber);
            lotteryDTO.setExtreme(extreme);


            String bds = bds(numberArray[0], numberArray[1], numberArray[2]);
            lotteryDTO.setBds(bds);

            // For 3,5,4 the text becomes "03+05+04=12(小双、顺子)", since extreme is null for 12. The
            // content is read back from the DTO, so any reformatted form is the one used.
            StringBuilder lotteryShowContentBuf = new StringBuilder(30);
            lotteryShowContentBuf.append(lotteryDTO.getLotteryOpenContent()).append('=').append(String.format("%02d", lotteryOpenNumber));
            lotteryShowContentBuf.append('(');
            lotteryShowContentBuf.append(dx).append(ds);
            if(StringUtils.isNotBlank(extreme)){
                lotteryShowContentBuf.append('、').append(extreme);
            }
            if(StringUtils.isNotBlank(bds)){
                lotteryShowContentBuf.append('、').append(bds);
            }
            lotteryShowContentBuf.append(')');
            lotteryDTO.setLotteryShowContent(lotteryShowContentBuf.toString());
        } else {
            // Other types keep the raw content as display text and get no extreme, bds or fan
            // values.
            lotteryDTO.setLotteryShowContent(lotteryOpenContent);
        }

        // In the 3,5,4 example the sum 12 is neither 13 nor 14, so critical is false.
        lotteryDTO.setCritical(critical(nc,lotteryOpenNumber));

        return lotteryDTO;
    }

    /**
     * 往抓取的期数中填充状态参数
     */
    public static void fillProperties(LotteryPeriods result, LotteryDTO lotteryDTO){
        // A null record, or one whose status is not 3, is left untouched.
        if(result == null){
            return;
        }
        if(result.getLotteryStatus() != 3){
            return;
        }
        int lorstSum = lotteryDTO.getLotteryOpenNumber();
        Boolean lorstBigsmall = lotteryDTO.getDx().equals("大");
        Boolean lorstEvenodd = lotteryDTO.getDs().equals("单");

        // Extreme is coded 0 for none, 1 for 极大 and 2 for 极小; generateStat reads these codes back.
        Integer lorstExtrflg = StringUtils.isBlank(lotteryDTO.getExtreme())?0: (lotteryDTO.getExtreme().equals("极大")?1:2);

        Boolean lorstCrtclflg = lotteryDTO.getCritical();

        result.setLorstSum(lorstSum);
        result.setLorstBigsmall(lorstBigsmall);
        result.setLorstEvenodd(lorstEvenodd);
        result.setLorstExtrflg(lorstExtrflg);
        result.setLorstCrtclflg(lorstCrtclflg);
    }

    /**
     * 根据最近一期的期数信息，实时统计结果
     */
    public static LotteryCalculateStat generateStat(LotteryPeriods record, String bds, LotteryCalculateStat lastStat){
        // Type, period and result flag are set before the status check, so an undrawn record still
        // yields a stat, just without counters.
        LotteryCalculateStat stat = new LotteryCalculateStat();
        stat.setLoTyp(record.getLotteryTypeId());
        stat.setLoPrd(record.getLotteryPeriods());
        stat.setLorstFlg(record.getLotteryStatus() == 3);
        stat.setCrtTm(new Date());


        if(record == null || record.getLotteryStatus() != 3){
            return stat;
        }

        // These fields are unboxed, so a drawn record must already carry them, as fillProperties
        // sets them.
        boolean bigsmall = record.getLorstBigsmall();
        boolean evenodd = record.getLorstEvenodd();
        int extrFlg = record.getLorstExtrflg();
        int lastLosttBigeven = 0;
        int lastLosttBigodd = 0;
        int lastLosttSmalleven = 0;
        int lastLosttSmallodd = 0;
        int lastLosttExtrbig = 0;
        int lastLosttExtrsmall = 0;

        int lastLosttStraight = 0;
        int lastLosttParis = 0;
        int lastLosttSames = 0;
        String lastLosttSingle = null;
        //上一期的状态信息转换为int
        if(lastStat !=null){
            // Missing counters count as 0, so when lastStat is null every counter that is not hit
            // starts at 1.
            lastLosttBigeven = lastStat.getLosttBigeven() == null?0:  lastStat.getLosttBigeven();
            lastLosttBigodd = lastStat.getLosttBigodd() == null?0:  lastStat.getLosttBigodd();
            lastLosttSmalleven = lastStat.getLosttSmalleven() == null?0:  lastStat.getLosttSmalleven();
            lastLosttSmallodd = lastStat.getLosttSmallodd() == null?0:  lastStat.getLosttSmallodd();
            lastLosttExtrbig = lastStat.getLosttExtrbig() == null?0:  lastStat.getLosttExtrbig();
            lastLosttExtrsmall = lastStat.getLosttExtrsmall() == null?0:  lastStat.getLosttExtrsmall();

            lastLosttStraight = lastStat.getLosttStraight() == null?0:  lastStat.getLosttStraight();
            lastLosttParis = lastStat.getLosttParis() == null?0:  lastStat.getLosttParis();
            lastLosttSames = lastStat.getLosttSames() == null?0:  lastStat.getLosttSames();
            lastLosttSingle = lastStat.getLosttSingle();
        }
        // Each counter is the number of consecutive periods without its outcome: a hit resets it
        // to 0, and a miss adds one to the previous value. Example: a big odd draw with previous
        // bigodd 4 and bigeven 2 gives bigodd 0 and bigeven 3.
        stat.setLosttBigeven(bigsmall&&evenodd?0:lastLosttBigeven+1);
        stat.setLosttBigodd(bigsmall&&!evenodd?0:lastLosttBigodd+1);
        stat.setLosttSmalleven(!bigsmall&&evenodd?0:lastLosttSmalleven+1);
        stat.setLosttSmallodd(!bigsmall&&!evenodd?0:lastLosttSmallodd+1);
        stat.setLosttExtrbig(extrFlg==1?0:lastLosttExtrbig+1);
        stat.setLosttExtrsmall(extrFlg==2?0:lastLosttExtrsmall+1);
        // Triple, pair and straight counters are set only for three-digit types. A null bds falls
        // to the default branch, so all three counters grow.
        if(LotteryUtils.numberCount(record.getLotteryTypeId()) == 3){
            switch (bds!=null?bds:""){
                case "豹子":
                    stat.setLosttSames(0);
                    stat.setLosttParis(lastLosttParis+1);
                    stat.setLosttStraight(lastLosttStraight+1);
                    break;
                case "对子":
                    stat.setLosttSames(lastLosttSames+1);
                    stat.setLosttParis(0);
                    stat.setLosttStraight(lastLosttStraight+1);
                    break;
                case "顺子":
                    stat.setLosttSames(lastLosttSames+1);
                    stat.setLosttParis(lastLosttParis+1);
                    stat.setLosttStraight(0);
                    break;
                default:
                    stat.setLosttSames(lastLosttSames+1);
                    stat.setLosttParis(lastLosttParis+1);
                    stat.setLosttStraight(lastLosttStraight+1);
                    break;
            }
        }

        int count = singleCount(record.getLotteryTypeId());

        String[] singleArr = null;
        // With no previous string, the hit sum gets 0 and every other sum gets 1. Otherwise each
        // miss count is parsed from the previous string and incremented, or reset to 0 for the hit
        // sum.
        if(StringUtils.isBlank(lastLosttSingle)){
            singleArr = new String[count];
            // 格式：和值:遗漏期数，以|分隔
            for(int i=0; i<count; i++){
                singleArr[i] = i +":"+(record.getLorstSum() == i?0:1);
            };
            stat.setLosttSingle(StringUtils.join(singleArr,'|'));
        } else {
            singleArr = lastLosttSingle.split("\\|");
            for(int i=0; i<count; i++){
                // Entries are matched by position, not by the number before the colon, so the
                // previous string needs at least count entries in sum order. Example: with sum 12,
                // "12:3" becomes "12:0" and "13:5" becomes "13:6".
                singleArr[i] = i +":"+(record.getLorstSum() == i?0:Integer.parseInt(singleArr[i].split(":")[1])+1);
            };
            stat.setLosttSingle(StringUtils.join(singleArr,'|'));
        }

        return stat;
    }

    /**
     * Makes an unscored forecast with random big/small and odd/even picks. It targets the next
     * period when the record is drawn and the record's own period otherwise; nextPrd gives null
     * for types other than 1, 2, 7 and 8.
     */
    private static LotteryCalculateForecast generateForecast(LotteryPeriods record){
        LotteryCalculateForecast forecast = new LotteryCalculateForecast();
        forecast.setLoTyp(record.getLotteryTypeId());
        forecast.setLorstFlg(false);
        forecast.setLofrcstFlg(0);
        forecast.setCrtTm(new Date());
        if(record.getLotteryStatus() == 3){
            forecast.setLoPrd(LotteryUtils.nextPrd(record.getLotteryTypeId(), record.getLotteryPeriods()));
        } else {
            forecast.setLoPrd(record.getLotteryPeriods());
        }
        // 乱生成
        SecureRandom random = new SecureRandom();
        forecast.setLofrcstBigsmall(random.nextBoolean());
        forecast.setLofrcstEvenodd(random.nextBoolean());

        return forecast;
    }
    /**
     * A forecast is created when none is passed, then scored only if the record is drawn;
     * otherwise null is returned. Scoring stamps the forecast with the record's own period and
     * sum. LofrcstFlg becomes 1 when both picks match the result and 2 otherwise.
     */
    public static LotteryCalculateForecast processForecast(LotteryPeriods record, LotteryCalculateForecast forecast){
        if(forecast == null){
            forecast = generateForecast(record);
        }
        if(record.getLotteryStatus() != 3){
            return null;
        }

        forecast.setLoTyp(record.getLotteryTypeId());
        forecast.setLoPrd(record.getLotteryPeriods());
        forecast.setLorstFlg(record.getLotteryStatus() == 3);
        forecast.setLorstSum(record.getLorstSum());

        // 两个预测都正确才是对
        forecast.setLofrcstFlg( record.getLorstBigsmall().equals( forecast.getLofrcstBigsmall() )  &&
                                record.getLorstEvenodd().equals( forecast.getLofrcstEvenodd() ) ? 1 : 2 );

        return forecast;
    }

    /**
     * Makes random big/small and odd/even picks. If both equal the given bigsmall and evenodd
     * pair, the odd/even pick is flipped, so the returned pair never matches that pair exactly.
     */
    private static LotteryCalculateForbidden generateForbidden(LotteryPeriods record, Boolean bigsmall, Boolean evenodd){
        LotteryCalculateForbidden fbdn = new LotteryCalculateForbidden();
        fbdn.setLoTyp(record.getLotteryTypeId());
        fbdn.setLorstFlg(false);
        fbdn.setLofbdnFlg(0);
        fbdn.setCrtTm(new Date());
        if(record.getLotteryStatus() == 3){
            fbdn.setLoPrd(LotteryUtils.nextPrd(record.getLotteryTypeId(), record.getLotteryPeriods()));
        } else {
            fbdn.setLoPrd(record.getLotteryPeriods());
        }
        // 乱生成
        SecureRandom random = new SecureRandom();
        Boolean fb1 = random.nextBoolean();
        Boolean fb2 = random.nextBoolean();
        if(fb1.equals(bigsmall)&&fb2.equals(evenodd)){
            fb2 = !fb2;
        }
        fbdn.setLofbdnBigsmall(fb1);
        fbdn.setLofbdnEvenodd(fb2);

        return fbdn;
    }

    /**
     * Follows the same flow as processForecast with the flags inverted: LofbdnFlg is 2 when the
     * draw matches both forbidden picks and 1 otherwise, including when only one pick matches.
     */
    public static LotteryCalculateForbidden processForbidden(LotteryPeriods record, LotteryCalculateForbidden forbidden, Boolean bigsmall, Boolean evenodd){
        if(forbidden == null){
            forbidden = generateForbidden(record, bigsmall, evenodd);
        }
        if(record.getLotteryStatus() != 3){
            return null;
        }

        forbidden.setLoTyp(record.getLotteryTypeId());
        forbidden.setLoPrd(record.getLotteryPeriods());
        forbidden.setLorstFlg(record.getLotteryStatus() == 3);
        forbidden.setLorstSum(record.getLorstSum());
        // 大小和单双都与禁选相同才算错
        forbidden.setLofbdnFlg( record.getLorstBigsmall().equals( forbidden.getLofbdnBigsmall() ) &&
                record.getLorstEvenodd().equals( forbidden.getLofbdnEvenodd() ) ? 2 : 1 );
        return forbidden;
    }
    /**
     * 计算下一期期数
     */
    public static String nextPrd(int lotteryType, String prd){

        long lPrd = Long.parseLong(prd);
        // For types 1, 2, 7 and 8 the next period is the number plus one, e.g. "1000" becomes
        // "1001"; any other type gives null.
        switch (lotteryType){
            case 1:
            case 2:
            case 7:
            case 8:
                return (++lPrd)+"";
        }

        return null;
    }

    /**
     * 取第二、三个号码按 num2*10+num3 组成数字，对4取余数，这就是那个“番”数值。
     * 如果余数是0，则番数是4.
     * @param lotteryOpenContent 以+分隔的开jiang内容
     */
    public static int fan(String lotteryOpenContent) {
        // Expects plus-separated content with at least three parts, the form makeLotteryDTO writes
        // for three-digit types. For example, "03+05+04" gives 54%4=2.
        String[] sa = lotteryOpenContent.split("\\+");
        int num2 = Integer.parseInt(sa[1]);
        int num3 = Integer.parseInt(sa[2]);
        int fan = (num2*10+num3)%4;
        return fan != 0? fan:4;
    }

    public static int fan(int num2, int num3) {
        int fan = (num2*10+num3)%4;
        return fan != 0? fan:4;
    }

    /**
     * The argument is num2*10+num3 already combined. A multiple of 4, such as 52, gives 4 rather
     * than 0.
     */
    public static int fan(int ftTotalNum) {
        int fan = ftTotalNum%4;
        return fan != 0? fan:4;
    }

    public static void main(String[] args){
        SecureRandom random = new SecureRandom();

        System.out.println(random.nextBoolean());
        System.out.println(random.nextBoolean());

        System.out.println(new Boolean(true).equals(new Boolean(true)));

        String s = "1:2|3:4";
        String[] arr = s.split("\\|");
        for(String s1 :arr){
            System.out.println(s1.split(":")[1]);
        }

        // Prints false, true, true, false, since with three digits only the sums 13 and 14 are
        // critical.
        System.out.println(critical(3,12));
        System.out.println(critical(3,13));
        System.out.println(critical(3,14));
        System.out.println(critical(3,15));
    }
}
