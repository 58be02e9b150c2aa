/*
 * Wraps one String, dist_name, read and written through its getter and setter.
 */
package com.soltevo.model;

public class DISTRICT {

    String dist_name;

    public String getDist_name() {
        return dist_name;
    }

    public void setDist_name(String dist_name) {
        this.dist_name = dist_name;
    }


}
