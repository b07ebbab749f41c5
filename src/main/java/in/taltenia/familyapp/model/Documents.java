package in.taltenia.familyapp.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A caregiver's document (caregiverId), stored under the server's id; documentURL is where it
 * can be opened.
 */
public class Documents extends RealmObject {

    /**
     * The primary key, so Realm holds at most one document per server id.
     */
    @PrimaryKey
    private long id;
    private String documentName;
    private String documentURL;
    /**
     * The id of the Caregiver this document belongs to.
     */
    private long caregiverId;

    /**
     * Realm needs a public no-argument constructor to create its own instances.
     */
    public Documents() {
    }

    /**
     * Builds a document from a server JSON object; every key read here must be present.
     */
    public Documents(JsonObject jsonObject) {
        // An absent key makes get return null and throws here, and so does a JSON null value.
        id = jsonObject.get("id").getAsLong();
        documentName = jsonObject.get("document_name").getAsString();
        documentURL = jsonObject.get("document_url").getAsString();
        caregiverId = jsonObject.get("caregiver_id").getAsLong();
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentURL() {
        return documentURL;
    }
}
