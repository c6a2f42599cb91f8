/*
 * Maps numeric user grades to badge drawables. The official role is -1, and grades 1 to 25 form
 * five tiers of five levels each. Each constant stores its grade and its drawable id.
 */
package com.library.enums;

import com.library.R;

/**
 * 用户角色等级
 */
public enum GradeEnum {
    /**
     * 官方
     */
    sys(-1, R.drawable.fsb_official),
    // 铜
    ba(1, R.drawable.bronze_lva),
    bb(2, R.drawable.bronze_lvb),
    bc(3, R.drawable.bronze_lvc),
    bd(4, R.drawable.bronze_lvd),
    be(5, R.drawable.bronze_lve),
    // 银
    sa(6, R.drawable.silver_lva),
    sb(7, R.drawable.silver_lvb),
    sc(8, R.drawable.silver_lvc),
    sd(9, R.drawable.silver_lvd),
    se(10, R.drawable.silver_lve),
    // 宝石
    ga(11, R.drawable.gemstone_lva),
    gb(12, R.drawable.gemstone_lvb),
    gc(13, R.drawable.gemstone_lvc),
    gd(14, R.drawable.gemstone_lvd),
    ge(15, R.drawable.gemstone_lve),
    // 金
    goa(16, R.drawable.gold_lva),
    gob(17, R.drawable.gold_lvb),
    goc(18, R.drawable.gold_lvc),
    god(19, R.drawable.gold_lvd),
    goe(20, R.drawable.gold_lve),
    // 王
    ka(21, R.drawable.king_lva),
    kb(22, R.drawable.king_lvb),
    kc(23, R.drawable.king_lvc),
    kd(24, R.drawable.king_lvd),
    ke(25, R.drawable.king_lve);

    private int grade;
    private int resId;

    GradeEnum(int grade, int resId) {
        this.grade = grade;
        this.resId = resId;
    }

    public int getGrade() {
        return this.grade;
    }

    public int getResId() {
        return this.resId;
    }

    /**
     * 根据等级获取等级资源id
     */
    public static int getGradeRes(int grade) {
        // Scans every constant in order and compares grade numbers; the first match returns its
        // drawable.
        for (GradeEnum c : GradeEnum.values()) {
            if (grade == c.getGrade()) {
                return c.getResId();
            }
        }
        // Any grade with no constant, such as 0 or 26, falls back to the lowest bronze badge,
        // which belongs to grade 1.
        return ba.getResId();
    }
}
