package cn.branonex.baojia.utils;

import java.util.EnumSet;

/**
 * The buy-car calculator's sums (CarExpenseCalculatorActivity): the required taxes and fees, each
 * commercial insurance and the loan's monthly payment, from the car's naked price, seats and
 * exhaust and the insurance tables that the server sends (setInsuranceData). Tables are indexed
 * by car class (0: fewer than six seats, 1: more), rates are in percent.
 */
public class ExpenseCalculator {

    public enum InsuranceType {
        BASIC_INSURANCE, ECONOMY_INSURANCE, WHOLE_INSURANCE, OPTIONAL_INSURANCE,
        DI_SAN_ZHE_ZE_REN_XIAN, CHE_LIANG_SUN_SHI_XIAN, BU_JI_MIAN_PEI_TE_YUE_XIAN,
        QUAN_CHE_DAO_QIANG_XIAN, BO_LI_DAN_DU_PO_SUI_XIAN, ZI_RAN_SUN_SHI_XIAN, SHE_SHUI_XIAN,
        CHE_SHEN_HUA_HEN_XIAN, SI_JI_ZUO_WEI_ZE_REN_XIAN, CHENG_KE_ZUO_WEI_ZE_REN_XIAN
    }

    /** Third-party quotas (yuan) in the order of the server's per-class amounts. */
    private static final int[] THIRD_PARTY_QUOTAS = {50000, 100000, 150000, 200000, 300000, 500000, 1000000};
    /** Scratch quotas (yuan) in the order of the server's per-price amounts. */
    private static final int[] SCRATCH_QUOTAS = {2000, 5000, 10000, 20000};
    /** Exhaust bands (litres) of the vessel-tax and purchase-tax tables. */
    private static final float[] EXHAUST_BANDS = {1.0f, 1.6f, 2.0f, 2.5f, 3.0f, 4.0f};
    private static final int LICENSE_PLATE_FEE = 500;
    private static final double LOAN_ANNUAL_RATE = 0.0475;

    private int nakedPrice;
    private int seatCount;
    private boolean smallCar;
    private float exhaust;
    private final EnumSet<InsuranceType> enabled = EnumSet.noneOf(InsuranceType.class);

    private int[] trafficInsurance = new int[0];
    private int[] useInsurance = new int[0];
    private int[][] responInsurance = new int[0][];
    private float[] damageRate = new float[0];
    private int[] damageInsurance = new int[0];
    private float[] thiefRate = new float[0];
    private int[] thiefInsurance = new int[0];
    private float[][] glassRate = new float[0][];
    private float burnInsurance;
    private float waterInsurance;
    private int[][] scratchInsurance = new int[0][];
    private float[] driverSeatRate = new float[0];
    private float[] passengerSeatRate = new float[0];
    private float[] taxRate = new float[0];

    public void setNakedPrice(int nakedPrice) {
        this.nakedPrice = nakedPrice;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setSmallCar(boolean smallCar) {
        this.smallCar = smallCar;
    }

    public void setExhaust(float exhaust) {
        this.exhaust = exhaust;
    }

    public void setInsuranceData(int[] trafficInsurance, int[] useInsurance, int[][] responInsurance,
                                 float[] damageRate, int[] damageInsurance, float[] thiefRate, int[] thiefInsurance,
                                 float[][] glassRate, float burnInsurance, float waterInsurance, int[][] scratchInsurance,
                                 float[] driverSeatRate, float[] passengerSeatRate, float[] taxRate) {
        this.trafficInsurance = trafficInsurance;
        this.useInsurance = useInsurance;
        this.responInsurance = responInsurance;
        this.damageRate = damageRate;
        this.damageInsurance = damageInsurance;
        this.thiefRate = thiefRate;
        this.thiefInsurance = thiefInsurance;
        this.glassRate = glassRate;
        this.burnInsurance = burnInsurance;
        this.waterInsurance = waterInsurance;
        this.scratchInsurance = scratchInsurance;
        this.driverSeatRate = driverSeatRate;
        this.passengerSeatRate = passengerSeatRate;
        this.taxRate = taxRate;
    }

    public void enableInsurance(InsuranceType type) {
        enabled.add(type);
    }

    public void disableInsurance(InsuranceType type) {
        enabled.remove(type);
    }

    /** Third party, vehicle damage and no-deductible. */
    public void applyBasicPackage() {
        enabled.clear();
        enabled.add(InsuranceType.DI_SAN_ZHE_ZE_REN_XIAN);
        enabled.add(InsuranceType.CHE_LIANG_SUN_SHI_XIAN);
        enabled.add(InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
    }

    /** The basic package and the driver's and passengers' seats. */
    public void applyEconomyPackage() {
        applyBasicPackage();
        enabled.add(InsuranceType.SI_JI_ZUO_WEI_ZE_REN_XIAN);
        enabled.add(InsuranceType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);
    }

    /** Every commercial insurance. */
    public void applyWholePackage() {
        applyEconomyPackage();
        enabled.add(InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);
        enabled.add(InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);
        enabled.add(InsuranceType.ZI_RAN_SUN_SHI_XIAN);
        enabled.add(InsuranceType.SHE_SHUI_XIAN);
        enabled.add(InsuranceType.CHE_SHEN_HUA_HEN_XIAN);
    }

    /** Purchase tax, compulsory insurance, vessel tax and the plate fee. */
    public int getRequiredExpense() {
        return getPurchaseTax() + getCompulsoryInsurance() + getVehicleVesselTax() + getLicensePlateFee();
    }

    /** The naked price less its 13% VAT, times the exhaust band's tax rate (10% without a table). */
    public int getPurchaseTax() {
        float rate = taxRate.length == 0 ? 0.1f : taxRate[Math.min(exhaustBand(), taxRate.length - 1)];
        return Math.round(nakedPrice / 1.13f * rate);
    }

    public int getCompulsoryInsurance() {
        return at(trafficInsurance, carClass());
    }

    public int getVehicleVesselTax() {
        return at(useInsurance, exhaustBand());
    }

    public int getLicensePlateFee() {
        return LICENSE_PLATE_FEE;
    }

    public int getBusinessInsurance(int thirdPartyQuota, boolean glassOption, int scratchQuota,
                                    int driverSeatQuota, int passengerSeatQuota) {
        int sum = 0;
        for (InsuranceType type : enabled) {
            switch (type) {
                case DI_SAN_ZHE_ZE_REN_XIAN:
                    sum += getThirdPartyLiabilityExpense(thirdPartyQuota);
                    break;
                case CHE_LIANG_SUN_SHI_XIAN:
                    sum += getVehicleDamageExpense();
                    break;
                case BU_JI_MIAN_PEI_TE_YUE_XIAN:
                    sum += getNoDeductibleExpense(thirdPartyQuota);
                    break;
                case QUAN_CHE_DAO_QIANG_XIAN:
                    sum += getVehicleTheftExpense();
                    break;
                case BO_LI_DAN_DU_PO_SUI_XIAN:
                    sum += getGlassBreakageExpense(glassOption);
                    break;
                case ZI_RAN_SUN_SHI_XIAN:
                    sum += getSpontaneousCombustionExpense();
                    break;
                case SHE_SHUI_XIAN:
                    sum += getWaterDamageExpense();
                    break;
                case CHE_SHEN_HUA_HEN_XIAN:
                    sum += getScratchExpense(scratchQuota);
                    break;
                case SI_JI_ZUO_WEI_ZE_REN_XIAN:
                    sum += getDriverSeatExpense(driverSeatQuota);
                    break;
                case CHENG_KE_ZUO_WEI_ZE_REN_XIAN:
                    sum += getPassengerSeatExpense(passengerSeatQuota);
                    break;
                default:
                    break;
            }
        }
        return sum;
    }

    public int getThirdPartyLiabilityExpense(int quota) {
        int carClass = carClass();
        return carClass < responInsurance.length ? at(responInsurance[carClass], indexOf(THIRD_PARTY_QUOTAS, quota)) : 0;
    }

    /** The class's base amount and its rate of the naked price. */
    public int getVehicleDamageExpense() {
        return at(damageInsurance, carClass()) + Math.round(nakedPrice * rate(damageRate, carClass()));
    }

    /** 20% of the third-party and vehicle-damage premiums. */
    public int getNoDeductibleExpense(int thirdPartyQuota) {
        return Math.round((getThirdPartyLiabilityExpense(thirdPartyQuota) + getVehicleDamageExpense()) * 0.2f);
    }

    public int getVehicleTheftExpense() {
        return at(thiefInsurance, carClass()) + Math.round(nakedPrice * rate(thiefRate, carClass()));
    }

    /** @param imported the imported-glass rate (else the domestic one) */
    public int getGlassBreakageExpense(boolean imported) {
        int carClass = carClass();
        return carClass < glassRate.length ? Math.round(nakedPrice * rate(glassRate[carClass], imported ? 0 : 1)) : 0;
    }

    public int getSpontaneousCombustionExpense() {
        return Math.round(nakedPrice * burnInsurance / 100);
    }

    /** A share of the vehicle-damage premium. */
    public int getWaterDamageExpense() {
        return Math.round(getVehicleDamageExpense() * waterInsurance / 100);
    }

    /** The amount for the quota in the car's price band (below 300,000, below 500,000, above). */
    public int getScratchExpense(int quota) {
        int band = nakedPrice < 300000 ? 0 : nakedPrice < 500000 ? 1 : 2;
        if (scratchInsurance.length == 0) {
            return 0;
        }
        return at(scratchInsurance[Math.min(band, scratchInsurance.length - 1)], indexOf(SCRATCH_QUOTAS, quota));
    }

    public int getDriverSeatExpense(int quota) {
        return Math.round(quota * rate(driverSeatRate, carClass()));
    }

    /** Every seat but the driver's. */
    public int getPassengerSeatExpense(int quota) {
        return Math.round(quota * rate(passengerSeatRate, carClass()) * Math.max(seatCount - 1, 0));
    }

    /**
     * The loan's equal monthly payment.
     *
     * @param months           repayment term
     * @param downPaymentRatio the share of the naked price paid at once
     */
    public double getMonthlyPayment(int months, float downPaymentRatio) {
        double principal = nakedPrice * (1 - downPaymentRatio);
        double monthlyRate = LOAN_ANNUAL_RATE / 12;
        double growth = Math.pow(1 + monthlyRate, months);
        return principal * monthlyRate * growth / (growth - 1);
    }

    private int carClass() {
        return smallCar ? 0 : 1;
    }

    private int exhaustBand() {
        int band = 0;
        while (band < EXHAUST_BANDS.length && exhaust > EXHAUST_BANDS[band]) {
            band++;
        }
        return band;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }

    private static int at(int[] values, int index) {
        return values.length == 0 ? 0 : values[Math.min(index, values.length - 1)];
    }

    private static float rate(float[] rates, int index) {
        return rates.length == 0 ? 0f : rates[Math.min(index, rates.length - 1)] / 100;
    }
}
