/*
 * Declares accessor pairs for a bill's fields. Unlike most records here, id is an int rather than
 * a long. The invoice period bounds, amount, case charges, invoice date and status are all
 * strings, so number or date handling is left to the caller.
 */
package io.realm;

public interface BillsRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public long realmGet$careplanId();
    public void realmSet$careplanId(long value);
    public String realmGet$invoiceNo();
    public void realmSet$invoiceNo(String value);
    public String realmGet$invoicePeriodFrom();
    public void realmSet$invoicePeriodFrom(String value);
    public String realmGet$invoicePeriodTo();
    public void realmSet$invoicePeriodTo(String value);
    public String realmGet$invoiceAmount();
    public void realmSet$invoiceAmount(String value);
    public String realmGet$caseCharges();
    public void realmSet$caseCharges(String value);
    public String realmGet$invoiceDate();
    public void realmSet$invoiceDate(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
}
