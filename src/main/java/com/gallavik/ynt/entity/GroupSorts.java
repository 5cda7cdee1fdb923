/*
 * Pairs two strings, bigsort and littlesort, in a Serializable bean; each setter replaces only its
 * own field, and unset fields read as null.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

public class GroupSorts implements Serializable {
    private String bigsort;
    private String littlesort;

    public String getBigsort() {
        return bigsort;
    }

    public void setBigsort(String bigsort) {
        this.bigsort = bigsort;
    }

    public String getLittlesort() {
        return littlesort;
    }

    public void setLittlesort(String littlesort) {
        this.littlesort = littlesort;
    }
}
