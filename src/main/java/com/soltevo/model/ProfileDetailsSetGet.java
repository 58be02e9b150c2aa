/*
 * Stores a profile's name, contact, email, address, zip code and customer id as strings. Every
 * field has a setter and none has a getter, so nothing stored here can be read back through this
 * class.
 */
package com.soltevo.model;

public class ProfileDetailsSetGet {

    private String name;
    private String contact;
    private String email;
    private String address;
    private String zipcode;
    private String customer_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
