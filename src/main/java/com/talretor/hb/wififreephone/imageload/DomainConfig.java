/*
 * Reads server domain settings from the HBSystem table. Each getter passes a column name to
 * queryConfig, which runs a full query over SystemColumns.COLUMNS and reads that column from the
 * first row. Nothing is cached, so each call runs a new query. The three default getters skip the
 * database and return constants from DomainKeys.
 */
package com.talretor.hb.wififreephone.imageload;

import android.database.Cursor;

import alvoVan.max.db.SqlDatabase;
import alvoVan.max.db.SystemColumns;
import alvoVan.max.db.util.DomainKeys;

public class DomainConfig {

    /**
     * One SqlDatabase is made when the class loads and is shared by every getter.
     */
    private static SqlDatabase database = new SqlDatabase();

    /**
     * 注册主服务器域名
     */

    public static String getRegMastDomain() {
        return queryConfig("regMastDomain");
    }

    /**
     * 从 HBSystem 表读取指定列
     */
    private static String queryConfig(String column) {

        // This empty string is returned when the table has no rows or any step throws, so a
        // missing row gives "" and not null.
        String data = "";

        try {
            Cursor cursor = database.query("HBSystem", SystemColumns.COLUMNS,
                    null, null, null, null,
                    null);
            // Only the first row is read and any later rows are ignored. A column name that is not
            // in the cursor makes getColumnIndexOrThrow throw, and the catch turns that into the
            // empty result.
            if (cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return data;
    }

    /**
     * 注册从服务器域名
     */
    public static String getRegSlaveDomain() {
        return queryConfig("regSlaveDomain");
    }

    public static String getVMastDomain() {

        return queryConfig("vMastDomain");
    }

    public static String getVSlaveDomain() {
        return queryConfig("vSlaveDomain");
    }

    public static String getCMastDomain() {
        return queryConfig("cMastDomain");
    }

    public static String getCSlaveDomain() {
        return queryConfig("cSlaveDomain");
    }

    public static String getDMastDomain() {
        return queryConfig("dMastDomain");
    }

    public static String getDSlaveDomain() {
        return queryConfig("dSlaveDomain");
    }

    /**
     * 社交圈主服务器域名
     */
    public static String getSnsMastDomain() {
        return queryConfig("snsMastDomain");
    }

    /**
     * 社交圈从服务器域名
     */
    public static String getSnsSlaveDomain() {
        return queryConfig("snsSlaveDomain");
    }

    /**
     * 获取联系人主服务器域名
     */

    public static String getContactMastDomain() {

        return queryConfig("contactMastDomain");
    }

    /*
     * 获取域名页面
     *
     */
    public static String getDomainPage() {

        return queryConfig("domainPage");
    }

    /**
     * 获取社交圈域名页面
     */
    public static String getSnsDomainPage() {

        return queryConfig("snsDomainPage");
    }

    /**
     * 默认域名-------
     */

    public static String getDefaultDomain() {
        return DomainKeys.DEFAULT_DOMAIN;
    }

    public static String getDefaultSecondDomain() {
        return DomainKeys.DEFAULT_SECOND_DOMAIN;
    }

    public static String getDefaultThirdDomain() {
        return DomainKeys.DEFAULT_THIRD_DOMAIN;
    }

}
