package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An invoice of a care plan (careplanId), stored under the server's id; amounts and dates are
 * kept as the text the server sends.
 */
public class Bills extends RealmObject {

    /**
     * The primary key, so Realm holds at most one bill per server id.
     */
    @PrimaryKey
    private int id;
    private long careplanId;
    private String invoiceNo;
    private String invoicePeriodFrom;
    private String invoicePeriodTo;
    private String invoiceAmount;
    private String caseCharges;
    private String invoiceDate;
    private String status;

    /**
     * Realm needs a public no-argument constructor to create its own instances.
     */
    public Bills() {
    }

    /**
     * Builds a bill from a server JSON object; every key read here must be present.
     */
    public Bills(JsonObject jsonObject) {
        // get returns null for an absent key, so each missing key throws a NullPointerException. A
        // key present with JSON null throws as well, when read as a number or string.
        id = jsonObject.get("id").getAsInt();
        careplanId = jsonObject.get("careplan_id").getAsLong();
        invoiceNo = jsonObject.get("invoice_no").getAsString();
        invoicePeriodFrom = jsonObject.get("invoice_period_from").getAsString();
        invoicePeriodTo = jsonObject.get("invoice_period_to").getAsString();
        // getAsString on a JSON number gives its text, so 1200.50 is kept as "1200.50".
        invoiceAmount = jsonObject.get("invoice_amount").getAsString();
        caseCharges = jsonObject.get("case_charges").getAsString();
        invoiceDate = jsonObject.get("invoice_date").getAsString();
        status = jsonObject.get("status").getAsString();
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoicePeriodFrom() {
        return invoicePeriodFrom;
    }

    public String getInvoicePeriodTo() {
        return invoicePeriodTo;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getStatus() {
        return status;
    }
}
