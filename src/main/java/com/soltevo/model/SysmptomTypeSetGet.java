/*
 * Holds symptom_id, symptom_code and symptom_desc as three independent Strings with getters and
 * setters. Nothing keeps the code and the description consistent with the id, and each stays null
 * until set.
 */
package com.soltevo.model;

public class SysmptomTypeSetGet {

    String symptom_code;

    String symptom_desc;

    String symptom_id;

    public String getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(String symptom_id) {
        this.symptom_id = symptom_id;
    }

    public String getSymptom_code() {
        return symptom_code;
    }

    public void setSymptom_code(String symptom_code) {
        this.symptom_code = symptom_code;
    }

    public String getSymptom_desc() {
        return symptom_desc;
    }

    public void setSymptom_desc(String symptom_desc) {
        this.symptom_desc = symptom_desc;
    }


}
