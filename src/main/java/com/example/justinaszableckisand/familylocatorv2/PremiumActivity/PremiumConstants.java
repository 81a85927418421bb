/*
 * Holds the subscription product ids for seven plans, A through G, each offered as one month, six
 * months and one year, plus the three term strings that end those ids. Code outside the class sees
 * the plan A ids directly and the other plans only through mSkuArray, which lists all 21 ids in a
 * fixed order.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

public class PremiumConstants
{
    public static final String PLAN_A_ONE_MONTH = "plan_a_one_month";
    public static final String PLAN_A_SIX_MONTHS = "plan_a_six_months";
    public static final String PLAN_A_ONE_YEAR = "plan_a_one_year";

    /**
     * Private, so plans B to G are reachable from other classes only by position in mSkuArray.
     */
    private static final String PLAN_B_ONE_MONTH = "plan_b_one_month";
    private static final String PLAN_B_SIX_MONTHS = "plan_b_six_months";
    private static final String PLAN_B_ONE_YEAR = "plan_b_one_year";

    private static final String PLAN_C_ONE_MONTH = "plan_c_one_month";
    private static final String PLAN_C_SIX_MONTHS = "plan_c_six_months";
    private static final String PLAN_C_ONE_YEAR = "plan_c_one_year";

    private static final String PLAN_D_ONE_MONTH = "plan_d_one_month";
    private static final String PLAN_D_SIX_MONTHS = "plan_d_six_months";
    private static final String PLAN_D_ONE_YEAR = "plan_d_one_year";

    private static final String PLAN_E_ONE_MONTH = "plan_e_one_month";
    private static final String PLAN_E_SIX_MONTHS = "plan_e_six_months";
    private static final String PLAN_E_ONE_YEAR = "plan_e_one_year";

    private static final String PLAN_F_ONE_MONTH = "plan_f_one_month";
    private static final String PLAN_F_SIX_MONTHS = "plan_f_six_months";
    private static final String PLAN_F_ONE_YEAR = "plan_f_one_year";

    private static final String PLAN_G_ONE_MONTH = "plan_g_one_month";
    private static final String PLAN_G_SIX_MONTHS = "plan_g_six_months";
    private static final String PLAN_G_ONE_YEAR = "plan_g_one_year";

    private static final String TEST_SUB_ITEM = "test_sub_item";


    /**
     * Each id in mSkuArray ends with exactly one of these three strings, so a matching check on an
     * id tells its term, e.g. "plan_d_six_months" contains SIX_MONTHS_PREFIX.
     */
    public static final String ONE_MONTH_PREFIX = "one_month";
    public static final String SIX_MONTHS_PREFIX = "six_months";
    public static final String ONE_YEAR_PREFIX = "one_year";




    
    /**
     * Grouped by plan, three ids per plan in the order one month, six months, one year, so index /
     * 3 gives the plan and index % 3 the term; e.g. index 7 is 7 / 3 = 2 (plan C) and 7 % 3 = 1
     * (six months), which is PLAN_C_SIX_MONTHS.
     */
    public static String[] mSkuArray = new String[] {
            //  Plan A,
            PLAN_A_ONE_MONTH,
            PLAN_A_SIX_MONTHS,
            PLAN_A_ONE_YEAR,
            //  Plan B
            PLAN_B_ONE_MONTH,
            PLAN_B_SIX_MONTHS,
            PLAN_B_ONE_YEAR,
            //  Plan C
            PLAN_C_ONE_MONTH,
            PLAN_C_SIX_MONTHS,
            PLAN_C_ONE_YEAR,
            //  Plan D
            PLAN_D_ONE_MONTH,
            PLAN_D_SIX_MONTHS,
            PLAN_D_ONE_YEAR,
            //  Plan E
            PLAN_E_ONE_MONTH,
            PLAN_E_SIX_MONTHS,
            PLAN_E_ONE_YEAR,
            //  Plan F
            PLAN_F_ONE_MONTH,
            PLAN_F_SIX_MONTHS,
            PLAN_F_ONE_YEAR,
            //  Plan G
            PLAN_G_ONE_MONTH,
            PLAN_G_SIX_MONTHS,
            PLAN_G_ONE_YEAR
    };
}
