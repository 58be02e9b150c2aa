/*
 * Collects fourteen String values for one product record: invoice number, product and model,
 * serial number, purchase date, warranty details, and the customer's state and district. Several
 * of these are paired with a separate id field. Each field has a plain getter and setter with no
 * checks, so values keep whatever text the caller set and stay null otherwise. The fields are
 * package-private and can also be touched directly from this package.
 */
package com.soltevo.model;

@SuppressWarnings("serial")
public class RegisterProductDetailsSetGet{

    String invoice_no;

    String product;

    /**
     * dop is a plain String, and no date format is parsed or enforced.
     */
    String dop;

    String product_model;

    String serial_no;

    String warranty;

    String product_serial_id;

    /**
     * product_type_id and product_model_id are independent of product and product_model. Setting a
     * name never fills or clears its id.
     */
    String product_type_id;

    String product_model_id;

    String warranty_type;

    String warranty_id;

    /**
     * customer_state_id and customer_state are stored separately. A caller that changes the state
     * must update both to keep them matching.
     */
    String customer_state_id;

    String customer_state;

    /**
     * customer_district has no id counterpart here, unlike the state.
     */
    String customer_district;

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getDop() {
        return dop;
    }

    public void setDop(String dop) {
        this.dop = dop;
    }

    public String getProduct_model() {
        return product_model;
    }

    public void setProduct_model(String product_model) {
        this.product_model = product_model;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }


    public String getProduct_serial_id() {
        return product_serial_id;
    }

    public void setProduct_serial_id(String product_serial_id) {
        this.product_serial_id = product_serial_id;
    }


    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getProduct_model_id() {
        return product_model_id;
    }

    public void setProduct_model_id(String product_model_id) {
        this.product_model_id = product_model_id;
    }


    public String getWarranty_type() {
        return warranty_type;
    }

    public void setWarranty_type(String warranty_type) {
        this.warranty_type = warranty_type;
    }

    public String getWarranty_id() {
        return warranty_id;
    }

    public void setWarranty_id(String warranty_id) {
        this.warranty_id = warranty_id;
    }

    public String getCustomer_state_id() {
        return customer_state_id;
    }

    public void setCustomer_state_id(String customer_state_id) {
        this.customer_state_id = customer_state_id;
    }

    public String getCustomer_state() {
        return customer_state;
    }

    public void setCustomer_state(String customer_state) {
        this.customer_state = customer_state;
    }


    public String getCustomer_district() {
        return customer_district;
    }

    public void setCustomer_district(String customer_district) {
        this.customer_district = customer_district;
    }

}
