/*
 * Holds one country entry, Serializable so it can be passed as a Serializable extra in an Intent
 * or Bundle.
 */
package com.call.app.net.api.model;

import java.io.Serializable;

/**
 * A country of the country picker.
 */
public class Country implements Serializable {
    private String country;

    public String getCountry() {
        return country;
    }
}
