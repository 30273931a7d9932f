/*
 * Pairs a column name with the sort directions it allows.
 */
package org.renbetix.common.db.member;

/**
 * <b>方 法 名：</b>：SQL-排序许可<br>
 * <b>功能说明：</b>：可排序的字段及其允许的排序方向<br>
 */
public class SqlOE {
    public enum Option {
        /**
         * both allows asc and desc.
         */
        asc, desc, both
    }

    public String column;
    public Option option;

    public SqlOE(String column, Option option) {
        this.column = column;
        this.option = option;
    }
}
