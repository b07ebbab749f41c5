/*
 * Checks that CaseRecord's JSON constructor throws NullPointerException when a key is missing, and
 * that CaseRecord and WorkLog keep ids above the int range as exact longs.
 */
package in.taltenia.familyapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The rules the models' JSON constructors hold for records from the back end. */
public class ModelJsonTest {

    private static JsonObject caseJson() {
        return new JsonParser().parse("{id:5000000001,episode_id:'E1',patient_id:7,case_description:'d',"
                + "medical_conditions:'m',special_instructions:'s',gender_preference:'F',"
                + "language_preference:'en',assessment_date:'2017-03-01',assessment_time:'10:00',"
                + "assessment_notes:'n',status:'Open',created_at:'2017-03-01 10:00:00'}").getAsJsonObject();
    }

    @Test
    public void caseRecordRejectsARecordWithAMissingKey() throws Exception {
        JsonObject json = caseJson();
        // Only status is removed, so the expected NullPointerException comes from that single key.
        // Any other exception type is not caught and fails the test.
        json.remove("status");
        try {
            new CaseRecord(json);
            fail("a record without status was accepted");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void idsBeyondTheIntRangeAreKept() throws Exception {
        // 5000000001 is above Integer.MAX_VALUE (2147483647), so reading the id as an int would
        // change it. The exact long must come back.
        assertEquals(5000000001L, new CaseRecord(caseJson()).getId());
        JsonObject log = new JsonParser().parse("{id:5000000002,case_id:1,worklog_date:'2017-03-01',"
                + "caregiver_id:3,caregiver_name:'A',created_at:'2017-03-01 10:00:00'}").getAsJsonObject();
        assertEquals(5000000002L, new WorkLog(log).getId());
    }
}
