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
        json.remove("status");
        try {
            new CaseRecord(json);
            fail("a record without status was accepted");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void idsBeyondTheIntRangeAreKept() throws Exception {
        assertEquals(5000000001L, new CaseRecord(caseJson()).getId());
        JsonObject log = new JsonParser().parse("{id:5000000002,case_id:1,worklog_date:'2017-03-01',"
                + "caregiver_id:3,caregiver_name:'A',created_at:'2017-03-01 10:00:00'}").getAsJsonObject();
        assertEquals(5000000002L, new WorkLog(log).getId());
    }

    @Test
    public void caregiverKeepsAbsentOptionalFieldsAsEmptyText() {
        Caregiver caregiver = new Caregiver(new JsonParser().parse("{id:3,first_name:'Asha',last_name:'K',"
                + "gender:'F',email:'a@example.com',employee_id:'E3',specialization_id:1,specialization:'Nurse',"
                + "qualification:'BSc',work_status:'Active',experience:'4',marital_status:'',blood_group:'O+',"
                + "current_address:'x',current_state:'y',current_city:'z',current_country:'IN',"
                + "manager_name:'M'}").getAsJsonObject());
        assertEquals("", caregiver.getDateOfBirth());
        assertEquals("", caregiver.getCollegeName());
        assertEquals("", caregiver.getLanguagesKnown());
        assertEquals("", caregiver.getMobileNumber());
        assertEquals("", caregiver.getProfileImage());
    }

    @Test
    public void anEditedPatientIsSentUnderTheKeysItIsReadFrom() {
        Patient patient = new Patient(new JsonParser().parse("{id:7,patient_id:'P7',first_name:'Ravi',"
                + "last_name:'S',gender:'M',patient_age:'80',patient_weight:'60',street_address:'1 Rd',"
                + "area:'A',city:'C',state:'S',zipcode:'560001',contact_number:'555',email:'r@example.com',"
                + "enquirer_name:'E'}").getAsJsonObject());
        patient.setCity("Mysuru");
        Patient sent = new Patient(patient.toJson());
        assertEquals(7, sent.getId());
        assertEquals("Mysuru", sent.getCity());
        assertEquals("P7", sent.getPatientID());
        assertEquals(patient.toJson(), sent.toJson());
    }
}
