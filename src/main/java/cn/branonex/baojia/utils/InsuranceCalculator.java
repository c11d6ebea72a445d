/*
 * Computes a car-purchase quote from a few vehicle inputs. Purchase tax, the compulsory premium,
 * the displacement fee and a fixed fee make up the base total; commercial coverages chosen into a
 * set are priced and summed; a monthly loan payment is derived from the price. Callers set price,
 * displacement, age and plate locality first, since the getters read those fields and they default
 * to zero and false. Rate tables are built-in defaults that setRateTables can replace. Null option
 * arguments fall back to defaults, while values outside the fixed option lists throw
 * IllegalArgumentException.
 */
package cn.branonex.baojia.utils;

import java.util.HashSet;
import java.util.Set;

public class InsuranceCalculator {

    // 保险类型枚举
    public enum CoverageType {
        /**
         * Only ten constants have a case in calculateTotalPremium; the first three and the four
         * bundle names add nothing to that total if they are selected.
         */
        GOU_ZHI_SHUI,
        JIAO_QIANG_XIAN,
        CHE_CHUAN_SHI_YONG_SHUI,
        WHOLE_INSURANCE, // 全险
        ECONOMY_INSURANCE, // 经济险
        BASIC_INSURANCE, // 标准险
        OPTIONAL_INSURANCE, // 自选险
        DI_SAN_ZHE_ZE_REN_XIAN,
        CHE_LIANG_SUN_SHI_XIAN,
        BU_JI_MIAN_PEI_TE_YUE_XIAN,
        QUAN_CHE_DAO_QIANG_XIAN,
        BO_LI_DAN_DU_PO_SUI_XIAN,
        ZI_RAN_SUN_SHI_XIAN,
        SHE_SHUI_XIAN,
        CHE_SHEN_HUA_HEN_XIAN,
        SI_JI_ZUO_WEI_ZE_REN_XIAN,
        CHENG_KE_ZUO_WEI_ZE_REN_XIAN
    }

    // 保险额度选项
    private static final int[] QUOTA_OPTIONS = {2000, 5000, 10000, 20000};
    /**
     * The five amounts accepted by getDriverSeatPremium and getPassengerSeatPremium, and also the
     * sums those methods multiply by a rate; QUOTA_OPTIONS lists the four scratch amounts in the
     * same order as the rows of scratchPremiums.
     */
    private static final int[] PASSENGER_QUOTA_OPTIONS = {10000, 20000, 30000, 40000, 50000};


    /**
     * Until set, price is 0, displacement 0.0 falls in the lowest fee band, age is 0 and
     * isLocalPlate is false, so every plate-dependent getter uses its non-local entry.
     */
    private int vehiclePrice;      // 新车购置价

    private float displacement;    // 排量(升)
    private int vehicleAge;
    private boolean isLocalPlate;  // 是否本地牌照
    /**
     * Holds each coverage at most once; order does not matter because calculateTotalPremium only
     * sums.
     */
    private Set<CoverageType> selectedCoverages; // 已选险种

    // 费率表
    private float[] taxRates = {0.042735042735042735f, 0.08547008547008547f};
    /**
     * Index 0 is used when isLocalPlate is true and index 1 otherwise; the damage, seat, driver
     * and passenger tables use the same convention.
     */
    private int[] compulsoryPremiums = {950, 1100}; // 本地/外地
    /**
     * Seven bands read by getDisplacementFee, with inclusive upper bounds of 1.0, 1.6, 2.0, 2.5,
     * 3.0 and 4.0 litres, then everything above.
     */
    private int[] displacementFees = {300, 420, 480, 900, 1920, 3480, 5280};

    /**
     * Rows follow the quota cases of getThirdPartyPremium from 50000 to 1000000; column 0 is read
     * for local plates and column 1 otherwise.
     */
    private int[][] thirdPartyPremiums = {
            {710, 659, 659}, // 5万
            {1026, 928, 928}, // 10万
            {1169, 1048, 1048}, // 15万
            {1270, 1131, 1131}, // 20万
            {1434, 1266, 1266}, // 30万
            {1721, 1507, 1507}, // 50万
            {2242, 1963, 1963} // 100万
    };// 车辆第三者责任保险费
    private float[] damageRates = {0.0095f, 0.009f, 0.0095f, 0.0095f}; // 费率
    private int[] damageBases = {285, 342, 342, 357}; // 基础保费

    /**
     * Read by getTheftPremium as price times rate plus base, not by the seat liability getters.
     */
    private float[] seatRates = {0.0049f, 0.0044f, 0.0044f}; // 费率
    private int[] seatBases = {120, 140, 140}; // 基础保费

    /**
     * Read by getGlassPremium: row 0 for vehicles aged 6 or less, row 1 for older ones; column 0
     * for domestic glass, column 1 otherwise.
     */
    private float[][] thiefRates = {{0.0019f, 0.0031f}, {0.0019f, 0.003f}};

    /**
     * Multiplied with the price in getNaturalDisasterPremium.
     */
    private float waterRate = 0.0015f; // 费率
    /**
     * Applied as a fraction of the damage premium in getWaterDamagePremium.
     */
    private float naturalDisasterRate = 0.05f;

    /**
     * Columns are price bands: up to 300000, up to 500000, above 500000.
     */
    private int[][] scratchPremiums = {
            {400, 585, 850},  // 2000额度
            {570, 900, 1100},  // 5000额度
            {760, 1170, 1500},  // 10000额度
            {1140, 1780, 2250}  // 20000额度
    };

    // 车上人员责任险费率
    private float[] driverSeatRates = {0.0042f, 0.004f, 0.004f}; // 驾驶席
    private float[] passengerSeatRates = {0.0027f, 0.0026f, 0.0026f}; // 乘客座

    // 贷款利率
    private float[] loanRates = {0.0631f, 0.064f, 0.064f, 0.0655f, 0.0655f};

    /**
     * 费率配置
     *
     * @param compulsoryPremiums 交强险保费 {本地, 外地}
     * @param displacementFees 排量对应费用 {≤1.0, ≤1.6, ≤2.0, ≤2.5, ≤3.0, ≤4.0, >4.0}
     * @param thirdPartyPremiums 按额度分行, {本地保费, 外地保费}
     * @param damageRates 本地费率, 外地费率
     * @param damageBases 本地基础保费, 外地基础保费
     * @param seatRates 费率
     * @param seatBases 基础保费
     * @param thiefRates 费率
     * @param waterRate 费率
     * @param naturalDisasterRate 百分比
     * @param scratchPremiums {划痕险额度, {车价≤30万保费, 车价≤50万保费, 车价>50万保费}}
     * @param driverSeatRates {本地费率, 外地费率, 外地费率}
     * @param passengerSeatRates {本地费率, 外地费率, 外地费率}
     * @param loanRates 分期贷款利率
     */
    public void setRateTables(int[] compulsoryPremiums,
                              int[] displacementFees,
                              int[][] thirdPartyPremiums,
                              float[] damageRates, int[] damageBases,
                              float[] seatRates, int[] seatBases,
                              float[][] thiefRates,
                              float waterRate, float naturalDisasterRate,
                              int[][] scratchPremiums,
                              float[] driverSeatRates, float[] passengerSeatRates,
                              float[] loanRates) {
        // The arrays are stored by reference, so later edits by the caller change results. Each
        // must have as many entries as the getters index, for example 7 displacement fees, 7
        // third-party rows, 4 scratch rows of 3 and 5 loan rates. The tax rates cannot be replaced
        // here.
        this.compulsoryPremiums = compulsoryPremiums;
        this.displacementFees = displacementFees;
        this.thirdPartyPremiums = thirdPartyPremiums;
        this.damageRates = damageRates;
        this.damageBases = damageBases;
        this.seatRates = seatRates;
        this.seatBases = seatBases;
        this.thiefRates = thiefRates;
        this.waterRate = waterRate;
        this.naturalDisasterRate = naturalDisasterRate;
        this.scratchPremiums = scratchPremiums;
        this.driverSeatRates = driverSeatRates;
        this.passengerSeatRates = passengerSeatRates;
        this.loanRates = loanRates;
    }

    /**
     * The selection starts empty, so calculateTotalPremium returns 0 until a select method or
     * addCoverage is called.
     */
    public InsuranceCalculator() {
        this.selectedCoverages = new HashSet<>();
    }

    /**
     * 设置新车购置价
     */
    public void setVehiclePrice(Integer price) {
        // Unboxing a null argument throws NullPointerException here and in the other three
        // setters.
        this.vehiclePrice = price;
    }

    /**
     * 设置排量
     */
    public void setDisplacement(Float displacement) {
        this.displacement = displacement;
    }

    public void setVehicleAge(Integer age) {
        this.vehicleAge = age;
    }

    /**
     * 设置是否本地牌照
     */
    public void setLocalPlate(Boolean isLocal) {
        this.isLocalPlate = isLocal;
    }

    //region 车辆购置税
    /**
     * 获取车辆购置税
     */
    public int getVehicleTax() {
        // For a price of 117000, a 1.5 L car pays round(117000 × 0.042735…) = 5000 and a 2.0 L car
        // pays 10000; exactly 1.6 still takes the lower rate.
        if (displacement <= 1.6f) {
            // 1.6L及以下：价格÷（1+17%）×5%
            return Math.round(vehiclePrice * taxRates[0]);
        } else {
            // 1.6L以上：价格÷（1+17%）×10%
            return Math.round(vehiclePrice * taxRates[1]);
        }
    }
//endregion

    //region 交强险
    /**
     * 获取交强险保费
     */
    public int getCompulsoryPremium() {
        // 交强险
        if (isLocalPlate) {
            return compulsoryPremiums[0];
        } else {
            return compulsoryPremiums[1];
        }
    }
//endregion

    //region 排量设置费

    /**
     * 获取排量设置费
     */
    public int getDisplacementFee() {
        // Bounds are inclusive: 1.6 gives 420, 1.61 gives 480 and 4.5 gives 5280.
        if (displacement <= 1.0f) {
            return displacementFees[0];
        } else if (displacement <= 1.6f) {
            return displacementFees[1];
        } else if (displacement <= 2.0f) {
            return displacementFees[2];
        } else if (displacement <= 2.5f) {
            return displacementFees[3];
        } else if (displacement <= 3.0f) {
            return displacementFees[4];
        } else if (displacement <= 4.0f) {
            return displacementFees[5];
        } else {
            return displacementFees[6];
        }
    }
//endregion

    //region 基础费用
    /**
     * 获取基础费用合计
     */
    public int getTotalBasePremium() {
        // Example: price 117000, 1.5 L, local plate gives 5000 + 950 + 420 + 500 = 6870.
        // Commercial coverages are not part of this total.
        int total = 0;
        total += getVehicleTax();           // 车辆购置税
        total += getCompulsoryPremium();    // 交强险
        total += getDisplacementFee();      // 排量设置费
        total += getFixedFee();          // 固定费用
        return total;
    }
//endregion

    //region 商业保险险种保费
    // 商业保险险种保费计算方法

    /**
     * 选择基础保险
     */
    public void selectBasicCoverages() {
        // Clearing first drops any earlier selection or added coverage; the standard and full
        // methods build on this, giving 3, 5 and 10 coverages.
        selectedCoverages.clear();
        selectedCoverages.add(CoverageType.DI_SAN_ZHE_ZE_REN_XIAN);//第三者责任保险
        selectedCoverages.add(CoverageType.CHE_LIANG_SUN_SHI_XIAN);//车辆损失险
        selectedCoverages.add(CoverageType.BU_JI_MIAN_PEI_TE_YUE_XIAN);//不计免赔特约险
    }

    /**
     * 选择标准保险
     */
    public void selectStandardCoverages() {
        selectBasicCoverages();
        selectedCoverages.add(CoverageType.SI_JI_ZUO_WEI_ZE_REN_XIAN);//司机座位责任险
        selectedCoverages.add(CoverageType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);//乘客座位责任险
    }

    /**
     * 选择全险
     */
    public void selectFullCoverages() {
        selectStandardCoverages();
        selectedCoverages.add(CoverageType.QUAN_CHE_DAO_QIANG_XIAN);//全车盗抢险
        selectedCoverages.add(CoverageType.BO_LI_DAN_DU_PO_SUI_XIAN);//玻璃单独破碎险
        selectedCoverages.add(CoverageType.ZI_RAN_SUN_SHI_XIAN);//自燃损失险
        selectedCoverages.add(CoverageType.SHE_SHUI_XIAN);//涉水险
        selectedCoverages.add(CoverageType.CHE_SHEN_HUA_HEN_XIAN);//车身划痕险
    }

    /**
     * 第三者责任保险费
     * @param quota 赔付额度，为空时按20万计
     */
    public int getThirdPartyPremium(Integer quota) {

        // Example: a null quota with a local plate returns the 200000 row, 1270; a non-local plate
        // gives 1131.
        if (quota == null) {
            quota = 200000;
        }
        switch (quota) {
            case 50000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[0][0];
                } else {
                    return thirdPartyPremiums[0][1];
                }
            case 100000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[1][0];
                } else {
                    return thirdPartyPremiums[1][1];
                }
            case 150000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[2][0];
                } else {
                    return thirdPartyPremiums[2][1];
                }
            case 200000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[3][0];
                } else {
                    return thirdPartyPremiums[3][1];
                }
            case 300000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[4][0];
                } else {
                    return thirdPartyPremiums[4][1];
                }
            case 500000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[5][0];
                } else {
                    return thirdPartyPremiums[5][1];
                }
            case 1000000:
                if (isLocalPlate) {
                    return thirdPartyPremiums[6][0];
                } else {
                    return thirdPartyPremiums[6][1];
                }
            default:
                // Any amount not listed throws. This also aborts getNoDeductiblePremium, and
                // aborts calculateTotalPremium whenever third-party or no-deductible coverage is
                // selected.
                throw new IllegalArgumentException("payment quota is invalid");
        }
    }

    /**
     * 车辆损失险
     */
    public int getDamagePremium() {
        // Example: price 200000 with a local plate gives round(285 + 1900) = 2185; non-local gives
        // 342 + 1800 = 2142.
        if (isLocalPlate) {
            return Math.round(damageBases[0] + vehiclePrice * damageRates[0]);
        } else {
            return Math.round(damageBases[1] + vehiclePrice * damageRates[1]);
        }
    }

    /**
     * 不计免赔特约险：(车辆损失险保费 + 第三者责任险保费) X 20%
     */

    public int getNoDeductiblePremium(Integer quota) {
        // Calls both premium getters, so an invalid quota throws here too. Example: local plate,
        // price 200000, default quota gives (1270 + 2185) × 0.2 = 691.
        return Math.round((getThirdPartyPremium(quota) + getDamagePremium()) * 0.2f);
    }

    /**
     * 全车盗抢险
     */
    public int getTheftPremium() {
        // Example: price 200000 with a local plate gives 980 + 120 = 1100; non-local gives 880 +
        // 140 = 1020.
        if (isLocalPlate) {
            return Math.round(vehiclePrice * seatRates[0] + seatBases[0]);
        } else {
            return Math.round(vehiclePrice * seatRates[1] + seatBases[1]);
        }
    }

    /**
     * 玻璃单独破碎险
     * @param isDomestic 是否国产玻璃，为空时按国产计
     */
    public int getGlassPremium(Boolean isDomestic) {
        if (isDomestic == null) {
            isDomestic = true;
        }

        // Plate locality is not used; age picks the row and glass origin picks the column.
        // Example: price 200000, age 3, domestic gives 380 and imported gives 620; age 7 imported
        // gives 600.
        if (vehicleAge <= 6) {
            if (isDomestic) {
                return Math.round(vehiclePrice * thiefRates[0][0]);
            } else {
                return Math.round(vehiclePrice * thiefRates[0][1]);
            }
        } else {
            if (isDomestic) {
                return Math.round(vehiclePrice * thiefRates[1][0]);
            } else {
                return Math.round(vehiclePrice * thiefRates[1][1]);
            }
        }

    }

    /**
     * 自燃损失险
     */
    public int getNaturalDisasterPremium() {
        // Example: price 200000 gives round(200000 × 0.0015) = 300.
        return Math.round(vehiclePrice * waterRate);
    }

    /**
     * 涉水险
     */
    public int getWaterDamagePremium() {
        // Depends on the damage premium, so it follows plate locality. Example: 2185 × 0.05 =
        // 109.25, rounded to 109.
        return Math.round(getDamagePremium() * naturalDisasterRate);
    }

    /**
     * 添加保险险种
     */
    public void addCoverage(CoverageType coverage) {
        // Adding a coverage already present has no effect, and removing an absent one is likewise
        // a no-op.
        selectedCoverages.add(coverage);
    }

    /**
     * 移除保险险种
     */
    public void removeCoverage(CoverageType coverage) {
        selectedCoverages.remove(coverage);
    }

    /**
     * 计算所有已选险种的总保费
     */
    public int calculateTotalPremium(Integer insuranceQuota, Boolean isDomestic,
                                     Integer scratchPrice, Integer driverPrice, Integer passengerPrice) {
        int premium = 0;

        // Each coverage's getter receives the matching nullable option, so nulls take that
        // getter's default; insuranceQuota feeds both third-party and no-deductible, which keeps
        // them consistent.
        for (CoverageType coverage : selectedCoverages) {
            switch (coverage) {
                case CHE_LIANG_SUN_SHI_XIAN:
                    premium += getDamagePremium();
                    break;
                case BO_LI_DAN_DU_PO_SUI_XIAN:
                    premium += getGlassPremium(isDomestic);
                    break;
                case CHE_SHEN_HUA_HEN_XIAN:
                    premium += getScratchPremium(scratchPrice);
                    break;
                case ZI_RAN_SUN_SHI_XIAN:
                    premium += getNaturalDisasterPremium();
                    break;
                case SI_JI_ZUO_WEI_ZE_REN_XIAN:
                    premium += getDriverSeatPremium(driverPrice);
                    break;
                case CHENG_KE_ZUO_WEI_ZE_REN_XIAN:
                    premium += getPassengerSeatPremium(passengerPrice);
                    break;
                case BU_JI_MIAN_PEI_TE_YUE_XIAN:
                    premium += getNoDeductiblePremium(insuranceQuota);
                    break;
                case QUAN_CHE_DAO_QIANG_XIAN:
                    premium += getTheftPremium();
                    break;
                case SHE_SHUI_XIAN:
                    premium += getWaterDamagePremium();
                    break;
                case DI_SAN_ZHE_ZE_REN_XIAN:
                    premium += getThirdPartyPremium(insuranceQuota);
                    break;
            }
        }

        // Example: after selectBasicCoverages, with a local plate, price 200000 and all options
        // null, the total is 1270 + 2185 + 691 = 4146.
        return premium;
    }

    /**
     * 计算划痕险保费
     * @param scratchCoverage 划痕险额度
     * @return 划痕险保费
     */
    public int getScratchPremium(Integer scratchCoverage) {


        // A null amount prices the 5000 option.
        if (scratchCoverage == null) {
            scratchCoverage = 5000;
        }
        // 2000额度
        if (scratchCoverage == QUOTA_OPTIONS[0]) {
            // Example: price 200000 with the default 5000 amount returns 570; price 400000 returns
            // 900 and price 600000 returns 1100.
            if (vehiclePrice <= 300000) {
                return scratchPremiums[0][0];
            } else if (vehiclePrice <= 500000) {
                return scratchPremiums[0][1];
            } else {
                return scratchPremiums[0][2];
            }
        }

        // 5000额度
        if (scratchCoverage == QUOTA_OPTIONS[1]) {
            if (vehiclePrice <= 300000) {
                return scratchPremiums[1][0];
            } else if (vehiclePrice <= 500000) {
                return scratchPremiums[1][1];
            } else {
                return scratchPremiums[1][2];
            }
        }

        // 10000额度
        if (scratchCoverage == QUOTA_OPTIONS[2]) {
            if (vehiclePrice <= 300000) {
                return scratchPremiums[2][0];
            } else if (vehiclePrice <= 500000) {
                return scratchPremiums[2][1];
            } else {
                return scratchPremiums[2][2];
            }
        }

        // 20000额度
        if (scratchCoverage == QUOTA_OPTIONS[3]) {
            if (vehiclePrice <= 300000) {
                return scratchPremiums[3][0];
            } else if (vehiclePrice <= 500000) {
                return scratchPremiums[3][1];
            } else {
                return scratchPremiums[3][2];
            }
        }

        // Amounts other than 2000, 5000, 10000 and 20000 end here.
        throw new IllegalArgumentException("quota is invalid");
    }

    /**
     * 计算司机座位保费
     * @param driverSeatCoverage 司机座位保额
     * @return 司机座位保费
     */
    public int getDriverSeatPremium(Integer driverSeatCoverage) {

        // A null amount prices the 20000 option.
        if (driverSeatCoverage == null) {
            driverSeatCoverage = 20000;
        }

        // The premium is the chosen amount times the locality rate. Example: the default 20000
        // with a local plate gives round(20000 × 0.0042) = 84; non-local gives 80.
        if (driverSeatCoverage == PASSENGER_QUOTA_OPTIONS[0]) {
            // 1万
            if (isLocalPlate) {
                // 保额 × 本地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[0] * (driverSeatRates[0]));
            } else {
                // 保额 × 外地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[0] * (driverSeatRates[1]));
            }
        }
        if (driverSeatCoverage == PASSENGER_QUOTA_OPTIONS[1]) {
            // 2万
            if (isLocalPlate) {
                // 保额 × 本地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[1] * (driverSeatRates[0]));
            } else {
                // 保额 × 外地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[1] * (driverSeatRates[1]));
            }
        }
        if (driverSeatCoverage == PASSENGER_QUOTA_OPTIONS[2]) {
            // 3万
            if (isLocalPlate) {
                // 保额 × 本地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[2] * (driverSeatRates[0]));
            } else {
                // 保额 × 外地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[2] * (driverSeatRates[1]));
            }
        }
        if (driverSeatCoverage == PASSENGER_QUOTA_OPTIONS[3]) {
            // 4万
            if (isLocalPlate) {
                // 保额 × 本地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[3] * (driverSeatRates[0]));
            } else {
                // 保额 × 外地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[3] * (driverSeatRates[1]));
            }
        }
        if (driverSeatCoverage == PASSENGER_QUOTA_OPTIONS[4]) {
            // 5万
            if (isLocalPlate) {
                // 保额 × 本地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[4] * (driverSeatRates[0]));
            } else {
                // 保额 × 外地费率
                return Math.round(PASSENGER_QUOTA_OPTIONS[4] * (driverSeatRates[1]));
            }
        }

        // Amounts other than the five options throw.
        throw new IllegalArgumentException("quota is invalid");

    }

    /**
     * 计算乘客座位保费
     * @param passengerOption 乘客座位保额
     * @return 乘客座位保费
     */
    public int getPassengerSeatPremium(Integer passengerOption) {
        if (passengerOption == null) {
            passengerOption = 20000;
        }

        // The amount times the locality rate is then multiplied by vehicleAge - 1. Example: 20000
        // with a local plate at age 5 gives 54 × 4 = 216; age 1 gives 0, and the default age 0
        // gives -54.
        if (passengerOption == PASSENGER_QUOTA_OPTIONS[0]) {
            // 1万
            if (isLocalPlate) {
                // 保额 × 本地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[0] * (passengerSeatRates[0])) * (vehicleAge - 1));
            } else {
                // 保额 × 外地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[0] * (passengerSeatRates[1])) * (vehicleAge - 1));
            }
        }
        if (passengerOption == PASSENGER_QUOTA_OPTIONS[1]) {
            // 2万
            if (isLocalPlate) {
                // 保额 × 本地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[1] * (passengerSeatRates[0])) * (vehicleAge - 1));
            } else {
                // 保额 × 外地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[1] * (passengerSeatRates[1])) * (vehicleAge - 1));
            }
        }
        if (passengerOption == PASSENGER_QUOTA_OPTIONS[2]) {
            // 3万
            if (isLocalPlate) {
                // 保额 × 本地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[2] * (passengerSeatRates[0])) * (vehicleAge - 1));
            } else {
                // 保额 × 外地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[2] * (passengerSeatRates[1])) * (vehicleAge - 1));
            }
        }
        if (passengerOption == PASSENGER_QUOTA_OPTIONS[3]) {
            // 4万
            if (isLocalPlate) {
                // 保额 × 本地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[3] * (passengerSeatRates[0])) * (vehicleAge - 1));
            } else {
                // 保额 × 外地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[3] * (passengerSeatRates[1])) * (vehicleAge - 1));
            }
        }
        if (passengerOption == PASSENGER_QUOTA_OPTIONS[4]) {
            // 5万
            if (isLocalPlate) {
                // 保额 × 本地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[4] * (passengerSeatRates[0])) * (vehicleAge - 1));
            } else {
                // 保额 × 外地费率 × (vehicleAge - 1)
                return Math.round((PASSENGER_QUOTA_OPTIONS[4] * (passengerSeatRates[1])) * (vehicleAge - 1));
            }
        }

        throw new IllegalArgumentException("quota is invalid");
    }

    /**
     * 计算每月还款额（等额本息）
     *
     * @param period 分期期数（月），为空时按36期计
     * @param downPaymentRate 首付比例，为空时按30%计
     * @return 月供
     */
    public double calculateMonthlyInstallment(Integer period, Float downPaymentRate) {
        // Null arguments default to 36 months and 30% down; a down rate of 1 finances nothing and
        // yields 0.
        if (period == null) {
            period = 36;
        }
        if (downPaymentRate == null) {
            downPaymentRate = 0.30F;
        }
        // The rate table is indexed by whole years, period / 12 - 1, so 36 months reads index 2
        // (0.064) and 18 months reads index 0. Periods under 12, or of 72 and above, fall outside
        // the five entries and throw ArrayIndexOutOfBoundsException. The annual rate is divided by
        // 12 to give a monthly rate.
        double rate = this.loanRates[(period / 12) - 1] / 12.0;
        double p = Math.pow(rate + 1, period);
        // Level-payment formula applied to the financed part. Example: price 200000 with defaults
        // has principal 140000, monthly rate 0.0053333 and (1 + r)^36 ≈ 1.2111, giving about
        // 4284.5 a month.
        return (this.vehiclePrice * (1 - downPaymentRate)) * rate * p / (p - 1);
    }
//endregion

    /**
     * 固定费用
     * @return 固定费用
     */
    public int getFixedFee() {
        // A constant 500 added into getTotalBasePremium; setRateTables does not change it.
        return 500;
    }

}
