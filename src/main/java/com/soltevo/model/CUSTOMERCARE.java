/*
 * Holds three Strings, ccare_id, ccare_title and ccare_no, in package-private fields with plain
 * getters and setters; each stays null until its setter runs.
 */
package com.soltevo.model;

public class CUSTOMERCARE {


    String ccare_id;
    String ccare_title;
    String ccare_no;

    public String getCcare_id() {
        return ccare_id;
    }

    public void setCcare_id(String ccare_id) {
        this.ccare_id = ccare_id;
    }

    public String getCcare_title() {
        return ccare_title;
    }

    public void setCcare_title(String ccare_title) {
        this.ccare_title = ccare_title;
    }

    public String getCcare_no() {
        return ccare_no;
    }

    public void setCcare_no(String ccare_no) {
        this.ccare_no = ccare_no;
    }
}
