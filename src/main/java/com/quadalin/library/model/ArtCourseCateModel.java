/*
 * Holds one course category as a serializable bean: an id and a display name, read and written
 * only through plain getters and setters.
 */
package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A course category (tab).
 */
public class ArtCourseCateModel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
