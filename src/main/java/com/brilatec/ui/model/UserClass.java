/*
 * Three membership levels. fromString scans the constants in declaration order and matches the
 * name ignoring case, so "golden" gives GOLDEN.
 */
package com.brilatec.ui.model;

/**
 * 会员等级：钻石、黄金、白银。
 */
public enum UserClass {
    DIAMOND, GOLDEN, SILVER;

    /**
     * 按名称取等级，不分大小写；没有对应等级（包括 null）时返回 null。
     */
    public static UserClass fromString(String name) {
        for (UserClass userClass : values()) {
            if (userClass.name().equalsIgnoreCase(name)) {
                return userClass;
            }
        }
        return null;
    }
}
